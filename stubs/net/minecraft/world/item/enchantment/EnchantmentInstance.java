// Stand-in for Minecraft's EnchantmentInstance (host), only what the mod uses.
package net.minecraft.world.item.enchantment;

public class EnchantmentInstance {
    /** The enchantment. */
    public final Enchantment enchantment;
    /** Its level. */
    public final int level;

    public EnchantmentInstance(Enchantment enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }
}
