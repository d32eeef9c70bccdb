// Stand-in for Minecraft's Items (host), only what the mod uses.
package net.minecraft.world.item;

public class Items {
}
