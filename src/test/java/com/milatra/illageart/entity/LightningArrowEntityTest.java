/*
 * Spawns a thunder judge and a pig 18 blocks apart along z, gives the judge the pig as its target
 * and runs 90 ticks. It then checks three things: the pig lost exactly 20 of its 100 health, it is
 * moving away from the judge, and no lightning arrow is left in a box grown by 40 around the
 * judge.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class LightningArrowEntityTest {
    @Test
    void theJudgesArrowHomesOnItsTargetAndHitsForTwenty() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = w.spawn(ModEntities.THUNDER_JUDGE.get(), 20.5, 64, 20.5);
        judge.m_21557_(true);
        judge.m_21153_(40.0F);
        Pig pig = w.spawn(EntityType.f_20510_, 20.5, 64, 38.5);
        pig.m_21557_(true);
        pig.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        pig.m_21153_(100.0F);
        judge.m_6710_(pig);
        AABB box = judge.m_20191_().m_82400_(40);
        for (int t = 1; t <= 90; t++) {
            // Reseeding the judge's random source every 20 ticks makes it replay the same rolls
            // each time, so the shot's timing and path repeat from run to run.
            if (t % 20 == 0) judge.m_217043_().setSeed(2992L);
            w.tick(1);
        }
        // 100 - 20 = 80, so a single arrow hit of 20 is expected, not several hits.
        assertEquals(80.0F, pig.m_21223_(), 1.0E-4);
        // The judge stands at z 20.5 and the pig at z 38.5, so a positive z velocity points away
        // from the judge.
        assertTrue(pig.m_20184_().f_82481_ > 0, "knocked away from the judge");
        assertTrue(w.level.m_6443_(LightningArrowEntity.class, box, e -> true).isEmpty(), "gone after its hit");
    }
}
