// Stand-in for Minecraft's EnchantedBookItem (host), only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Item.Properties properties) {
        super(properties);
    }

    /** addEnchantment */
    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
    }
}
