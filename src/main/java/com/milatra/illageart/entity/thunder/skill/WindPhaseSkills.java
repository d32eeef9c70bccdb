/*
 * Gives the boss its wind-phase kit on top of PhaseSkillBase. Entering the phase applies a long
 * MobEffects.f_19596_ effect and a particle ring, and tickPassive keeps adding a 20-tick copy of
 * that effect. castBigSkill starts a 60-tick channelled whirlwind that tickChanneling advances,
 * hitting everything nearby every 20 ticks, while castSmallSkill arms an 8-tick blast with
 * distance falloff. tick runs the base tick, then the whirlwind, then the blast countdown;
 * onExitPhase ends a running whirlwind and drops an armed blast. Both damages scale with
 * getDamageMultiplier, which follows getDifficultyIndex rather than the phase.
 */
package com.milatra.illageart.entity.thunder.skill;

import com.milatra.illageart.entity.ThunderJudgeEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * 风之力阶段专属技能：
 * - 永久获得速度效果
 * - 免疫弹射物（飞行弹射物）
 * - 大招：旋风（60tick，每20tick对周围生物造成伤害，同步雷电粒子效果）
 * - 小招：爆发（近身爆炸，高伤害）
 */
public class WindPhaseSkills extends PhaseSkillBase {

    // 旋风状态
    private boolean isWhirlwindActive = false;
    /**
     * Counts ticks of the current whirlwind from zero; damage lands on each multiple of 20, and
     * the channel ends at WHIRLWIND_DURATION.
     */
    private int whirlwindTicks = 0;
    private static final int WHIRLWIND_DURATION = 60;

    // 爆发状态
    private boolean isExplosiveBlastPending = false;
    /**
     * Ticks left before the armed blast lands, set to 8 at cast.
     */
    private int explosiveBlastDelay = 0;

    private static final float WHIRLWIND_BASE_DAMAGE = 9.0f;
    /**
     * After getDamageMultiplier, a whirlwind pulse deals 4.5, 9, 18 or 36 and the blast 39, 78,
     * 156 or 312 before falloff, for difficulty index 0 to 3.
     */
    private static final float EXPLOSIVE_BASE_DAMAGE = 78.0f;

    public WindPhaseSkills(ThunderJudgeEntity boss) {
        super(boss);
        this.bigSkillBaseCooldown = 600;   // 30秒
        this.smallSkillBaseCooldown = 100;  // 5秒
    }

