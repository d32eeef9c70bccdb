// Stand-in for Minecraft's EntityDataSerializer (host), only what the mod uses.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
