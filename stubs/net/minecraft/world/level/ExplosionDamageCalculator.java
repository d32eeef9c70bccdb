// Stand-in for Minecraft's ExplosionDamageCalculator (host), only what the mod uses.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
