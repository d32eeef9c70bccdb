// Stand-in for Minecraft's ItemLike (host), only what the mod uses.
package net.minecraft.world.level;

public interface ItemLike {
}
