/*
 * Checks one hit from the soul blaze projectile on Hard difficulty. A pig is placed in its path,
 * and the projectile is set moving along -z at 0.5 a tick. The test ticks until the pig carries
 * the SOUL_BLAZE effect, then checks a loss of 1, the effect's duration of 30 and amplifier of 1,
 * and that the projectile is gone 5 ticks later.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.effect.ModEffects;

import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class SoulBlazeProjectileTest {
    @Test
    void aHitDealsOneSoulBlazeDamageAndGivesSoulBlazeStrongerOnHard() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.HARD);
        Pig pig = w.spawn(EntityType.f_20510_, 6.5, 64, 0.5);
        pig.m_21557_(true);
        // It starts 5 along z from the pig and half a block up, so at 0.5 a tick it gets there in
        // about 10 ticks; the loop allows 30.
        SoulBlazeProjectile blaze = w.spawn(ModEntities.SOUL_BLAZE_PROJECTILE.get(), 6.5, 64.5, 5.5);
        blaze.m_20242_(true);
        blaze.m_20334_(0, 0, -0.5);
        MobEffectInstance effect = null;
        // The loop ends on the first tick the pig has the effect, so the checks below see the
        // state right after the hit.
        for (int i = 0; i < 30 && effect == null; i++) {
            w.tick(1);
            effect = pig.m_21124_(ModEffects.SOUL_BLAZE.get());
        }
        assertEquals(19.0F, pig.m_21223_(), 1.0E-4);
        assertEquals(30, effect.m_19557_());
        // Amplifier 1 is the second level, the "stronger" effect the test expects on Hard.
        assertEquals(1, effect.m_19564_());
        w.tick(5);
        assertTrue(blaze.m_213877_());
    }
}
