package com.milatra.illageart.entity.thunder.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class WindPhaseSkillsTest {
    /** A Thunder Judge at (20.5, 64, 20.5) without its walking AI; its skills and decisions still run. */
    private ThunderJudgeEntity judge(TestWorld w, float health) {
        ThunderJudgeEntity judge = w.spawn(ModEntities.THUNDER_JUDGE.get(), 20.5, 64, 20.5);
        judge.m_21557_(true);
        judge.m_21153_(health);
        return judge;
    }

    /** Ticks to the judge's first skill decision (its 20th tick) with its roll and the level's seeded. */
    private void decide(TestWorld w, ThunderJudgeEntity judge, long roll, long levelRoll) {
        w.tick(19);
        judge.m_217043_().setSeed(roll);
        w.level.f_46441_.setSeed(levelRoll);
        w.tick(1);
    }

    private Pig pig(TestWorld w, double x, double z) {
        Pig pig = w.spawn(EntityType.f_20510_, x, 64, z);
        pig.m_21557_(true);
        pig.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        pig.m_21153_(100.0F);
        return pig;
    }

    @Test
    void theWindJudgeHasSpeedAndItsWhirlwindHitsNineTimesTheFactorWithinFourEveryTwentyTicksWithLifeSteal() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.EASY);
        ThunderJudgeEntity judge = judge(w, 600.0F);
        Pig target = pig(w, 26.5, 20.5);
        Pig near = pig(w, 20.5, 25.0);
        judge.m_6710_(target);
        decide(w, judge, 4986L, 0L);
        assertTrue(judge.m_21023_(MobEffects.f_19596_));
        w.tick(19);
        assertEquals(100.0F, near.m_21223_());
        w.tick(1);
        assertEquals(91.0F, near.m_21223_(), 1.0E-4);
        assertEquals(100.0F, target.m_21223_(), "six away is out of reach");
        assertEquals(600.0F + 12.0F * 0.68F, judge.m_21223_(), 1.0E-3);
        w.tick(20);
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
        Pig near = pig(w, 22.5, 20.5);
        judge.m_6710_(target);
        decide(w, judge, 1L, 0L);
        w.tick(7);
        assertEquals(100.0F, near.m_21223_());
        w.tick(1);
        assertEquals(100.0F - 78.0F * (1.0F - 2.0F / 3.0F * 0.8F), near.m_21223_(), 1.0E-3);
        assertEquals(100.0F, target.m_21223_());
    }
}
