// Stand-in for Minecraft's BlockableEventLoop (host), only what the mod uses.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public abstract class BlockableEventLoop<R extends Runnable> implements Executor {
    private final Queue<Runnable> pendingRunnables = new ArrayDeque<>();
    private final Thread thread = Thread.currentThread();
    private int runningTasks;

    /** tell: the task runs after the current tick */
    public void m_6937_(R task) {
        pendingRunnables.add(task);
    }

    /** On the loop's own thread while no task runs, at once; otherwise queued as tell queues. */
    @Override
    public void execute(Runnable runnable) {
        if (Thread.currentThread() == thread && runningTasks == 0) runnable.run();
        else pendingRunnables.add(runnable);
    }

    /** Runs the tasks queued before this call; the ones they queue wait for the next tick. */
    protected void runAllTasks() {
        // Only tasks queued before the call run. Minecraft keeps polling until the queue is empty.
        for (int n = pendingRunnables.size(); n > 0; n--) {
            runningTasks++;
            pendingRunnables.poll().run();
            runningTasks--;
        }
    }
}
