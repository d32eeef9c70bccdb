/*
 * Holds back damage taken by an entity under counter magic and deals part of it again later.
 * onLivingHurt records each hit in the shared PENDING_DAMAGES map with a 20-step countdown.
 * m_6742_ counts the entry down when m_5776_ is false and, when it reaches zero, deals a scaled
 * share as counter_magic damage. onLivingHurt ignores that damage type, so the echo never queues
 * another echo, and the expiry and death handlers drop entries that will not fire.
 */
package com.milatra.illageart.effect;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
public class CounterMagicEffect extends MobEffect {

    /**
     * Keyed by entity UUID and shared by all entities. A new hurt replaces any pending entry, so
     * only the latest hit counts. Entries are removed when they fire, when the effect expires or
     * when the entity dies.
     */
    private static final Map<UUID, PendingDamage> PENDING_DAMAGES = new HashMap<>();
    /**
     * Key for the echo's damage type. m_6742_ deals damage of this type and onLivingHurt checks
     * for it, so the echo is never recorded again.
     */
    private static final ResourceKey<DamageType> COUNTER_MAGIC_DAMAGE_TYPE =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("illageart", "counter_magic"));

    public CounterMagicEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!entity.m_9236_().m_5776_()) {
            UUID entityId = entity.m_20148_();
            if (PENDING_DAMAGES.containsKey(entityId)) {
                PendingDamage pending = PENDING_DAMAGES.get(entityId);
                // One step per call. An entry starts at 20, so the hit lands on the twentieth call
                // after it was recorded.
                pending.tick--;

                if (pending.tick <= 0) {
                    // Half the recorded amount, raised by a quarter for each amplifier level: 8.0
                    // damage at amplifier 2 gives 8 × 0.5 × 1.5 = 6.0.
                    float damage = pending.originalDamage * 0.5F * (1.0F + pending.amplifier * 0.25F);
                    // The damage type is looked up again from the level's registry each time an
                    // echo fires.
                    Holder<DamageType> damageType = entity.m_9236_().m_9598_()
                            .m_175515_(Registries.f_268580_)
                            .m_246971_(COUNTER_MAGIC_DAMAGE_TYPE);
                    DamageSource damageSource = new DamageSource(damageType);
                    entity.m_6469_(damageSource, damage);
                    // Removed after the hit so the entry fires only once; if the hit killed the
                    // entity, onLivingDeath has already removed it and this call does nothing.
                    PENDING_DAMAGES.remove(entityId);
                }
            }
        }
        // The parent call runs on both sides, whether or not an entry fired.
        super.m_6742_(entity, amplifier);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_21023_(ModEffects.COUNTER_MAGIC.get())){
            DamageSource source = event.getSource();
            // Leaves the echo's own damage out, so it never schedules a further echo.
            if (source.m_276093_(COUNTER_MAGIC_DAMAGE_TYPE)) return;
            // The amplifier is read at hit time and stored, so a later change in the effect's
            // level does not change this entry's payout.
            int amplifier = Objects.requireNonNull(entity.m_21124_(ModEffects.COUNTER_MAGIC.get())).m_19564_();
            UUID entityId = entity.m_20148_();
            // Any older pending hit is discarded and the countdown starts again at 20, so repeated
            // hits keep pushing the echo back.
            PENDING_DAMAGES.put(entityId, new PendingDamage(event.getAmount(), 20, amplifier));
        }
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        // Checks for null before comparing, and clears the entry only when the effect that expired
        // is counter magic; other effects expiring leave a pending hit in place.
        if (event.getEffectInstance() != null
                && event.getEffectInstance().m_19544_() == ModEffects.COUNTER_MAGIC.get()) {
            PENDING_DAMAGES.remove(event.getEntity().m_20148_());
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Clears the entry on every death, whether or not the entity had the effect; removing a
        // key that is not there does nothing.
        PENDING_DAMAGES.remove(event.getEntity().m_20148_());
    }

    /**
     * Changeable record of one pending hit: the damage to scale, the countdown that m_6742_
     * lowers, and the amplifier captured when the hit was recorded.
     */
    private static class PendingDamage {
        float originalDamage;
        int tick;
        int amplifier;

        PendingDamage(float originalDamage, int tick, int amplifier) {
            this.originalDamage = originalDamage;
            this.tick = tick;
            this.amplifier = amplifier;
        }
    }
}
