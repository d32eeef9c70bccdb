// Stand-in for Minecraft's Item (host), only what the mod uses.
package net.minecraft.world.item;

public class Item {
}
