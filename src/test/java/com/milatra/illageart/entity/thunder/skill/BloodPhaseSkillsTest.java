/*
 * Checks the Thunder Judge's BLOOD phase skills against the still pigs from ThunderJudges. In each
 * test the judge targets a pig, then decide seeds the judge's random and the level's random right
 * before the 20th tick. Those seeds choose the skill, so changing how skills are drawn changes
 * which seeds the tests need. Damage is read from a pig placed within the skill's reach, while the
 * target itself sits out of that reach.
 */
package com.milatra.illageart.entity.thunder.skill;

import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.decide;
import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.judge;
import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.pig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.entity.GuardEntity;
import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class BloodPhaseSkillsTest {
    @Test
    void theBloodJudgeRegeneratesAndItsTyphoonHitsSixTimesTheFactorWithWitherTwoWithinSix() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.EASY);
        // 400 health puts the judge in BLOOD, as the last test asserts.
        ThunderJudgeEntity judge = judge(w, 400.0F);
        Pig target = pig(w, 28.5, 20.5);
        // Near sits 5.5 blocks from the judge, within six; the target is 8 away.
        Pig near = pig(w, 20.5, 26.0);
        judge.m_6710_(target);
        // With these seeds the skill is the typhoon.
        decide(w, judge, 4986L, 0L);
        assertEquals(ThunderJudgeEntity.Phase.BLOOD, judge.getCurrentPhase());
        assertEquals(1, judge.m_21124_(MobEffects.f_19605_).m_19564_());
        w.tick(20);
        // One hit costs 6 at EASY, so the factor here is 1, and the target out of reach keeps 100.
        assertEquals(94.0F, near.m_21223_(), 1.0E-4);
        assertEquals(1, near.m_21124_(MobEffects.f_19615_).m_19564_());
        assertEquals(100.0F, target.m_21223_());
    }

    @Test
    void juryCallsFourAllyGuardsOnTheTarget() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 400.0F);
        Pig target = pig(w, 28.5, 20.5);
        judge.m_6710_(target);
        // Judge roll 1 with level roll 0 chooses the jury call.
        decide(w, judge, 1L, 0L);
        w.tick(18);
        List<GuardEntity> guards = w.level.m_6443_(GuardEntity.class, judge.m_20191_().m_82400_(8), e -> true);
        assertEquals(4, guards.size());
        assertTrue(guards.stream().allMatch(g -> judge.isAlly(g) && g.m_5448_() == target));
    }

    @Test
    void bloodSignalPulsesThreeTimesForATenthOfMaxHealthPlusFiveWithinFive() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.EASY);
        ThunderJudgeEntity judge = judge(w, 400.0F);
        Pig target = pig(w, 28.5, 20.5);
        // Near is 4 blocks from the judge, within five.
        Pig near = pig(w, 20.5, 24.5);
        judge.m_6710_(target);
        decide(w, judge, 1L, 4242L);
        w.tick(12);
        // One pulse costs a tenth of the pig's 100 maximum plus 5, so 15.
        assertEquals(85.0F, near.m_21223_(), 1.0E-4);
        assertTrue(judge.m_21223_() >= 400.0F + 2 * 12.0F * 0.68F - 1.0E-3, "life steal at twice the base in BLOOD");
        w.tick(20);
        // Three pulses take 45 in all, and the next 20 ticks add nothing.
        assertEquals(55.0F, near.m_21223_(), 1.0E-4, "three pulses");
        w.tick(20);
        assertEquals(55.0F, near.m_21223_(), 1.0E-4);
    }

    @Test
    void leavingTheBloodPhaseEndsItsRegeneration() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 400.0F);
        w.tick(1);
        assertEquals(ThunderJudgeEntity.Phase.BLOOD, judge.getCurrentPhase());
        // At 200 health the phase is THUNDER by the next tick, and the regeneration must be gone.
        judge.m_21153_(200.0F);
        w.tick(1);
        assertEquals(ThunderJudgeEntity.Phase.THUNDER, judge.getCurrentPhase());
        assertFalse(judge.m_21023_(MobEffects.f_19605_));
    }
}
