/*
 * Runs the boss's final phase by reusing the wind, blood and thunder phase skill objects. Big and
 * small casts pick one of those at random, and the small roll can instead start Final Judgment: a
 * 20-tick charge followed by 100 ticks of damage scaled by how fast the target is moving. Each
 * tick() runs the inherited passive and cooldown step, then advances the judgment state held in
 * three fields, then ticks all three child skill sets. The judgment fields are cleared together
 * whenever the attack ends, loses its target or the phase exits.
 */
package com.milatra.illageart.entity.thunder.skill;

import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * 绝境阶段 - 铂金之息 (Platinum Breath)
 *
 * 被动效果 (每tick续期):
 * - 抗性提升: 1级
 * - 力量提升: 2级
 * - 速度提升: 2级
 * - 范围性铂金微粒 (视觉效果)
 *
 * 大招 (基础冷却 300 ticks):
 * - 随机释放风血雷三个阶段之一的大招
 *
 * 小招 (基础冷却 100 ticks):
 * - 随机释放风血雷三个阶段之一的小招
 * - 终末裁决 (Final Judgement)
 *
 * 终末裁决:
 * - 需要蓄力1s
 * - 之后持续5s, 每tick根据目标当前速度造成伤害
 */
public class FinalPhaseSkills extends PhaseSkillBase {

    /**
     * Child phase skill sets supplied by the caller; this class only delegates casts to them and
     * calls their tick() every tick of this phase.
     */
    private final WindPhaseSkills windSkills;
    private final BloodPhaseSkills bloodSkills;
    private final ThunderPhaseSkills thunderSkills;

    // 终末裁决状态 (持续型攻击)
    private boolean isFinalJudgmentActive = false;
    /**
     * Below zero while charging (starts at -20 and climbs to 0), then counts damage ticks from 1
     * up to JUDGMENT_DURATION; it only has meaning while isFinalJudgmentActive is true.
     */
    private int judgmentTicks = 0;
    /**
     * Fixed when the cast starts, so the attack keeps following that entity even if the boss later
     * switches targets.
     */
    private LivingEntity judgmentTarget = null;
    private static final int JUDGMENT_DURATION = 100; // 5秒 = 100 ticks
    private static final int JUDGMENT_CAST_DELAY = 20; // 1秒蓄力时间

    // 铂金粒子效果
    private static final DustParticleOptions PLATINUM_PARTICLE =
        new DustParticleOptions(new Vector3f(0.9f, 0.9f, 1.0f), 1.5f);

    /**
     * Both cooldown bases are overwritten after super(), so the inherited 200-tick big cooldown
     * default does not apply to this phase.
     */
    public FinalPhaseSkills(ThunderJudgeEntity boss, WindPhaseSkills windSkills,
                            BloodPhaseSkills bloodSkills, ThunderPhaseSkills thunderSkills) {
        super(boss);
        this.windSkills = windSkills;
        this.bloodSkills = bloodSkills;
        this.thunderSkills = thunderSkills;

        // 轮抽时使用各自阶段的大小招
        this.bigSkillBaseCooldown = 300; // 15秒
        this.smallSkillBaseCooldown = 100; // 5秒
    }

