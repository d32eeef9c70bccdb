package com.milatra.illageart.entity.thunder.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.entity.LightningArrowEntity;
import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class UniversalSkillsTest {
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
    void hammerSmashHitsTwentyFourTimesThePhaseFactorWithinTwoAndStealsLife() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 600.0F);
        Pig target = pig(w, 22.5, 20.5);
        judge.m_6710_(target);
        decide(w, judge, 4986L, 0L);
        w.tick(16);
        assertEquals(100.0F, target.m_21223_());
        w.tick(1);
        assertEquals(76.0F, target.m_21223_(), 1.0E-4);
        assertEquals(600.0F + 12.0F * 0.68F, judge.m_21223_(), 1.0E-3);
    }

    @Test
    void impaleHitsTwelveTimesThePhaseFactorAlongFourBlocks() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 400.0F);
        Pig target = pig(w, 23.5, 20.5);
        judge.m_6710_(target);
        decide(w, judge, 12962L, 0L);
        w.tick(14);
        assertEquals(100.0F - 24.0F, target.m_21223_(), 1.0E-4, "12 x 2 in BLOOD");
    }

    @Test
    void lightningArrowsComeEveryFiftyTicksBelowFiftyHealth() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 40.0F);
        Pig target = pig(w, 20.5, 40.5);
        judge.m_6710_(target);
        AABB box = judge.m_20191_().m_82400_(30);
        for (int t = 1; t <= 60; t++) {
            if (t % 20 == 0) judge.m_217043_().setSeed(2992L);
            w.tick(1);
            if (t == 50) assertTrue(w.level.m_6443_(LightningArrowEntity.class, box, e -> true).isEmpty());
            if (t == 51) assertEquals(1, w.level.m_6443_(LightningArrowEntity.class, box, e -> true).size());
        }
    }
}
