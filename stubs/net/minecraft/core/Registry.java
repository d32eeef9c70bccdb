// Stand-in for Minecraft's Registry (host), only what the mod uses.
package net.minecraft.core;

public interface Registry<T> {
}
