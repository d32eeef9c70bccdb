/*
 * Deals small damage of the mod's own soul_blaze damage type, scaled by amplifier, whenever the
 * level's m_5776_ check is false. Two independent cuts lower each hit. The first comes from an
 * enchantment level summed over the entity's m_6168_ items, and the second from the amplifier of
 * MobEffects.f_19606_. The two factors multiply, and f_19802_ is zeroed just before each hit is
 * dealt. m_6584_ returns true for any input.
 */
package com.milatra.illageart.effect;

import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public class SoulBlazeEffect extends MobEffect {
    private static final ResourceKey<DamageType> SOUL_BLAZE_TYPE =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("illageart", "soul_blaze"));

    public SoulBlazeEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {

        if (!entity.m_9236_().m_5776_()) {


            // Amplifier 0 gives 0.3 and each level adds 0.1, so amplifier 2 gives 0.5.
            float baseDamage = 0.3f + (amplifier * 0.1f);

            Holder<DamageType> damageType=entity.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(SOUL_BLAZE_TYPE);
            DamageSource damageSource = new DamageSource(damageType);


            float protectionReduction = getProtectionReduction(entity);
            // Worked example: amplifier 2 (0.5), a total enchantment level of 8 (a 0.32 cut) and a
            // resistance amplifier of 1 (a 0.40 cut) give 0.5 × 0.68 × 0.6 = 0.204.
            float finalDamage = baseDamage * (1.0f - protectionReduction);

            float resistanceReduction = getResistanceReduction(entity);

            finalDamage *= (1.0f - resistanceReduction);

            // At a resistance amplifier of 4 the factor reaches 0, and from 5 it turns negative.
            // Either way the result is not above 0.01, so no hit is dealt.
            if (finalDamage > 0.01f) {
                entity.f_19802_ = 0;
                entity.m_6469_(damageSource, finalDamage);
            }

        }
    }


    private float getProtectionReduction(LivingEntity entity) {
        int protectionLevel = 0;

        for (ItemStack armor : entity.m_6168_()) {
            protectionLevel += EnchantmentHelper.m_44843_(
                    Enchantments.f_44965_, armor);
        }

        // Each level cuts 4%, and the cut stops at 80%, reached at a total of 20 levels across all
        // items.
        float reduction = protectionLevel * 0.04f;

        return Math.min(reduction, 0.80f);
    }

    private float getResistanceReduction(LivingEntity entity) {
        if (entity.m_21023_(MobEffects.f_19606_)) {
            // Amplifier 0 cuts 20% and amplifier 1 cuts 40%; requireNonNull guards the second
            // lookup.
            int resistanceLevel = Objects.requireNonNull(entity.m_21124_(MobEffects.f_19606_)).m_19564_();
            return (resistanceLevel + 1) * 0.20f;
        }
        return 0.0f;
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
