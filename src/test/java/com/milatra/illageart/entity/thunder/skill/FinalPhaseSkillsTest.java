/*
 * Checks the Thunder Judge's FINAL phase at 60 health. The judge must carry two amplifier-1
 * effects and borrow the wind phase's whirlwind as its big skill. Final judgment must charge for a
 * second and then hurt the target in proportion to its speed.
 */
package com.milatra.illageart.entity.thunder.skill;

import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.decide;
import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.judge;
import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.pig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class FinalPhaseSkillsTest {
    @Test
    void theFinalJudgeHasStrengthTwoAndSpeedTwoAndItsBigSkillIsAnotherPhasesBigSkill() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.EASY);
        ThunderJudgeEntity judge = judge(w, 60.0F);
        Pig target = pig(w, 26.5, 20.5);
        // Near is 4.5 blocks from the judge; the target is 6 away.
        Pig near = pig(w, 20.5, 25.0);
        judge.m_6710_(target);
        // With both seeds 4986 the big skill drawn is the whirlwind; its 9-point hit matches the
        // wind phase test.
        decide(w, judge, 4986L, 4986L);
        assertEquals(ThunderJudgeEntity.Phase.FINAL, judge.getCurrentPhase());
        assertEquals(1, judge.m_21124_(MobEffects.f_19600_).m_19564_());
        assertEquals(1, judge.m_21124_(MobEffects.f_19596_).m_19564_());
        w.tick(20);
        assertEquals(91.0F, near.m_21223_(), 1.0E-4, "the wind phase's whirlwind");
    }

    @Test
    void finalJudgmentChargesOneSecondThenPunishesTheTargetsSpeed() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.EASY);
        ThunderJudgeEntity judge = judge(w, 60.0F);
        Pig target = pig(w, 26.5, 20.5);
        judge.m_6710_(target);
        decide(w, judge, 1L, 4242L);
        // The target gets speed before the charge; through the 19 charging ticks it must lose
        // nothing.
        target.m_20334_(1.0, 0, 0);
        w.tick(19);
        assertEquals(100.0F, target.m_21223_(), "still charging");
        w.tick(2);
        // Speed is given again just before the measured tick, since the message says damage is
        // speed × 5 × factor per tick.
        target.m_20334_(1.0, 0, 0);
        w.tick(1);
        assertTrue(target.m_21223_() < 100.0F, "speed x 5 x factor a tick");
    }
}