    @Override
    public void onEnterPhase() {
        super.onEnterPhase();
        // Applied on each phase entry with a 999999-tick duration at amplifier 1, unlike the
        // 20-tick, amplifier-0 instance in tickPassive.
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, 1, false, false, true));
        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 20; i++) {
                // Twenty points 2π/20 (18 degrees) apart on a circle of radius 2.5 around the
                // boss, 0.5 above its m_20186_.
                double angle = i * 2 * Math.PI / 20.0;
                double px = boss.m_20185_() + Math.cos(angle) * 2.5;
                double pz = boss.m_20189_() + Math.sin(angle) * 2.5;
                serverLevel.m_8767_(ParticleTypes.f_175830_, px, boss.m_20186_() + 0.5, pz, 3, 0.1, 0.1, 0.1, 0.02);
            }
            // The entry sound sits inside the ServerLevel check, so it plays only when the
            // particles are sent too.
            level.m_5594_(null, boss.m_20183_(), SoundEvents.f_12089_, boss.m_5720_(), 0.5f, 1.0f);
        }
    }

    @Override
    public void onExitPhase() {
        super.onExitPhase();
        // stopChanneling is called here only if a whirlwind is running.
        if (isWhirlwindActive) {
            isWhirlwindActive = false;
            whirlwindTicks = 0;
            stopChanneling();
        }
        // An armed blast is dropped so tickExplosiveBlast cannot land it after the phase has
        // ended.
        isExplosiveBlastPending = false;
    }

    @Override
    public void tickPassive() {
        // 刷新速度效果
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20, 0, false, false, true));
    }

    public boolean isImmuneToProjectiles() {
        // Returns true on every call, with no dependence on any state.
        return true;   // 免疫弹射物（飞行弹射物）
    }

    // ========== 大招：旋风 ==========
    @Override
    public void castBigSkill() {
        // The cooldown is set at cast, before the 60-tick channel runs, so it counts from the
        // start of the whirlwind rather than its end.
        if (!canCastBig()) return;
        startChanneling("whirlwind");
        isWhirlwindActive = true;
        // Resetting here restarts the 20-tick damage rhythm from the cast.
        whirlwindTicks = 0;
        setBigCooldown(bigSkillBaseCooldown);
        level.m_5594_(null, boss.m_20183_(), SoundEvents.f_11867_, boss.m_5720_(), 1.0f, 0.8f);
    }

    @Override
    public void tickChanneling() {
        if (!isWhirlwindActive) return;
        LivingEntity target = boss.m_5448_();
        // Cancels only when the boss's current target has died; with no target the whirlwind
        // runs on.
        if (target != null && (boss.m_5448_() == null || !target.m_6084_())) {
            isWhirlwindActive = false;
            whirlwindTicks = 0;
            stopChanneling();
            return;
        }

        // Incremented before the checks, so the first pulse falls on the 20th channelled tick, not
        // the first.
        whirlwindTicks++;

        // 每20tick对周围生物造成伤害
        if (whirlwindTicks % 20 == 0) {
            float damage = WHIRLWIND_BASE_DAMAGE * getDamageMultiplier();
            AABB box = boss.m_20191_().m_82400_(4.0);
            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box,
                    e -> e != boss && e.m_6084_());
            for (LivingEntity entity : entities) {
                // Uses m_269425_ from the boss's damage sources, unlike the blast's m_269036_, and
                // calls lifeStealAtOnce once per entity hit.
                entity.m_6469_(boss.m_269291_().m_269425_(), damage);
                boss.lifeStealAtOnce();
            }
        }

        // 粒子效果
        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 16; i++) {
                // Sixteen points 22.5 degrees apart on a ring that turns 0.08 rad per tick while
                // its radius swings between 2.7 and 4.3. Each point bobs up to 0.5 around 1.2
                // above the boss, and even and odd points alternate between two particle types.
                double angle = (i / 16.0) * 2 * Math.PI + whirlwindTicks * 0.08;
                double radius = 3.5 + Math.sin(whirlwindTicks * 0.06) * 0.8;
                double px = boss.m_20185_() + Math.cos(angle) * radius;
                double pz = boss.m_20189_() + Math.sin(angle) * radius;
                double py = boss.m_20186_() + 1.2 + Math.sin(whirlwindTicks * 0.1 + i) * 0.5;
                if (i % 2 == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_175830_, px, py, pz, 1, 0, 0, 0, 0);
                } else {
                    serverLevel.m_8767_(ParticleTypes.f_123796_, px, py, pz, 2, 0.05, 0.05, 0.05, 0.01);
                }
            }
            for (int i = 0; i < 5; i++) {
                // Five points sit 0.2 plus 0, 0.4, 0.8, 1.2 and 1.6 above the boss while the
                // radius narrows from 1.2 to 0.72, and the spiral turns 0.15 rad per tick.
                double heightOffset = i / 5.0 * 2.0;
                double angleOffset = whirlwindTicks * 0.15 + i * 1.2;
                double spx = boss.m_20185_() + Math.cos(angleOffset) * (1.2 - heightOffset * 0.3);
                double spz = boss.m_20189_() + Math.sin(angleOffset) * (1.2 - heightOffset * 0.3);
                serverLevel.m_8767_(ParticleTypes.f_123790_, spx, boss.m_20186_() + 0.2 + heightOffset, spz, 1, 0, 0, 0, 0);
            }
        }

        // The end sound plays only on natural expiry; the early cancel above and onExitPhase stop
        // the channel without it.
        if (whirlwindTicks >= WHIRLWIND_DURATION) {
            isWhirlwindActive = false;
            whirlwindTicks = 0;
            stopChanneling();
            level.m_5594_(null, boss.m_20183_(), SoundEvents.f_12090_, boss.m_5720_(), 0.3f, 1.2f);
        }
    }

    // ========== 小招：爆发（近身爆炸） ==========
    @Override
    public void castSmallSkill() {
        // If a recast gets past this check during the fuse, the delay restarts at 8 and only one
        // blast lands.
        if (!canCastSmall()) return;
        triggerAnimation("explosive_blast");

        isExplosiveBlastPending = true;
        explosiveBlastDelay = 8;
        setSmallCooldown(smallSkillBaseCooldown);
        level.m_5594_(null, boss.m_20183_(), SoundEvents.f_11862_, boss.m_5720_(), 1.0f, 0.8f);
    }

    private void tickExplosiveBlast() {
        if (!isExplosiveBlastPending) return;
        explosiveBlastDelay--;
        if (explosiveBlastDelay <= 0) {
            // Lands on the 8th tick call after the cast; clearing the flag afterwards stops the
            // countdown.
            performExplosiveBlast();
            isExplosiveBlastPending = false;
        }
    }
    private void performExplosiveBlast() {
        float damage = EXPLOSIVE_BASE_DAMAGE * getDamageMultiplier();
        AABB box = boss.m_20191_().m_82400_(3.0);
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box,
                e -> e != boss && e.m_6084_());

        for (LivingEntity entity : entities) {
            double dist = entity.m_20270_(boss);
            // falloff drops linearly from 1.0 at dist 0 to 0.2 at dist 3.0 and stays at 0.2 for
            // any larger dist. Example at difficulty index 1: dist 1.5 gives 1.0 - 0.5 * 0.8 =
            // 0.6, so 78 * 0.6 = 46.8 damage.
            float falloff = (float) Math.max(0.2, 1.0 - (dist / 3.0) * 0.8);
            // No lifeStealAtOnce call here, unlike the whirlwind pulse.
            entity.m_6469_(boss.m_269291_().m_269036_(boss, boss), damage * falloff);
        }

        // 视觉：大爆炸
        if (level instanceof ServerLevel serverLevel) {
            // One particle at the centre, 30 scattered at random at radius 1 to 4 and height 0.5
            // to 2.5, then a second centre particle.
            serverLevel.m_8767_(ParticleTypes.f_123812_, boss.m_20185_(), boss.m_20186_() + 0.5, boss.m_20189_(), 1, 0, 0, 0, 0);
            for (int i = 0; i < 30; i++) {
                double angle = Math.random() * 2 * Math.PI;
                double radius = 1.0 + Math.random() * 3.0;
                serverLevel.m_8767_(ParticleTypes.f_123796_,
                        boss.m_20185_() + Math.cos(angle) * radius,
                        boss.m_20186_() + 0.5 + Math.random() * 2.0,
                        boss.m_20189_() + Math.sin(angle) * radius,
                        2, 0.1, 0.1, 0.1, 0.05);
            }
            serverLevel.m_8767_(ParticleTypes.f_123747_, boss.m_20185_(), boss.m_20186_() + 0.5, boss.m_20189_(), 1, 0, 0, 0, 0);
        }

        // The sound sits outside the ServerLevel check, so it is requested on any Level.
        level.m_5594_(null, boss.m_20183_(), SoundEvents.f_11913_, boss.m_5720_(), 1.5f, 0.8f);
    }

    @Override
    public void tick() {
        // The base tick runs first, then the whirlwind, then the blast fuse, so on a shared tick a
        // whirlwind pulse lands before a blast.
        super.tick();
        tickChanneling();
        tickExplosiveBlast();
    }

    @Override
    protected float getDamageMultiplier() {
        // Keyed on getDifficultyIndex, not the phase: indices 0, 1, 2 and 3 give 0.5, 1, 2 and 4,
        // and any other index falls back to 1.0.
        return switch (getDifficultyIndex()) {
            case 0 -> 0.5f;
            case 1 -> 1.0f;
            case 2 -> 2.0f;
            case 3 -> 4.0f;
            default -> 1.0f;
        };
    }
}
