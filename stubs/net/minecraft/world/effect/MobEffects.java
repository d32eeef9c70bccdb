// Stand-in for Minecraft's MobEffects (host), only what the mod uses.
package net.minecraft.world.effect;

public class MobEffects {
}
