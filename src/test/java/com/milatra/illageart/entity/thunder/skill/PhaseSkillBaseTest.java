/*
 * Checks the shared rules of a channelled skill. The judge must stop moving while it channels, the
 * hits must scale with difficulty (HARD, here), and a 60-tick channel must hit three times.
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class PhaseSkillBaseTest {
    @Test
    void aChannelStopsTheJudgeTheDifficultyScalesTheDamageForItsSixtyTicks() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.HARD);
        ThunderJudgeEntity judge = judge(w, 668.0F);
        Pig target = pig(w, 26.5, 20.5);
        Pig near = pig(w, 20.5, 25.0);
        // Near gets 200 health so that three hard hits, 108 in all, leave it alive.
        near.m_21051_(Attributes.f_22276_).m_22100_(200.0);
        near.m_21153_(200.0F);
        judge.m_6710_(target);
        // The judge is given speed first, so the brake shows as a drop to near zero.
        judge.m_20334_(0.3, 0, 0.3);
        decide(w, judge, 4986L, 0L);
        assertEquals(0.0, judge.m_20184_().m_82553_(), 0.1, "braked for the channel");
        w.tick(20);
        // At HARD one hit is 9 × 4 = 36, where EASY gives 9 in the wind tests.
        assertEquals(200.0F - 9.0F * 4.0F, near.m_21223_(), 1.0E-4, "hard hits four times as hard");
        w.tick(40);
        // Three hits of 36 in the 60-tick channel leave 200 − 108 = 92.
        assertEquals(200.0F - 3 * 36.0F, near.m_21223_(), 1.0E-4, "three hits in the 60-tick channel");
        assertTrue(judge.m_6084_());
    }
}