    /**
     * Calls super first so both cooldowns reset to zero, then gives the boss long-lasting
     * resistance I, strength II and speed II (amplifiers 0, 1, 1), and on a server level plays an
     * entry particle burst and sound.
     */
    @Override
    public void onEnterPhase() {
        super.onEnterPhase();

        // 应用被动效果
        // 抗性提升 (Level 0 = I, Level 1 = II)
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 999999, 0, false, false, true));
        // 力量2级
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 999999, 1, false, false, true));
        // 速度2级
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, 1, false, false, true));

        // 进入效果
        if (level instanceof ServerLevel serverLevel) {
            // 铂金粒子爆发
            for (int i = 0; i < 60; i++) {
                // Sixty particle clusters at random points around the boss: radius 0.5 to 4.5
                // blocks and height 0 to 4 blocks above the boss position, two particles each.
                double angle = Math.random() * Math.PI * 2;
                double radius = 0.5 + Math.random() * 4.0;
                double height = Math.random() * 4.0;
                serverLevel.m_8767_(PLATINUM_PARTICLE,
                    boss.m_20185_() + Math.cos(angle) * radius,
                    boss.m_20186_() + height,
                    boss.m_20189_() + Math.sin(angle) * radius,
                    2, 0.1, 0.1, 0.1, 0.02);
            }

            // 进入音效
            level.m_5594_(null, boss.m_20183_(),
                SoundEvents.f_12090_,
                boss.m_5720_(), 1.5f, 0.4f);
        }
    }

    /**
     * The judgment state is wiped and casting cleared only if an attack is in progress, so leaving
     * the phase mid-charge neither leaves the boss casting nor lets the attack resume later.
     */
    @Override
    public void onExitPhase() {
        super.onExitPhase();

        // 清除终末裁决状态
        if (isFinalJudgmentActive) {
            isFinalJudgmentActive = false;
            judgmentTicks = 0;
            judgmentTarget = null;
            boss.setCasting(false);
        }
    }

    /**
     * Re-applies the same three effects with a 20-tick duration on every call, so they keep being
     * topped up for as long as this phase ticks.
     */
    @Override
    public void tickPassive() {
        // 持续效果续期
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 20, 0, false, false, true));
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 20, 1, false, false, true));
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20, 1, false, false, true));

        // 范围性铂金微粒效果 (视觉)
        if (level instanceof ServerLevel serverLevel) {
            // Runs on even values of the level counter only, so the orbit is drawn every other
            // tick: eight points 45 degrees apart, rotated by 0.06 radians per counter step, at a
            // radius swinging between 2.5 and 3.5 and a height swinging 0.8 around half a block
            // above the boss.
            if (level.m_46467_() % 2 == 0) {
                for (int i = 0; i < 8; i++) {
                    double angle = (i / 8.0) * Math.PI * 2 + level.m_46467_() * 0.06;
                    double radius = 3.0 + Math.sin(level.m_46467_() * 0.02 + i) * 0.5;
                    serverLevel.m_8767_(PLATINUM_PARTICLE,
                        boss.m_20185_() + Math.cos(angle) * radius,
                        boss.m_20186_() + 0.5 + Math.sin(level.m_46467_() * 0.04 + i * 0.6) * 0.8,
                        boss.m_20189_() + Math.sin(angle) * radius,
                        1, 0, 0, 0, 0);
                }
            }
        }
    }

    // ==================== 大招 (轮抽三个阶段) ====================
    /**
     * 轮抽风血雷阶段的大招
     * 随机选择一个阶段的大招释放
     */
    @Override
    public void castBigSkill() {
        // Gated by this object's own big cooldown and by the boss having a target before any child
        // is chosen.
        if (!canCastBig()) return;

        // 随机选择一个阶段的大招 (风/血/雷)
        float roll = level.f_46441_.m_188501_();
        // Bands are below 0.33, 0.33 up to 0.66, and the rest; a roll of 0.5 casts the blood big
        // skill, and the thunder band is slightly wider than the other two.
        if (roll < 0.33f) {
            windSkills.castBigSkill();
        } else if (roll < 0.66f) {
            bloodSkills.castBigSkill();
        } else {
            thunderSkills.castBigSkill();
        }

    }

    // ==================== 小招 (轮抽三个阶段 + 终末裁决) ====================
    /**
     * 轮抽风血雷阶段的小招 + 终末裁决
     * 随机选择释放
     */
    @Override
    public void castSmallSkill() {
        if (!canCastSmall()) return;

        // 风:血:雷:终末裁决 = 1:2:2:1 的概率释放
        int choice = level.f_46441_.m_188503_(6);
        switch (choice) {
            case 0: windSkills.castSmallSkill(); break;
            case 1: bloodSkills.castSmallSkill(); break;
            case 2: bloodSkills.castSmallSkill(); break;
            case 3: thunderSkills.castSmallSkill(); break;
            case 4: thunderSkills.castSmallSkill(); break;
            case 5: castFinalJudgment(); break;
        }
    }

    // ==================== 终末裁决 (持续型攻击) ====================
    /**
     * 终末裁决
     * - 需要蓄力1s
     * - 之后持续5s, 每tick根据目标当前速度 * 5 * 伤害倍率 造成伤害
     */
    public void castFinalJudgment() {
        // The guard comes before any state change, so a running attack keeps its target and
        // counter.
        if (isFinalJudgmentActive) return; // 不能重复施放

        // Returns without setting a cooldown when the boss has no target or it is not alive, so
        // the small skill can be rolled again on a later tick.
        LivingEntity target = boss.m_5448_();
        if (target == null || !target.m_6084_()) return;

        // 开始蓄力
        startChanneling("final_judgment");
        // startChanneling has already halted the boss and set casting; these three fields are what
        // tickFinalJudgment advances from the next tick on.
        isFinalJudgmentActive = true;
        judgmentTicks = -JUDGMENT_CAST_DELAY; // 负数表示蓄力中
        judgmentTarget = target;

        // 蓄力音效
        level.m_5594_(null, boss.m_20183_(),
            SoundEvents.f_11867_,
            boss.m_5720_(), 1.0f, 0.5f);

        // Set at cast start, so the 100-tick small cooldown runs alongside the 120-tick attack and
        // another small skill can fire before the judgment ends, while a second judgment is
        // refused until the first finishes.
        setSmallCooldown(smallSkillBaseCooldown);
    }

    /**
     * 终末裁决的持续更新
     */
    private void tickFinalJudgment() {
        // Called once per tick from tick(); every branch that ends the attack clears the flag,
        // counter and target together.
        if (!isFinalJudgmentActive) return;

        // 目标丢失检查
        if (judgmentTarget == null || !judgmentTarget.m_6084_()) {
            // Losing the target at any point, during charge or damage, cancels the attack and
            // clears casting.
            isFinalJudgmentActive = false;
            judgmentTicks = 0;
            judgmentTarget = null;
            boss.setCasting(false);
            return;
        }

        // 蓄力阶段
        if (judgmentTicks < 0) {
            // Incremented before the checks below, so during the charge the counter seen here runs
            // -19, -18, ... 0.
            judgmentTicks++;

            // 蓄力粒子效果
            if (level instanceof ServerLevel serverLevel) {
                // Particles on even counter values only, ten times per charge (-18 through 0).
                if (judgmentTicks % 2 == 0) {
                    // progress goes from 0.1 at -18 to 1.0 at 0. At -10 it is 0.5, giving angle 3π
                    // (three full turns over the whole charge), radius 2.5 × 0.75 = 1.875 and
                    // height 0.75, so the spiral tightens from 2.5 toward 1.25 blocks while rising
                    // to 1.5.
                    double progress = (double)(judgmentTicks + JUDGMENT_CAST_DELAY) / JUDGMENT_CAST_DELAY;
                    double angle = progress * Math.PI * 2 * 3;
                    double radius = 2.5 * (1.0 - progress * 0.5);
                    double height = progress * 1.5;

                    // 终末裁决蓄力的铂金粒子
                    for (int i = 0; i < 6; i++) {
                        // Six arms 60 degrees apart around the current spiral angle.
                        double a = angle + i * Math.PI / 3;
                        serverLevel.m_8767_(PLATINUM_PARTICLE,
                            boss.m_20185_() + Math.cos(a) * radius,
                            boss.m_20186_() + height,
                            boss.m_20189_() + Math.sin(a) * radius,
                            2, 0, 0, 0, 0);
                    }
                }
            }

            // 蓄力完成，播放释放效果
            if (judgmentTicks == 0) {
                // The burst happens on the same tick the counter reaches 0, and casting ends here,
                // before the 100 damage ticks start.
                applyFinalJudgment();
                boss.setCasting(false);
            }
            // Returning keeps the final charge tick from also dealing damage.
            return;
        }

        // 持续伤害阶段
        if (judgmentTicks >= JUDGMENT_DURATION) {
            // 终末裁决结束
            isFinalJudgmentActive = false;
            // Reached on the tick after the 100th damage tick; unlike the cancel paths, this does
            // not call setCasting(false), which already happened when the charge ended.
            judgmentTicks = 0;
            judgmentTarget = null;
            return;
        }

        // Counted before damage, so damage ticks see values 1 through 100.
        judgmentTicks++;

        // 每tick产生一次伤害
        // 再检查一次目标，避免空指针
        if (judgmentTarget != null && judgmentTarget.m_6084_()) {
            // 根据目标当前速度 * 5 * 伤害倍率 来进行伤害
            Vec3 velocity = judgmentTarget.m_20184_();
            double speed = velocity.m_82553_();
            // A target standing still takes nothing. On NORMAL the multiplier is 2.0 × 1.2 = 2.4,
            // so a speed of 0.1 gives 0.1 × 5 × 2.4 = 1.2 damage that tick, and the 0.5 threshold
            // is crossed above a speed of about 0.042.
            float damage = (float)(speed * 5.0 * getDamageMultiplier());

            // 低于阈值时不造成伤害
            if (damage > 0.5f) {
                // Applied on every tick that passes the threshold, up to 100 times over the
                // attack; the hit particles appear only on those ticks.
                judgmentTarget.m_6469_(boss.m_269291_().m_269425_(), damage);

                // 命中粒子效果
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123798_,
                        judgmentTarget.m_20185_(),
                        judgmentTarget.m_20186_() + 0.5,
                        judgmentTarget.m_20189_(),
                        3, 0.2, 0.2, 0.2, 0.02);
                }
            }
        }

        // 持续视觉效果
        if (level instanceof ServerLevel serverLevel) {
            // Every third damage tick (3, 6, ... 99) places particles 1.5 to 2 blocks above the
            // target, whether or not it took damage.
            if (judgmentTicks % 3 == 0) {
                serverLevel.m_8767_(PLATINUM_PARTICLE,
                    judgmentTarget.m_20185_() + (Math.random() - 0.5) * 1.0,
                    judgmentTarget.m_20186_() + 1.5 + Math.random() * 0.5,
                    judgmentTarget.m_20189_() + (Math.random() - 0.5) * 1.0,
                    2, 0.1, 0.1, 0.1, 0.01);
            }
        }

        // 持续音效
        if (judgmentTicks % 100 == 0) {
            // The counter stops at 100, so this sound plays once, on the last damage tick.
            level.m_5594_(null, judgmentTarget.m_20183_(),
                SoundEvents.f_12089_,
                boss.m_5720_(), 0.5f, 1.2f);
        }
    }

    /**
     * 终末裁决蓄力完成时的爆发效果
     */
    private void applyFinalJudgment() {
        // Only visuals and a sound; the end of the charge deals no damage by itself.
        if (judgmentTarget == null) return;

        if (level instanceof ServerLevel serverLevel) {
            // 爆发粒子效果
            serverLevel.m_8767_(ParticleTypes.f_123767_,
                judgmentTarget.m_20185_(),
                judgmentTarget.m_20186_() + 0.5,
                judgmentTarget.m_20189_(),
                30, 0.5, 0.5, 0.5, 0.05);
        }

        // 释放音效
        level.m_5594_(null, judgmentTarget.m_20183_(),
            SoundEvents.f_12513_,
            boss.m_5720_(), 1.0f, 0.8f);
    }

    // ==================== 覆盖更新方法 ====================
    @Override
    public void tick() {
        // Order per tick: own passive and cooldowns, then the judgment, then the children.
        super.tick();
        tickFinalJudgment();

        // 同时更新子技能状态
        windSkills.tick();
        // The children are ticked although none of them is entered as a phase here, so whatever
        // each child's tick() does (by default its passive and cooldown step) also runs during
        // this phase.
        bloodSkills.tick();
        thunderSkills.tick();
    }

    // ==================== 重写伤害倍率系统 ====================
    // 伤害倍率 = 难度倍率 * 阶段1.2倍
    @Override
    protected float getDamageMultiplier() {
        // Replaces the base table with steeper values and folds in the 1.2 phase factor: PEACEFUL
        // 0.6, EASY 1.2, NORMAL 2.4, HARD 4.8, and any other index 1.2. Because
        // getPhaseDamageMultiplier calls this method, it also picks up these values.
        int diff = getDifficultyIndex();
        float base;
        switch (diff) {
            case 0: base = 0.5f;  break;  // PEACEFUL: 0.5
            case 1: base = 1.0f;  break;  // EASY: 1.0
            case 2: base = 2.0f; break;  // NORMAL: 2.0
            case 3: base = 4.0f;  break;  // HARD: 4.0
            default: base = 1.0f; break;
        }
        // 基础倍率 * 铂金阶段的1.2倍
        return base * 1.2f;
    }
}
