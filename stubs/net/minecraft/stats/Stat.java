// Stand-in for Minecraft's Stat (host), only what the mod uses.
package net.minecraft.stats;

/** A statistic: one value of a stat type, such as the uses of one item. */
public class Stat<T> {
}
