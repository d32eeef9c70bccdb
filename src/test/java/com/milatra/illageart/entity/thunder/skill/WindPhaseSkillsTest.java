/*
 * Checks the Thunder Judge's WIND phase at 600 and 668 health. The whirlwind must hit a close pig
 * every 20 ticks and heal the judge, and it must stop once the target dies. The explosive blast
 * must fall off with distance within three blocks.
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

class WindPhaseSkillsTest {
    @Test
    void theWindJudgeHasSpeedAndItsWhirlwindHitsNineTimesTheFactorWithinFourEveryTwentyTicksWithLifeSteal() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.EASY);
        ThunderJudgeEntity judge = judge(w, 600.0F);
        Pig target = pig(w, 26.5, 20.5);
        // Near is 4.5 blocks from the judge and in reach; the target, 6 away, is not.
        Pig near = pig(w, 20.5, 25.0);
        judge.m_6710_(target);
        decide(w, judge, 4986L, 0L);
        assertTrue(judge.m_21023_(MobEffects.f_19596_));
        w.tick(19);
        assertEquals(100.0F, near.m_21223_());
        w.tick(1);
        // The first hit lands on the 20th tick after the decision, costing 9.
        assertEquals(91.0F, near.m_21223_(), 1.0E-4);
        assertEquals(100.0F, target.m_21223_(), "six away is out of reach");
        assertEquals(600.0F + 12.0F * 0.68F, judge.m_21223_(), 1.0E-3);
        w.tick(20);
        // The next hit comes 20 ticks later: 91 − 9 = 82.
        assertEquals(82.0F, near.m_21223_(), 1.0E-4);
    }

    @Test
    void theWhirlwindStopsWhenTheJudgesTargetDies() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.EASY);
        ThunderJudgeEntity judge = judge(w, 600.0F);
        Pig target = pig(w, 26.5, 20.5);
        Pig near = pig(w, 20.5, 25.0);
        judge.m_6710_(target);
        decide(w, judge, 4986L, 0L);
        w.tick(20);
        assertEquals(91.0F, near.m_21223_(), 1.0E-4);
        // Once the target is dead, near must lose nothing more over the next 20 ticks.
        target.m_6074_();
        w.tick(20);
        assertEquals(91.0F, near.m_21223_(), 1.0E-4);
    }

    @Test
    void explosiveBlastHitsSeventyEightTimesTheFactorFallingOffWithinThree() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.EASY);
        ThunderJudgeEntity judge = judge(w, 668.0F);
        Pig target = pig(w, 26.5, 20.5);
        // Near is 2 blocks out; the target, 6 away, is beyond the blast.
        Pig near = pig(w, 22.5, 20.5);
        judge.m_6710_(target);
        // At this health, judge roll 1 with level roll 0 gives the explosive blast.
        decide(w, judge, 1L, 0L);
        w.tick(7);
        assertEquals(100.0F, near.m_21223_());
        w.tick(1);
        // Falloff example: 78 × (1 − 2/3 × 0.8) = 78 × 0.4667 ≈ 36.4, leaving about 63.6.
        assertEquals(100.0F - 78.0F * (1.0F - 2.0F / 3.0F * 0.8F), near.m_21223_(), 1.0E-3);
        assertEquals(100.0F, target.m_21223_());
    }
}
