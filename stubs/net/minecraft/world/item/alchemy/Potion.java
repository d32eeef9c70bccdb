// Stand-in for Minecraft's Potion (host), only what the mod uses.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    public Potion(MobEffectInstance... effects) {
    }

}
