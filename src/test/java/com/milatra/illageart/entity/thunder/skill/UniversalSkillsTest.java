/*
 * Checks skills the Thunder Judge can use in any phase: hammer smash, impale, and the lightning
 * arrows at low health. Damage is 24 or 12 times the phase factor, measured on a pig placed in
 * reach, with the ticks counted from the decision.
 */
package com.milatra.illageart.entity.thunder.skill;

import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.decide;
import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.judge;
import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.pig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.entity.LightningArrowEntity;
import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class UniversalSkillsTest {
    @Test
    void hammerSmashHitsTwentyFourTimesThePhaseFactorWithinTwoAndStealsLife() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 600.0F);
        // The target is 2 blocks off, just within the smash's reach.
        Pig target = pig(w, 22.5, 20.5);
        judge.m_6710_(target);
        decide(w, judge, 4986L, 0L);
        w.tick(16);
        // The smash has not landed after 16 ticks; one more tick must take off 24.
        assertEquals(100.0F, target.m_21223_());
        w.tick(1);
        assertEquals(76.0F, target.m_21223_(), 1.0E-4);
        // The judge gains 12 × 0.68 = 8.16 from the hit.
        assertEquals(600.0F + 12.0F * 0.68F, judge.m_21223_(), 1.0E-3);
    }

    @Test
    void impaleHitsTwelveTimesThePhaseFactorAlongFourBlocks() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 400.0F);
        Pig target = pig(w, 23.5, 20.5);
        judge.m_6710_(target);
        // At 400 health, BLOOD, seed 12962 gives impale, and the target 3 blocks off is on its
        // line.
        decide(w, judge, 12962L, 0L);
        w.tick(14);
        assertEquals(100.0F - 24.0F, target.m_21223_(), 1.0E-4, "12 x 2 in BLOOD");
    }

    @Test
    void lightningArrowsComeEveryFiftyTicksBelowFiftyHealth() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 40.0F);
        // The target is 20 blocks away along z, inside the 30-block search box.
        Pig target = pig(w, 20.5, 40.5);
        judge.m_6710_(target);
        AABB box = judge.m_20191_().m_82400_(30);
        for (int t = 1; t <= 60; t++) {
            // Reseeding every 20 ticks makes each decision draw the same roll.
            if (t % 20 == 0) judge.m_217043_().setSeed(2992L);
            w.tick(1);
            if (t == 50) assertTrue(w.level.m_6443_(LightningArrowEntity.class, box, e -> true).isEmpty());
            // No arrow exists at tick 50, and exactly one exists at tick 51.
            if (t == 51) assertEquals(1, w.level.m_6443_(LightningArrowEntity.class, box, e -> true).size());
        }
    }
}
