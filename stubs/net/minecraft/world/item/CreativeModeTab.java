// Stand-in for Minecraft's CreativeModeTab (host), only what the mod uses.
package net.minecraft.world.item;

public class CreativeModeTab {
}
