// Stand-in for Minecraft's Stat (host), only what the mod uses.
package net.minecraft.stats;

public class Stat<T> {
}
