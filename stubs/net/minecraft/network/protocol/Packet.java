// Stand-in for Minecraft's Packet (host), only what the mod uses.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
