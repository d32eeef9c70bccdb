// Stand-in for Minecraft's Enchantment (host), only what the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    private final int maxLevel;

    protected Enchantment(EnchantmentCategory category, int maxLevel) {
        this.f_44672_ = category;
        this.maxLevel = maxLevel;
    }

    /** canEnchant: whether the enchantment's category takes the stack's item. */
    public boolean m_6081_(ItemStack stack) {
        return f_44672_.m_7454_(stack.m_41720_());
    }

    /** Forge: whether the enchantment may be put on a book. */
    public boolean isAllowedOnBooks() {
        return true;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return maxLevel;
    }

    /** category */
    public final EnchantmentCategory f_44672_;
}
