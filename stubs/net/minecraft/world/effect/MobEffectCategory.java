// Stand-in for Minecraft's MobEffectCategory (host), only what the mod uses.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL;
}
