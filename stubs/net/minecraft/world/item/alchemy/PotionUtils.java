// Stand-in for Minecraft's PotionUtils (host), only what the mod uses.
package net.minecraft.world.item.alchemy;

import java.util.Collection;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /** setPotion */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        return null;
    }

    /** setCustomEffects */
    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        return null;
    }
}
