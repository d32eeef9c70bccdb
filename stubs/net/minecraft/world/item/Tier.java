// Stand-in for Minecraft's Tier (host), only what the mod uses.
package net.minecraft.world.item;

public interface Tier {
}
