/*
 * Runs the boss's cross-phase attacks from one per-tick driver. castHammerSmash and castImpale
 * each start an animation and a sound, fix their damage from the current phase, and arm a
 * countdown that tick later spends to apply the hit. tick also drives a lightning-arrow timer of
 * its own. That timer fires single arrows at an interval set by phase and health, or five-arrow
 * bursts while the boss is in FINAL with m_21223_ at or under 10. All timing lives in this
 * object's fields, so the delays and intervals count calls to tick.
 */
package com.milatra.illageart.entity.thunder.skill;

import com.milatra.illageart.entity.LightningArrowEntity;
import com.milatra.illageart.entity.ThunderJudgeEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 通用技能类 - 锤子、穿刺、防御（横跨所有阶段）
 */
public class UniversalSkills {

    private final ThunderJudgeEntity boss;
    /**
     * Captured once in the constructor; hammer and impale use this copy, while fireLightningArrow
     * asks the boss for m_9236_() again on every shot.
     */
    private final Level level;

    /**
     * Factor used by reduceDamage: any incoming amount is halved, e.g. 30 becomes 15.
     */
    private static final float DAMAGE_REDUCTION = 0.5f;

    // ========== 攻击技能 ==========
    private static final float HAMMER_BASE_DAMAGE = 24.0f;
    /**
     * Scaled by getPhaseDamageMultiplier at cast time: the hammer deals 24, 48 or 96 and the
     * impale 12, 24 or 48 for WIND, BLOOD or THUNDER, and FINAL.
     */
    private static final float IMPALE_BASE_DAMAGE = 12.0f;

    /**
     * Hammer windup state: the flag blocks recasts, the delay counts down in tickHammer, and the
     * damage is frozen at cast so a phase change during the windup does not alter it.
     */
    private boolean isHammerPending = false;
    private int hammerDelay = 0;
    private float hammerDamage = 0;

    /**
     * Same windup scheme as the hammer, with a 14-tick delay.
     */
    private boolean isImpalePending = false;
    private int impaleDelay = 0;
    private float impaleDamage = 0;

    // ========== 雷电弩 ==========
    private int lightningArrowTimer = 0;
    /**
     * Used only in burst mode, where it holds off the next burst for 20 ticks after the last
     * arrow.
     */
    private int lightningArrowCooldown = 0;
    private int burstCount = 0;
    /**
     * Arrows still owed in the current burst; while above zero, tickLightningArrow ignores both
     * the cooldown and the interval.
     */
    private int burstRemaining = 0;

    public UniversalSkills(ThunderJudgeEntity boss) {
        this.boss = boss;
        this.level = boss.m_9236_();
    }

    /**
     * The three timers advance independently, so a hammer, an impale and an arrow can all land on
     * the same tick.
     */
    public void tick() {
        tickHammer();
        tickImpale();
        tickLightningArrow();
    }

    // ========== 锤子 ==========
    public void castHammerSmash() {
        // A second cast during the windup is dropped, not queued, so the first hit keeps its
        // damage and timing.
        if (isHammerPending) return;
        float phaseMultiplier = getPhaseDamageMultiplier();
        hammerDamage = HAMMER_BASE_DAMAGE * phaseMultiplier;
        boss.triggerSkillAnim("hammer_smash");
        level.m_5594_(null, boss.m_20183_(), SoundEvents.f_12317_, boss.m_5720_(), 0.5f, 1.0f);
        isHammerPending = true;
        // The hit lands on the 17th call to tick after this cast, when tickHammer has brought the
        // delay to zero.
        hammerDelay = 17;
    }

    private void tickHammer() {
        if (!isHammerPending) return;
        hammerDelay--;
        if (hammerDelay <= 0) {
            performHammer(hammerDamage);
            isHammerPending = false;
        }
    }

