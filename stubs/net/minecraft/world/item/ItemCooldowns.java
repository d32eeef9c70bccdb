// Stand-in for Minecraft's ItemCooldowns (host), only what the mod uses.
package net.minecraft.world.item;

public class ItemCooldowns {
    /** Counts the cooldowns down by one tick. */
    public void tick() {
    }

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return false;
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
    }
}
