/*
 * Vine variant of NetTrapEntity that, on the server only, runs the parent's tick and then emits
 * two particle streams around itself on each call. Its triggerTrap applies MobEffects.f_19597_ at
 * amplifier SLOW_AMPLIFIER for a duration chosen from the victim's health ratio, plus two particle
 * bursts. The entity reports itself as neither pickable nor collidable.
 */
package com.milatra.illageart.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class VineTrapEntity extends NetTrapEntity {
    private LivingEntity owner;
    private static final int SLOW_AMPLIFIER = 255;

    public VineTrapEntity(EntityType<?> type, Level world) {
        super(type, world);
    }

    @Override
    public void m_8119_() {
        // Returning before super means neither the parent's tick nor these particles run on the
        // client.
        if (m_9236_().f_46443_) return;

        super.m_8119_();

        // 粒子效果
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123753_,
                    m_20185_(), m_20186_() + 0.3, m_20189_(),
                    5, 0.5, 0.2, 0.5, 0.02);
            serverLevel.m_8767_(ParticleTypes.f_123771_,
                    m_20185_(), m_20186_() + 0.1, m_20189_(),
                    3, 0.3, 0.1, 0.3, 0.01);
        }
    }

    @Override
    protected void triggerTrap(LivingEntity victim) {
        // 获取生物当前血量百分比 (0.0 到 1.0)
        float healthRatio = victim.m_21223_() / victim.m_21233_();

        // 血量不高于一半时缓慢持续 170 刻，否则 90 刻
        float max = 0.5F;
        // Half health or below counts as low: a victim at 8 of 20 (ratio 0.4) gets 170, one at 15
        // of 20 (0.75) gets 90, and exactly 10 of 20 gets 170.
        int duration =healthRatio <= max?170:90;

        victim.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_,
                duration,
                SLOW_AMPLIFIER
        ));

        // 特效
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123748_,
                    m_20185_(), m_20186_() + 0.5, m_20189_(),
                    30, 0.8, 0.5, 0.8, 0.1);
            serverLevel.m_8767_(ParticleTypes.f_123809_,
                    victim.m_20185_(), victim.m_20186_() + 1.0, victim.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.2);
        }
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    // 不可选中、不可碰撞
    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }
}
