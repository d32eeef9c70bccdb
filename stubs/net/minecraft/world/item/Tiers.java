// Stand-in for Minecraft's Tiers (host), only what the mod uses.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    WOOD, STONE, IRON, DIAMOND, GOLD, NETHERITE;
}
