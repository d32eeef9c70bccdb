// Stand-in for Minecraft's EnchantmentInstance (host), only what the mod uses.
package net.minecraft.world.item.enchantment;

public class EnchantmentInstance {
    public EnchantmentInstance(Enchantment enchantment, int level) {
    }

}
