// Stand-in for Minecraft's TagKey (host), only what the mod uses.
package net.minecraft.tags;

public class TagKey<T> {
}
