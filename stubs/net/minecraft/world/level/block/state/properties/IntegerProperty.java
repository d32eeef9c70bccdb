// Stand-in for Minecraft's IntegerProperty (host), only what the mod uses.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
}
