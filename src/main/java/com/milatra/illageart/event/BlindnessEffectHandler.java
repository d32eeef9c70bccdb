/*
 * Makes the MobEffects.f_19610_ effect weaken its holder in three ways, each scaled by the
 * effect's amplifier. A Mob's Attributes.f_22277_ value is cut by a UUID-tagged modifier.
 * Projectiles the holder shoots may be canceled on impact. Its visibility factor shrinks. The
 * per-tick handler adds and removes the modifier, found only through the shared UUID constant, and
 * the join-level handler strips any copy a mob brings in, so ticking decides afresh.
 */
package com.milatra.illageart.event;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
public class BlindnessEffectHandler {

    // 修饰符定义：减少跟踪范围（追击/锁定目标范围）
    private static final UUID BLINDNESS_FOLLOW_RANGE_MODIFIER_UUID = UUID.fromString("7e7e9e2c-8d4c-4c7e-9c1e-8c3c6e9d8f4a");
    private static final String BLINDNESS_FOLLOW_RANGE_MODIFIER_NAME = "Blindness follow range reduction";

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof Mob mob) {
            boolean hasBlindness = entity.m_21023_(MobEffects.f_19610_);
            AttributeInstance followRangeAttr = mob.m_21051_(Attributes.f_22277_);
            // Mobs without this attribute are skipped entirely, both for adding and for removing
            // the modifier.
            if (followRangeAttr == null) return;

            boolean hasModifier = followRangeAttr.m_22111_(BLINDNESS_FOLLOW_RANGE_MODIFIER_UUID) != null;

            if (hasBlindness) {
                // The modifier is built once when the effect is first seen. If the amplifier
                // changes while the modifier is present, the old value stays until the effect ends
                // and it is removed.
                if (!hasModifier) {
                    // 随等级减少跟踪范围（跟随范围减小）
                    int amplifier = entity.m_21124_(MobEffects.f_19610_).m_19564_();
                    double multiplier = 1.0 / (amplifier + 2); // 等级0: ÷2(50%), 等级1: ÷3(33%), 等级2: ÷4(25%)
                    double modifierValue = multiplier - 1.0; // 转换为负加成

                    // MULTIPLY_TOTAL scales the final value by 1 + modifierValue. For amplifier 1
                    // the value is 1/3 - 1 ≈ -0.667, so a range of 24 becomes 8.
                    AttributeModifier modifier = new AttributeModifier(
                            BLINDNESS_FOLLOW_RANGE_MODIFIER_UUID,
                            BLINDNESS_FOLLOW_RANGE_MODIFIER_NAME,
                            modifierValue,
                            AttributeModifier.Operation.MULTIPLY_TOTAL
                    );
                    followRangeAttr.m_22118_(modifier);
                }
            } else {
                // Once the effect is gone, the modifier is removed by UUID, which restores the
                // full range on the next tick.
                if (hasModifier) {
                    followRangeAttr.m_22120_(BLINDNESS_FOLLOW_RANGE_MODIFIER_UUID);
                }
            }
        }
    }

    /**
     * 失明状态下概率错失射出的弹射物（箭、雪球、三叉戟等）
     */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();

        // 获取发射者
        net.minecraft.world.entity.Entity shooter = projectile.m_19749_();
        // A null shooter or a non-living one fails this pattern match, so its projectiles always
        // hit normally.
        if (shooter instanceof LivingEntity livingShooter) {
            if (livingShooter.m_21023_(MobEffects.f_19610_)) {
                int amplifier = livingShooter.m_21124_(MobEffects.f_19610_).m_19564_();
                // Amplifier 0 gives 0.3, 1 gives 0.5 and 2 gives 0.7. From amplifier 4 up the
                // chance is 1.1 or more.
                float missChance = 0.3f + amplifier * 0.2f; // 基础30%，每级+20%

                // The roll draws from the shooter's own RandomSource, not from the level's.
                RandomSource random = livingShooter.m_217043_();
                if (random.m_188501_() < missChance) {
                    // Canceling the impact event skips the projectile's hit handling for this
                    // impact, so it neither damages nor triggers effects at that point.
                    event.setCanceled(true);

                    // 服务端：生成粒子效果
                    if (!projectile.m_9236_().f_46443_) {
                        ((net.minecraft.server.level.ServerLevel)projectile.m_9236_()).m_8767_(ParticleTypes.f_123762_,
                                projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
                                8, 0.3, 0.3, 0.3, 0.05);
                    }
                }
            }
        }
    }

    /**
     * 失明的生物更难被其他生物发现
     */
    @SubscribeEvent
    public static void onLivingVisibility(LivingEvent.LivingVisibilityEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_21023_(MobEffects.f_19610_)) {
            int amplifier = entity.m_21124_(MobEffects.f_19610_).m_19564_();
            // modifyVisibility multiplies the event's visibility factor. Amplifier 0 gives 0.3, 1
            // gives 0.15 and 2 gives 0.1, so higher levels hide the entity further.
            double visibilityModifier = 0.3 / (amplifier + 1);
            event.modifyVisibility(visibilityModifier);
        }
    }

    @SubscribeEvent
    public static void onEntityLeave(EntityJoinLevelEvent event) {
        // This subscribes to EntityJoinLevelEvent despite its name. Any leftover follow-range
        // modifier is stripped whenever a Mob joins a level whose m_5776_() is false, and
        // onLivingTick adds it back on the next tick if the effect is still active.
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof Mob mob) {
            AttributeInstance followRangeAttr = mob.m_21051_(Attributes.f_22277_);
            if (followRangeAttr != null) {
                AttributeModifier modifier = followRangeAttr.m_22111_(BLINDNESS_FOLLOW_RANGE_MODIFIER_UUID);
                if (modifier != null) {
                    // Removes by the modifier object that was looked up, so only the copy with
                    // this class's UUID is affected.
                    followRangeAttr.m_22130_(modifier);
                }
            }
        }
    }

}
