/*
 * Guards an entity that holds destined path against damage, all through onLivingDamage, since
 * m_6742_ is empty and m_6584_ always returns false. A hit at least as large as the current health
 * is cancelled, the effect is spent, health is set to half the maximum and f_19606_ is granted,
 * with particles, a sound and, for players, a message. Any other hit is cancelled when a random
 * draw falls below IMMUNE_CHANCE; only the fatal path removes the effect.
 */
package com.milatra.illageart.effect;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "illageart")
public class DestinedPathEffect extends MobEffect {

    /**
     * Threshold for the random draw in onLivingDamage; a non-fatal hit is cancelled when m_188501_
     * returns less than this value.
     */
    private static final float IMMUNE_CHANCE = 0.2F;

    public DestinedPathEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        if (!entity.m_21023_(ModEffects.DESTINED_PATH.get())) {
            return;
        }

        float originalDamage = event.getAmount();
        // Fatal when the amount is at least the value from m_21223_: 10 damage against 10 health
        // counts as fatal, 9.5 does not.
        boolean isFatal = originalDamage >= entity.m_21223_();

        if (isFatal) {
            // The hit is cancelled first and then the effect is removed, so it saves the entity
            // only once.
            event.setCanceled(true);
            entity.m_21195_(ModEffects.DESTINED_PATH.get());
            playTotemEffect(entity);
            // Health is set, not added: with a maximum of 20 the entity ends at 10, whatever it
            // had before.
            entity.m_21153_(entity.m_21233_() * 0.5F);
            entity.f_19802_ = 20;
            // Grants f_19606_ with duration 100 and amplifier 1, after the effect has already been
            // removed.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 1));
        }else {
            // A dodge changes nothing else and keeps the effect, so it can block any number of
            // later hits.
            if (entity.m_217043_().m_188501_() < IMMUNE_CHANCE) {
                event.setCanceled(true);
                playImmuneEffect(entity);
            }
        }
    }

    /**
     * Particles are sent only when the level is a ServerLevel; the sound and, for a Player, the
     * message are made either way.
     */
    private static void playTotemEffect(LivingEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123767_,
                    entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2,
                    entity.m_20189_(), 30, 0.5, 0.5, 0.5, 0.1);

            serverLevel.m_8767_(ParticleTypes.f_123815_,
                    entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2,
                    entity.m_20189_(), 20, 0.3, 0.3, 0.3, 0.05);
        }

        // The sound uses the PLAYERS source for every kind of entity, at volume and pitch 1.0.
        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);

        if (entity instanceof Player player) {
            // The text comes from a translation key and is shown in gold; the second argument is
            // passed as true.
            player.m_5661_(Component.m_237115_("effect.illageart.destined_path.fatal_save").m_130940_(ChatFormatting.GOLD), true);
        }
    }

    /**
     * Lighter feedback than the save: 8 particles and a quieter, higher-pitched sound, at volume
     * 0.6 and pitch 1.2.
     */
    private static void playImmuneEffect(LivingEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2,
                    entity.m_20189_(), 8, 0.3, 0.3, 0.3, 0.05);
        }

        entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_12346_, SoundSource.PLAYERS, 0.6F, 1.2F);
    }

}
