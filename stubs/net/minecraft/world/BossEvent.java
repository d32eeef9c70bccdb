// Stand-in for Minecraft's BossEvent (host), only what the mod uses.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;

    /**
     * Minecraft's constructor also takes a UUID id, which this stub lacks.
     */
    public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    /** setName */
    public void m_6456_(Component name) {
        this.name = name;
    }

    /** getProgress */
    public float m_142717_() {
        return progress;
    }

    /** setProgress */
    public void m_142711_(float progress) {
        this.progress = progress;
    }

    /** getColor */
    public BossBarColor m_18862_() {
        return color;
    }

    /** setColor */
    public void m_6451_(BossEvent.BossBarColor color) {
        this.color = color;
    }

    public static enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE;
    }

    public static enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20;
    }
}
