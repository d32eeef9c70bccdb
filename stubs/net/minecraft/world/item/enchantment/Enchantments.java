// Stand-in for Minecraft's Enchantments (host), only what the mod uses.
package net.minecraft.world.item.enchantment;

public class Enchantments {
}
