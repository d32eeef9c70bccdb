/*
 * Deals damage at intervals that grow more harmful with the amplifier, then spawns two particle
 * bursts and plays a sound at the entity. m_6742_ returns at once when the level's f_46443_ flag
 * is set. Otherwise it derives an interval and a damage amount and passes them to performDamage,
 * which paces hits by comparing world time with a tick stored in the entity's persistent data.
 * Pacing comes from that stored tick rather than from m_6584_, which returns true for any input.
 */
package com.milatra.illageart.effect;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class LethalPoisonEffect extends MobEffect {
    private static final int BASE_INTERVAL = 25; // 基础25 tick间隔
    private static final float BASE_DAMAGE = 1.0f; // 基础1点伤害
    private static final float DAMAGE_PER_LEVEL = 1.0f; // 每级增加1点
    private static final int INTERVAL_REDUCTION_PER_LEVEL = 3; // 每级减少0.15秒

    public LethalPoisonEffect( MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
        // 计算实际间隔（每级减少0.15秒，最低5 tick）
        if (entity.m_9236_().f_46443_) return;

        // Amplifier 0 waits 25 ticks for 1 point, and amplifier 2 waits 25 - 6 = 19 ticks for 3
        // points. From amplifier 7 on, 25 - 21 = 4 falls under the 5-tick floor, so the gap stays
        // at 5 while damage keeps rising.
        int interval = Math.max(5, BASE_INTERVAL - (amplifier * INTERVAL_REDUCTION_PER_LEVEL));
        float damage = BASE_DAMAGE + (amplifier * DAMAGE_PER_LEVEL);

        performDamage(entity, amplifier, interval, damage);
    }

    private void performDamage(LivingEntity entity, int amplifier, int interval, float damage) {
        // The key is fixed and is never cleared in this class, so every application of this effect
        // on one entity shares it, and a tick stored earlier still paces the next application.
        String key = "lethal_poison_last_damage";
        long lastDamageTick = entity.getPersistentData().m_128454_(key);
        long currentTick = entity.m_9236_().m_46467_();

        // Compares against world game time; the tick is stored only once the hit lands, so a hit
        // refused by the hurt cooldown is tried again on the next tick.
        if (currentTick - lastDamageTick >= interval) {
            if (!entity.m_6469_(
                    entity.m_269291_().m_269425_(),
                    damage
            )) return;

            // The tick is stored before the effects below, so a hit that landed is paced from this
            // tick even if the particle or sound calls fail.
            entity.getPersistentData().m_128356_(key, currentTick);

            // 服务器端粒子效果
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                // 主要粒子效果
                serverLevel.m_8767_(
                        ParticleTypes.f_175833_,
                        entity.m_20185_(),
                        entity.m_20186_() + entity.m_20206_() / 2,
                        entity.m_20189_(),
                        5,  // 粒子数量
                        0.3, 0.5, 0.3,  // 扩散范围
                        0.05  // 粒子速度
                );

                // 额外粒子效果
                serverLevel.m_8767_(
                        ParticleTypes.f_123806_,
                        entity.m_20185_(),
                        entity.m_20186_() + entity.m_20206_() / 2,
                        entity.m_20189_(),
                        3,  // 少量粒子
                        0.2, 0.3, 0.2,
                        0.02
                );
            }

            // 音效效果
            entity.m_9236_().m_6263_(
                    null,
                    entity.m_20185_(),
                    entity.m_20186_(),
                    entity.m_20189_(),
                    SoundEvents.f_11911_,
                    SoundSource.PLAYERS,
                    0.8f,
                    1.5f
            );
        }
    }
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
