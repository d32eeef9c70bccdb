// Stand-in for Minecraft's FeatureFlagSet (host), only what the mod uses.
package net.minecraft.world.flag;

/**
 * Holds no flags, unlike Minecraft.
 */
public class FeatureFlagSet {
}
