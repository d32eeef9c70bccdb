// Stand-in for Minecraft's Blocks (host), only what the mod uses.
package net.minecraft.world.level.block;

public class Blocks {
}
