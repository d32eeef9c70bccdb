// Stand-in for Minecraft's ItemCooldowns (host), only what the mod uses.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new HashMap<>();

    /** Counts the cooldowns down by one tick. */
    public void tick() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return remaining.containsKey(item);
    }

    /** addCooldown: the item is on cooldown for that many ticks. */
    public void m_41524_(Item item, int ticks) {
        if (ticks > 0) {
            remaining.put(item, ticks);
        } else {
            remaining.remove(item);
        }
    }
}
