/*
 * Deals a heavy burst of delayed_death damage when the effect reaches its end, and a heavier one
 * if the entity finishes drinking milk while it holds the effect. m_6584_ lets only duration 1
 * through, and m_6742_ acts only when m_5776_ is false and the current instance reports 1 from
 * m_19557_, so the timed hit lands once. Milk is not in the curative list; onMilkDrink calls
 * m_21195_ for the effect and then deals its own hit.
 */
package com.milatra.illageart.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
public class DelayedDeathEffect extends MobEffect {

    /**
     * Key for the damage type shared by the timed hit and the milk hit.
     */
    private static final ResourceKey<DamageType> DELAYED_DEATH_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("illageart", "delayed_death"));

    public DelayedDeathEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (!entity.m_9236_().m_5776_()){
            MobEffectInstance instance = entity.m_21124_(this);
            // The null check covers the case where the entity no longer holds this effect.
            if (instance != null && instance.m_19557_() == 1) {
                // 15 plus 10 per amplifier level: amplifier 0 deals 15 and amplifier 2 deals 35.
                float damage = 15.0F + amplifier * 10.0F;
                Holder<DamageType> damageType = entity.m_9236_().m_9598_()
                        .m_175515_(Registries.f_268580_)
                        .m_246971_(DELAYED_DEATH_DAMAGE);
                DamageSource damageSource = new DamageSource(damageType);
                // f_19802_ is set to zero just before the hit; the milk path in onMilkDrink does
                // not do this.
                entity.f_19802_ = 0;
                entity.m_6469_(damageSource, damage);

                if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                    // Sends one particle with no spread and zero speed, placed 1 above m_20186_.
                    serverLevel.m_8767_(ParticleTypes.f_123747_,
                            entity.m_20185_(), entity.m_20186_() + 1,
                            entity.m_20189_(), 1, 0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only for duration 1, which matches the instance check in m_6742_.
        return duration == 1;
    }

    /**
     * Milk does not cure this effect, so it is still there when the drink finishes.
     */
    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>();
    }

    /**
     * Runs once milk has been drunk; the effect is still there because milk does not cure it.
     */
    @SubscribeEvent
    public static void onMilkDrink(LivingEntityUseItemEvent.Finish event) {
        // Acts only on the item f_42455_, compared by identity once the use has finished.
        if (event.getItem().m_41720_() == Items.f_42455_) {
            LivingEntity entity = event.getEntity();
            if (entity.m_21023_(ModEffects.DELAYED_DEATH.get())) {
                // The amplifier is read before m_21195_ runs, because the damage below depends on
                // it.
                int amp = Objects.requireNonNull(entity.m_21124_(ModEffects.DELAYED_DEATH.get())).m_19564_();
                entity.m_21195_(ModEffects.DELAYED_DEATH.get());
                // 20 plus 12 per level, always more than the timed hit at the same level:
                // amplifier 1 gives 32, against 25.
                float damage = 20.0F + amp * 12.0F;
                Holder<DamageType> damageType = entity.m_9236_().m_9598_()
                        .m_175515_(Registries.f_268580_)
                        .m_246971_(DELAYED_DEATH_DAMAGE);
                entity.m_6469_(new DamageSource(damageType), damage);
            }
        }
    }
}
