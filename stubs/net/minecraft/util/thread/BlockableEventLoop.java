// Stand-in for Minecraft's BlockableEventLoop (host), only what the mod uses.
package net.minecraft.util.thread;

public abstract class BlockableEventLoop<R extends Runnable> {
    public void execute(Runnable runnable) {
    }

    /** tell */
    public void m_6937_(R task) {
    }
}
