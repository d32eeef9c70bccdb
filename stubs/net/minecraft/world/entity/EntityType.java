// Stand-in for Minecraft's EntityType (host), only what the mod uses.
package net.minecraft.world.entity;

public class EntityType<T> {
}
