// Stand-in for Minecraft's Property (host), only what the mod uses.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
}
