/*
 * Cancels attacks of five listed damage types on an entity that holds the ice-fire blessing, and
 * restores a little health when it stands in fire or powder snow. onLivingAttack does the
 * blocking. m_6742_, allowed on every call because m_6584_ always returns true, calls m_5634_ with
 * 0.25 and sends a burst of particles whenever m_6060_ or m_20077_ is true or f_146808_ is set.
 */
package com.milatra.illageart.effect;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "illageart")
public class IceFireBlessingEffect extends MobEffect {

    public IceFireBlessingEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
        // Returns at once when the level's f_46443_ flag is set, so no healing or particles happen
        // in that case.
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // When both the fire check and the snow check hold, inFire decides the particle type
        // below.
        boolean inFire = entity.m_6060_() || entity.m_20077_();
        boolean inPowderSnow = entity.f_146808_;
        if (inFire || inPowderSnow) {
            // A fixed 0.25 per call that does not depend on the amplifier.
            entity.m_5634_(0.25F);
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                // Five particles with a spread of 0.5 on each axis, placed 1 above m_20186_; fire
                // particles take precedence over snow ones.
                serverLevel.m_8767_(inFire ? ParticleTypes.f_123744_ : ParticleTypes.f_175821_,
                        entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_(),
                        5, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_21023_(ModEffects.ICE_FIRE_BLESSING.get())) {
            DamageSource source = event.getSource();

            // Four types are cancelled in this branch and a fifth in the next. Both branches do
            // the same thing, so adding a type to either one has the same result.
            if (source.m_276093_(DamageTypes.f_268468_) ||
                    source.m_276093_(DamageTypes.f_268631_) ||
                    source.m_276093_(DamageTypes.f_268546_) ||
                    source.m_276093_(DamageTypes.f_268434_)) {
                // Cancelling the attack event stops the damage before it is applied, so the effect
                // removes these types entirely rather than reducing them.
                event.setCanceled(true);
            } else if (source.m_276093_(DamageTypes.f_268444_)) {
                event.setCanceled(true);
            }
        }
    }

}
