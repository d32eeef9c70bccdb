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

class PhaseSkillBaseTest {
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
    void aChannelStopsTheJudgeTheDifficultyScalesTheDamageForItsSixtyTicks() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.HARD);
        ThunderJudgeEntity judge = judge(w, 668.0F);
        Pig target = pig(w, 26.5, 20.5);
        Pig near = pig(w, 20.5, 25.0);
        near.m_21051_(Attributes.f_22276_).m_22100_(200.0);
        near.m_21153_(200.0F);
        judge.m_6710_(target);
        judge.m_20334_(0.3, 0, 0.3);
        decide(w, judge, 4986L, 0L);
        assertEquals(0.0, judge.m_20184_().m_82553_(), 0.1, "braked for the channel");
        w.tick(20);
        assertEquals(200.0F - 9.0F * 4.0F, near.m_21223_(), 1.0E-4, "hard hits four times as hard");
        w.tick(40);
        assertEquals(200.0F - 3 * 36.0F, near.m_21223_(), 1.0E-4, "three hits in the 60-tick channel");
        assertTrue(judge.m_6084_());
    }
}
