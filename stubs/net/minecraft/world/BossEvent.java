// Stand-in for Minecraft's BossEvent (host), only what the mod uses.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    /** setColor */
    public void m_6451_(BossEvent.BossBarColor color) {
    }

    /** setName */
    public void m_6456_(Component name) {
    }

    /** setProgress */
    public void m_142711_(float progress) {
    }

    public static enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE;
    }

    public static enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20;
    }
}
