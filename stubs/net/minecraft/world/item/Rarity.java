// Stand-in for Minecraft's Rarity (host), only what the mod uses.
package net.minecraft.world.item;

/**
 * Lacks vanilla's colour.
 */
public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC;
}
