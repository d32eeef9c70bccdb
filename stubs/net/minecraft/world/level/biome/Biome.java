// Stand-in for Minecraft's Biome (host), only what the mod uses.
package net.minecraft.world.level.biome;

public class Biome {
}
