// Stand-in for Minecraft's Explosion (host), only what the mod uses.
package net.minecraft.world.level;

public class Explosion {
}
