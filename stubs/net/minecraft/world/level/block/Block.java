// Stand-in for Minecraft's Block (host), only what the mod uses.
package net.minecraft.world.level.block;

public class Block {
}
