/*
 * Tests for the syringe. One fired along -z at 0.8 a tick must be removed within 10 ticks, after
 * taking 1 from the player and applying a level-one f_19614_ effect close to 60 ticks long. One
 * spawned at height 100, where it meets nothing, must still be there after 200 ticks and be
 * removed on tick 201.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

class SyringeEntityTest {
    @Test
    void aSyringeHitsForOneMagicAndPoisonsThenIsGone() {
        TestWorld w = new TestWorld();
        // Same start and speed as the water ball test, but with no owner set.
        SyringeEntity syringe = w.spawn(ModEntities.SYRINGE.get(), 0.5, 64.8, 4.5);
        syringe.m_20334_(0, 0, -0.8);
        for (int i = 0; i < 10 && !syringe.m_213877_(); i++) w.tick(1);
        assertTrue(syringe.m_213877_());
        assertEquals(19.0F, w.player.m_21223_(), 1.0E-4);
        MobEffectInstance poison = w.player.m_21124_(MobEffects.f_19614_);
        assertEquals(0, poison.m_19564_());
        // Amplifier 0 is the first level; a duration above 55 and up to 60 leaves room for the few
        // ticks that passed since the hit.
        assertTrue(poison.m_19557_() > 55 && poison.m_19557_() <= 60);
    }

    @Test
    void aSyringeThatHitsNothingIsGoneAfterTwoHundredTicks() {
        TestWorld w = new TestWorld();
        SyringeEntity syringe = w.spawn(ModEntities.SYRINGE.get(), 0.5, 100, 0.5);
        w.tick(200);
        // Alive after exactly 200 ticks and removed after 201, so the limit is 200 ticks with none
        // to spare.
        assertFalse(syringe.m_213877_());
        w.tick(1);
        assertTrue(syringe.m_213877_());
    }
}