    private void performHammer(float damage) {
        AABB box = boss.m_20191_().m_82400_(2.0);
        // Candidates are every LivingEntity in the area except the boss and any that fail m_6084_.
        // Each is hit for the full amount with no distance falloff, and lifeStealAtOnce runs once
        // per entity hit, so three targets call it three times.
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box, e -> e != boss && e.m_6084_());
        for (LivingEntity entity : entities) {
            entity.m_6469_(boss.m_269291_().m_269333_(boss), damage);
            boss.lifeStealAtOnce();
        }
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    boss.m_20185_(), boss.m_20186_() + 0.5, boss.m_20189_(), 1, 0, 0, 0, 0);
        }
    }

    // ========== 穿刺 ==========
    public void castImpale() {
        if (isImpalePending) return;
        float phaseMultiplier = getPhaseDamageMultiplier();
        impaleDamage = IMPALE_BASE_DAMAGE * phaseMultiplier;
        boss.triggerSkillAnim("impale");
        level.m_5594_(null, boss.m_20183_(), SoundEvents.f_12314_, boss.m_5720_(), 0.5f, 1.5f);
        isImpalePending = true;
        // The strike lands on the 14th call to tick after the cast.
        impaleDelay = 14;
    }

    private void tickImpale() {
        if (!isImpalePending) return;
        impaleDelay--;
        if (impaleDelay <= 0) {
            performImpale(impaleDamage);
            isImpalePending = false;
        }
    }

    private void performImpale(float damage) {
        LivingEntity target = boss.m_5448_();
        // With no target when the delay runs out, nothing is hit, though the animation and sound
        // already played at cast.
        if (target == null) return;
        // 瞬时转向锁敌
        boss.m_21391_(target, 30.0f, 30.0f);
        // start and lookVec are read after the call above, so the strip follows any turn that call
        // makes.
        Vec3 start = boss.m_146892_();
        Vec3 lookVec = boss.m_20252_(1.0f);
        double length = 4.0;
        double width = 1.2;
        Vec3 end = start.m_82549_(lookVec.m_82490_(length));
        // The query box spans the min and max of start and end on each axis, padded by width on
        // every side. It is only a coarse prefilter; the exact strip test follows in the loop.
        AABB box = new AABB(
                Math.min(start.f_82479_, end.f_82479_) - width,
                Math.min(start.f_82480_, end.f_82480_) - width,
                Math.min(start.f_82481_, end.f_82481_) - width,
                Math.max(start.f_82479_, end.f_82479_) + width,
                Math.max(start.f_82480_, end.f_82480_) + width,
                Math.max(start.f_82481_, end.f_82481_) + width
        );
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box, e -> e != boss && e.m_6084_());
        for (LivingEntity entity : entities) {
            Vec3 entityCenter = entity.m_20191_().m_82399_();
            Vec3 toEntity = entityCenter.m_82546_(start);
            double proj = toEntity.m_82526_(lookVec);
            // proj is how far along lookVec the entity centre lies from start; anything behind
            // (below 0) or past the 4.0 reach is skipped. Example: a centre at proj 2.5 whose perp
            // has m_82553_ 1.0 is hit, while perp 1.5 falls outside the 1.2 width.
            if (proj < 0 || proj > length) continue;
            Vec3 perp = toEntity.m_82546_(lookVec.m_82490_(proj));
            if (perp.m_82553_() <= width) {
                entity.m_6469_(boss.m_269291_().m_269333_(boss), damage);
                boss.lifeStealAtOnce();
            }
        }
        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 8; i++) {
                // Eight clusters at 1.0 spacing, from start out to 7.0 along lookVec, reaching
                // past the 4.0 hit length.
                Vec3 pos = start.m_82549_(lookVec.m_82490_(i * 1.0));
                serverLevel.m_8767_(ParticleTypes.f_123797_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 2, 0.2, 0.2, 0.2, 0.01);
            }
        }
    }

    // ========== 雷电弩 ==========
    private void tickLightningArrow() {
        if(boss == null || !boss.m_6084_()) return;
        int interval = calculateInterval();
        // Burst mode. Once the timer reaches the interval of 20, five arrows go out four ticks
        // apart, then the cooldown holds for 20 ticks and the timer counts up from zero again, a
        // 61-tick cycle by trace. The timer is shared with normal mode, so entering with it
        // already at 20 or more arms a burst on the next tick.
        if (boss.getCurrentPhase() == ThunderJudgeEntity.Phase.FINAL && boss.m_21223_() <= 10) {
            if (burstRemaining > 0) {
                lightningArrowTimer++;
                if (lightningArrowTimer >= 4) {
                    lightningArrowTimer = 0;
                    fireLightningArrow();
                    burstRemaining--;
                    if (burstRemaining <= 0) {
                        // Set only after the fifth arrow; that shot zeroed the timer, so counting
                        // restarts from zero once the cooldown ends.
                        lightningArrowCooldown = 20;
                    }
                }
                return;
            }
            if (lightningArrowCooldown > 0) {
                lightningArrowCooldown--;
                return;
            }
            if (lightningArrowTimer >= interval) {
                lightningArrowTimer = 0;
                // Arms the burst without firing; the first arrow leaves four ticks later.
                burstRemaining = 5;
                burstCount = 0;
                lightningArrowCooldown = 0;
            } else {
                lightningArrowTimer++;
            }
            return;
        }
        // Normal mode fires one arrow every interval + 1 ticks, e.g. every 201 ticks in THUNDER at
        // 50 health or more, because reaching the interval takes one tick and firing another. If
        // the interval shrinks while the timer is already past it, the next tick fires at once.
        if (lightningArrowTimer >= interval) {
            lightningArrowTimer = 0;
            fireLightningArrow();
        } else {
            lightningArrowTimer++;
        }
    }

    /**
     * Checks run in order. FINAL at 10 or under gives 20. Otherwise health below 50 gives 50 in
     * any phase, FINAL included. Otherwise THUNDER gives 200 and any other phase 400, so exactly
     * 50 counts as not below.
     */
    private int calculateInterval() {
        float health = boss.m_21223_();
        if (boss.getCurrentPhase() == ThunderJudgeEntity.Phase.FINAL && health <= 10) {
            return 20;
        }
        if (health < 50) {
            return 50;
        } else if (boss.getCurrentPhase() == ThunderJudgeEntity.Phase.THUNDER) {
            return 200;
        } else {
            return 400;
        }
    }

    /**
     * Skips the shot when there is no target, when the target fails m_6084_, or when the level's
     * f_46443_ flag is set. The arrow and particles sit 0.5 above the m_20192_ offset from
     * m_20182_, while the sound uses m_20183_.
     */
    private void fireLightningArrow() {
        LivingEntity target = boss.m_5448_();
        if (target == null || !target.m_6084_()) return;
        if (boss.m_9236_().f_46443_) return;
        Vec3 startPos = boss.m_20182_().m_82520_(0, boss.m_20192_() + 0.5, 0);
        LightningArrowEntity arrow = new LightningArrowEntity(boss.m_9236_(), boss, target);
        arrow.m_6034_(startPos.f_82479_, startPos.f_82480_, startPos.f_82481_);
        boss.m_9236_().m_7967_(arrow);
        boss.m_9236_().m_5594_(null, boss.m_20183_(), SoundEvents.f_12090_, boss.m_5720_(), 0.3F, 1.5F);
        if (boss.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    startPos.f_82479_, startPos.f_82480_, startPos.f_82481_,
                    10, 0.3, 0.3, 0.3, 0.02);
        }
    }

    // ========== 防御 ==========
    public float reduceDamage(float amount) {
        return amount * DAMAGE_REDUCTION;
    }

    /**
     * Zeroes the arrow timer, cooldown and remaining burst count so no burst or shot resumes from
     * old counts.
     */
    public void onDeath() {
        lightningArrowTimer = 0;
        lightningArrowCooldown = 0;
        burstRemaining = 0;
    }

    // ========== 工具 ==========
    private float getPhaseDamageMultiplier() {
        // A switch expression over the enum with no default must name every Phase constant, so
        // adding one needs a case here.
        return switch (boss.getCurrentPhase()) {
            case WIND -> 1.0f;
            case BLOOD, THUNDER -> 2.0f;
            case FINAL -> 4.0f;
        };
    }

    /**
     * True while either the hammer or the impale windup is running.
     */
    public boolean isAnyPending() {
        return isHammerPending || isImpalePending;
    }
}
