/*
 * Kills an entity outright, by chance, when it carries this mod's INSTANT_DEATH effect and is hit
 * for more than 1 point. Forge's subscriber annotation attaches the static onLivingHurt to the
 * event bus, and that handler rolls a chance from the effect's amplifier. On success it cancels
 * the hit, removes the effect and then calls m_6074_. m_6584_ returns false for any duration and
 * amplifier.
 */
package com.milatra.illageart.effect;

import java.util.Random;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
public class InstantDeathEffect extends MobEffect {
    private static final Random RANDOM = new Random();

    public InstantDeathEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /**
     * Amplifier 0 gives 0.5 and each level adds 0.125, capped at 1.0. Amplifier 2 gives 0.75, and
     * amplifier 4 or more gives 1.0, which always passes because nextFloat stays below 1.
     */
    private static float getDeathChance(int amplifier) {
        return Math.min(0.5f + (amplifier * 0.125f), 1.0f);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        float damage = event.getAmount();

        // Hits of 1 point or less never roll, however strong the effect.
        if (damage <= 1.0f) {
            return;
        }

        if (!entity.m_21023_(ModEffects.INSTANT_DEATH.get())) {
            return;
        }

        MobEffectInstance effect = entity.m_21124_(ModEffects.INSTANT_DEATH.get());
        int amplifier = effect.m_19564_();
        float chance = getDeathChance(amplifier);

        if (RANDOM.nextFloat() < chance) {
            event.setCanceled(true);
            // The kill is a hurt of its own; without the effect it does not roll again.
            entity.m_21195_(ModEffects.INSTANT_DEATH.get());
            entity.m_6074_();
        }
    }
}
