// Stand-in for Minecraft's EntityDataAccessor (host), only what the mod uses.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
}
