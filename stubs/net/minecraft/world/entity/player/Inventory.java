// Stand-in for Minecraft's Inventory (host), only what the mod uses.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public Inventory(Player player) {
    }

    /** Ticks the carried items (inventoryTick). */
    public void tick() {
    }

    /** items */
    public final NonNullList<ItemStack> f_35974_ = null;

    /** add */
    public boolean m_36054_(ItemStack stack) {
        return false;
    }
}
