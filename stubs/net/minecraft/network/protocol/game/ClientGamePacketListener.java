// Stand-in for Minecraft's ClientGamePacketListener (host), only what the mod uses.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
