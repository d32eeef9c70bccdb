// Stand-in for Minecraft's BlockableEventLoop (host), only what the mod uses.
package net.minecraft.util.thread;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public abstract class BlockableEventLoop<R extends Runnable> implements Executor {
    private final Queue<Runnable> pendingRunnables = new ArrayDeque<>();

    /** tell: the task runs after the current tick */
    public void m_6937_(R task) {
        pendingRunnables.add(task);
    }

    @Override
    public void execute(Runnable runnable) {
        pendingRunnables.add(runnable);
    }

    /** Runs the tasks queued before this call; the ones they queue wait for the next tick. */
    protected void runAllTasks() {
        for (int n = pendingRunnables.size(); n > 0; n--) pendingRunnables.poll().run();
    }
}
