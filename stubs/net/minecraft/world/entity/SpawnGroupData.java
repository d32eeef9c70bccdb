// Stand-in for Minecraft's SpawnGroupData (host), only what the mod uses.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
