// Stand-in for Minecraft's TickTask (host), only what the mod uses.
package net.minecraft.server;

public class TickTask implements Runnable {
    public TickTask(int tick, Runnable runnable) {
    }


    @Override
    public void run() {
    }
}
