// Stand-in for Minecraft's Enchantment (host), only what the mod uses.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
