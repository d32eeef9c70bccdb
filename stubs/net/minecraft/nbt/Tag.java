// Stand-in for Minecraft's Tag (host), only what the mod uses.
package net.minecraft.nbt;

public interface Tag {
}
