/*
 * Runs the skill set for one phase of a ThunderJudgeEntity boss. Entering the phase applies a long
 * f_19605_ effect and a particle burst, and tickPassive renews that effect for 20 ticks and draws
 * a spinning red ring. castBigSkill starts a 60-tick channelled whirlwind that hits every living
 * entity within 6 blocks every 20 ticks. castSmallSkill picks at random between summoning four
 * GuardEntity allies after 18 ticks and a three-stage blood signal that hits everything within 5
 * blocks. Each cast only arms state, and tick() drives that state to completion. onExitPhase
 * clears the pending flags so nothing fires after the phase.
 */
package com.milatra.illageart.entity.thunder.skill;

import com.milatra.illageart.entity.GuardEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.ScribeEntity;
import com.milatra.illageart.entity.ThunderJudgeEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public class BloodPhaseSkills extends PhaseSkillBase {

    /**
     * Set by castBigSkill and cleared when the whirlwind finishes, loses a living target, or the
     * phase exits. typhoonTicks counts up from 0 while it is set.
     */
    private boolean isTyphoonActive = false;
    private int typhoonTicks = 0;
    private static final int TYPHOON_DURATION = 60;
    /**
     * The jury and the signal are delayed actions. A cast sets the pending flag and a delay, and
     * the matching tick method counts the delay down once per tick().
     */
    private boolean isJuryPending = false;
    private int juryDelay = 0;
    private boolean isBloodSignalPending = false;
    private int signalStage = 0;
    private int signalDelay = 0;
    /**
     * The first entry is the wait before stage 1. tickBloodSignal then waits a fixed 10 ticks
     * before each later stage, so the stages fire 12, 22 and 32 ticks after the cast.
     */
    private static final int[] SIGNAL_DELAYS = {12, 22, 32};

    private static final float TYPHOON_BASE_DAMAGE = 6.0f;
    /**
     * Per target, signal damage is m_21233_ × 0.10 × multiplier + 5 × multiplier. For example, 40
     * with a multiplier of 2 gives 8 + 10 = 18.
     */
    private static final float SIGNAL_BASE_PERCENT = 0.10f;
    private static final float SIGNAL_BASE_EXTRA = 5.0f;

    private static final DustParticleOptions RED_PARTICLE = new DustParticleOptions(new Vector3f(1f, 0f, 0f), 1.0f);
    private static final DustParticleOptions DARK_RED_PARTICLE = new DustParticleOptions(new Vector3f(0.6f, 0.0f, 0.0f), 1.0f);
    private static final DustParticleOptions BLOOD_PARTICLE = new DustParticleOptions(new Vector3f(0.8f, 0.05f, 0.05f), 1.2f);

    public BloodPhaseSkills(ThunderJudgeEntity boss) {
        super(boss);
        // These are the base values passed to setBigCooldown and setSmallCooldown right after each
        // cast.
        this.bigSkillBaseCooldown = 500;
        this.smallSkillBaseCooldown = 300;
    }

    @Override
    public void onEnterPhase() {
        super.onEnterPhase();
        // The effect has duration 999999 and amplifier 1. onExitPhase removes it by type.
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 999999, 1, false, false, true));
        if (level instanceof ServerLevel serverLevel) {
            // Fifty particles at random points in a ring 1 to 4 blocks out and 0 to 3 blocks up.
            for (int i = 0; i < 50; i++) {
                double radius = 1.0 + Math.random() * 3.0;
                double angle = Math.random() * 2 * Math.PI;
                double height = Math.random() * 3.0;
                serverLevel.m_8767_(RED_PARTICLE,
                        boss.m_20185_() + Math.cos(angle) * radius,
                        boss.m_20186_() + height,
                        boss.m_20189_() + Math.sin(angle) * radius,
                        1, 0, 0, 0, 0);
            }
            level.m_5594_(null, boss.m_20183_(), SoundEvents.f_11862_, boss.m_5720_(), 1.0f, 0.8f);
        }
    }

    @Override
    public void onExitPhase() {
        super.onExitPhase();
        // stopChanneling is called only when a whirlwind is still running.
        if (isTyphoonActive) {
            isTyphoonActive = false;
            typhoonTicks = 0;
            stopChanneling();
        }
        // juryDelay and signalDelay keep their old values, but the next cast resets them before
        // they are read.
        isJuryPending = false;
        isBloodSignalPending = false;
        signalStage = 0;
        boss.m_21195_(MobEffects.f_19605_);
    }

    @Override
    public void tickPassive() {
        // This is applied on every call, so the effect stays up as long as tickPassive keeps
        // running.
        boss.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20, 1, false, false, true));
        if (level instanceof ServerLevel serverLevel) {
            // On even game times, 8 particles spaced 2π/8 apart turn 0.05 rad per tick. Their
            // radius wavers between 1.7 and 2.3 and their height bobs by up to 0.8.
            if (level.m_46467_() % 2 == 0) {
                for (int i = 0; i < 8; i++) {
                    double angle = (i / 8.0) * 2 * Math.PI + (level.m_46467_() * 0.05);
                    double radius = 2.0 + Math.sin(level.m_46467_() * 0.03 + i) * 0.3;
                    serverLevel.m_8767_(RED_PARTICLE,
                            boss.m_20185_() + Math.cos(angle) * radius,
                            boss.m_20186_() + 0.5 + Math.sin(level.m_46467_() * 0.02 + i * 0.5) * 0.8,
                            boss.m_20189_() + Math.sin(angle) * radius,
                            1, 0, 0, 0, 0);
                }
                // This is nested in the even-tick branch, so it runs only when game time is a
                // multiple of 10.
                if (level.m_46467_() % 5 == 0) {
                    serverLevel.m_8767_(BLOOD_PARTICLE,
                            boss.m_20185_() + (Math.random() - 0.5) * 2.5,
                            boss.m_20186_() + 0.2 + Math.random() * 2.0,
                            boss.m_20189_() + (Math.random() - 0.5) * 2.5,
                            2, 0.1, 0.1, 0.1, 0.02);
                }
            }
        }
    }

    @Override
    public void castBigSkill() {
        // The big cooldown is set at cast time, not when the whirlwind ends, so it runs down
        // during the 60 channelled ticks.
        if (!canCastBig()) return;
        startChanneling("whirlwind");
        isTyphoonActive = true;
        typhoonTicks = 0;
        setBigCooldown(bigSkillBaseCooldown);
        level.m_5594_(null, boss.m_20183_(), SoundEvents.f_11867_, boss.m_5720_(), 1.0f, 0.6f);
    }

    @Override
    public void tickChanneling() {
        if (!isTyphoonActive) return;
        // The whirlwind ends early only when the boss has a target that fails m_6084_. With no
        // target at all, it keeps running for its full duration.
        LivingEntity target = boss.m_5448_();
        if (target != null && (boss.m_5448_() == null || !target.m_6084_())) {
            isTyphoonActive = false;
            typhoonTicks = 0;
            stopChanneling();
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123759_,
                        boss.m_20185_(), boss.m_20186_() + 0.5, boss.m_20189_(),
                        10, 0.5, 0.5, 0.5, 0.01);
            }
            return;
        }

        typhoonTicks++;

        // Pulses land at typhoonTicks 20, 40 and 60. With a multiplier of 2, each pulse deals 12
        // and applies f_19615_ for 200 ticks at amplifier 1.
        if (typhoonTicks % 20 == 0) {
            float damage = TYPHOON_BASE_DAMAGE * getDamageMultiplier();
            AABB box = boss.m_20191_().m_82400_(6.0);
            // Every living entity in the box except the boss is hit, including its own summoned
            // guards.
            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box,
                    e -> e != boss && e.m_6084_());
            for (LivingEntity entity : entities) {
                entity.m_6469_(boss.m_269291_().m_269425_(), damage);
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1));
            }
        }

        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 20; i++) {
                // Twenty particles on a ring of radius 4 to 6 (5 plus a sine) that turns 0.06 rad
                // per tick. Every third particle is dark red.
                double angle = (i / 20.0) * 2 * Math.PI + (typhoonTicks * 0.06);
                double radius = 5.0 + Math.sin(typhoonTicks * 0.04);
                double px = boss.m_20185_() + Math.cos(angle) * radius;
                double pz = boss.m_20189_() + Math.sin(angle) * radius;
                double py = boss.m_20186_() + 1.0 + Math.sin(typhoonTicks * 0.08 + i * 0.3) * 1.5;

                DustParticleOptions particle = (i % 3 == 0) ? DARK_RED_PARTICLE : RED_PARTICLE;
                serverLevel.m_8767_(particle, px, py, pz, 1, 0, 0, 0, 0);
            }
            for (int i = 0; i < 5; i++) {
                // Heights run 0, 0.5, 1, 1.5 and 2 while the radius narrows from 0.8 to 0.5, which
                // makes a tight inner spiral.
                double height = i / 5.0 * 2.5;
                double radius = 0.8 - height * 0.15;
                double angle = typhoonTicks * 0.12 + i * 1.5;
                serverLevel.m_8767_(BLOOD_PARTICLE,
                        boss.m_20185_() + Math.cos(angle) * radius,
                        boss.m_20186_() + height,
                        boss.m_20189_() + Math.sin(angle) * radius,
                        2, 0, 0, 0, 0);
            }
        }

        // The check comes after the damage step, so the tick that ends the whirlwind still
        // delivers the third pulse.
        if (typhoonTicks >= TYPHOON_DURATION) {
            isTyphoonActive = false;
            typhoonTicks = 0;
            stopChanneling();
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123812_,
                        boss.m_20185_(), boss.m_20186_() + 0.5, boss.m_20189_(),
                        1, 0, 0, 0, 0);
            }
            level.m_5594_(null, boss.m_20183_(), SoundEvents.f_11913_, boss.m_5720_(), 0.5f, 0.8f);
        }
    }

    @Override
    public void castSmallSkill() {
        if (!canCastSmall()) return;
        // Branches on level.f_46441_.m_188499_(). The small cooldown is set in either case.
        if (level.f_46441_.m_188499_()) {
            castJury();
        } else {
            castBloodSignal();
        }
        setSmallCooldown(smallSkillBaseCooldown);
    }

    private void castJury() {
        triggerAnimation("summon_jury");
        isJuryPending = true;
        // performJury runs from tickJury once this delay counts down to 0, and only if the boss
        // still has a living target.
        juryDelay = 18;
        level.m_5594_(null, boss.m_20183_(), SoundEvents.f_11862_, boss.m_5720_(), 1.0f, 0.7f);
    }

    private void performJury() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        String judgeTag = boss.getAllyTag();

        for (int i = 0; i < 4; i++) {
            // Four guards at quarter-turn angles, each with up to 0.3 rad of jitter, placed 3 to 4
            // blocks out.
            double angle = i * Math.PI / 2 + Math.random() * 0.3;
            double radius = 3.0 + Math.random() * 1.0;
            double px = boss.m_20185_() + Math.cos(angle) * radius;
            double pz = boss.m_20189_() + Math.sin(angle) * radius;
            double py = boss.m_20186_();
            // The (int) cast truncates toward zero: px 2.7 gives 2, and px -2.4 gives -2.
            BlockPos pos = new BlockPos((int) px, (int) py, (int) pz);
            // 向下寻找地面
            while (pos.m_123342_() > level.m_141937_() && level.m_46859_(pos.m_7495_())) {
                pos = pos.m_7495_();
            }
            py = pos.m_123342_() + 1.0;

            GuardEntity guard = new GuardEntity(ModEntities.GUARD.get(), level);
            guard.m_6034_(px, py, pz);
            guard.m_6518_(serverLevel, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
            Mob summon = guard;
            level.m_7967_(summon);
            boss.addEntityToTeam(summon);
            // Every guard gets the ally tag that was read once before the loop.
            if (summon instanceof GuardEntity) {
                ((GuardEntity) summon).setJudgeTag(judgeTag);
            } else if (summon instanceof ScribeEntity) {
                ((ScribeEntity) summon).setJudgeTag(judgeTag);
            }
            // Each guard gets the boss's current target, which tickJury has just checked is alive.
            summon.m_6710_(boss.m_5448_());
            serverLevel.m_8767_(RED_PARTICLE, px, py + 0.5, pz, 10, 0.3, 0.3, 0.3, 0.05);
        }
        level.m_5594_(null, boss.m_20183_(), SoundEvents.f_12513_, boss.m_5720_(), 0.5f, 1.2f);
        isJuryPending = false;
    }

    private void castBloodSignal() {
        triggerAnimation("blood_signal");
        isBloodSignalPending = true;
        // The stage numbering starts at 1, and performSignalStage uses it for the sound pitch.
        signalStage = 1;
        signalDelay = SIGNAL_DELAYS[0];
        level.m_5594_(null, boss.m_20183_(), SoundEvents.f_11867_, boss.m_5720_(), 1.0f, 0.5f);
    }

    private void performSignalStage(int stage) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        float percentDamage = SIGNAL_BASE_PERCENT * getDamageMultiplier();
        float extraDamage = SIGNAL_BASE_EXTRA * getDamageMultiplier();
        AABB box = boss.m_20191_().m_82400_(5.0);
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box,
                e -> e != boss && e.m_6084_());
        for (LivingEntity entity : entities) {
            float hpPercentDamage = entity.m_21233_() * percentDamage;
            float totalDamage = hpPercentDamage + extraDamage;
            // lifeStealAtOnce runs once per entity hit, so more entities in range means more
            // calls.
            entity.m_6469_(boss.m_269291_().m_269036_(boss, boss), totalDamage);
            boss.lifeStealAtOnce();
        }

        // The block-dust ring uses the block under the boss and is skipped when m_60795_ is true
        // for it.
        BlockPos blockPos = boss.m_20183_().m_7495_();
        BlockState blockState = level.m_8055_(blockPos);
        if (!blockState.m_60795_()) {
            BlockParticleOption particle = new BlockParticleOption(ParticleTypes.f_123794_, blockState);
            for (int i = 0; i < 20; i++) {
                double angle = Math.random() * 2 * Math.PI;
                double radius = 1.0 + Math.random() * 4.0;
                double px = boss.m_20185_() + Math.cos(angle) * radius;
                double pz = boss.m_20189_() + Math.sin(angle) * radius;
                serverLevel.m_8767_(particle, px, boss.m_20186_() + 0.1, pz, 2, 0.1, 0.1, 0.1, 0.05);
            }
        }

        for (int i = 0; i < 30; i++) {
            double angle = Math.random() * 2 * Math.PI;
            double radius = 1.0 + Math.random() * 5.0;
            serverLevel.m_8767_(RED_PARTICLE,
                    boss.m_20185_() + Math.cos(angle) * radius,
                    boss.m_20186_() + 0.2,
                    boss.m_20189_() + Math.sin(angle) * radius,
                    2, 0, 0.5, 0, 0.02);
        }
        // The pitch rises by stage: 0.5, 0.6 and 0.7.
        level.m_5594_(null, boss.m_20183_(), SoundEvents.f_11666_, boss.m_5720_(), 0.6f, 0.4f + stage * 0.1f);
    }

    private void tickJury() {
        if (!isJuryPending) return;
        juryDelay--;
        if (juryDelay <= 0) {
            LivingEntity target = boss.m_5448_();
            // If the target is lost by the time the delay runs out, the summon is dropped without
            // spawning anything.
            if (target == null || !target.m_6084_()) {
                isJuryPending = false;
                return;
            }
            performJury();
        }
    }

    private void tickBloodSignal() {
        if (!isBloodSignalPending) return;
        LivingEntity target = boss.m_5448_();
        // This check runs every tick, not only when a stage is due, so losing the target at any
        // point cancels the rest of the stages.
        if (target == null || !target.m_6084_()) {
            isBloodSignalPending = false;
            signalStage = 0;
            return;
        }
        signalDelay--;
        if (signalDelay <= 0) {
            performSignalStage(signalStage);
            // After stage 3 the flag and the stage reset. Earlier stages move to the next stage
            // and wait 10 ticks.
            if (signalStage >= 3) {
                isBloodSignalPending = false;
                signalStage = 0;
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123767_,
                            boss.m_20185_(), boss.m_20186_() + 0.5, boss.m_20189_(),
                            20, 1.5, 1.5, 1.5, 0.1);
                }
            } else {
                signalStage++;
                signalDelay = 10;
            }
        }
    }

    @Override
    public void tick() {
        // The base tick runs first, then the whirlwind, then the jury, then the signal, each gated
        // by its own flag.
        super.tick();
        tickChanneling();
        tickJury();
        tickBloodSignal();
    }

    @Override
    protected float getDamageMultiplier() {
        // Difficulty indices 0 to 3 map to 0.5, 1, 2 and 4, and any other index falls back to 1.0.
        // For example, index 3 makes each whirlwind pulse 6 × 4 = 24.
        int diff = getDifficultyIndex();
        return switch (diff) {
            case 0 -> 0.5f;
            case 1 -> 1.0f;
            case 2 -> 2.0f;
            case 3 -> 4.0f;
            default -> 1.0f;
        };
    }
}
