// Stand-in for Minecraft's Enchantment (host), only what the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    /** canEnchant */
    public boolean m_6081_(ItemStack stack) {
        return false;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return 0;
    }

    /** category */
    public final EnchantmentCategory f_44672_ = null;
}
