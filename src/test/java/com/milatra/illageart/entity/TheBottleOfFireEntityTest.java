/*
 * Checks the area effect of TheBottleOfFireEntity, dropped from 2 above x 2.5 at 0.5 a tick
 * downward. Once it is removed, the player and a pig 2 from the landing must each be at 11.5 and
 * have m_20094_() above 380. A pig 10 away must still be at 20 with m_6060_() false.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class TheBottleOfFireEntityTest {
    @Test
    void everyLivingThingWithinFourOfTheLandingBurnsAndTakesEightAndAHalf() {
        TestWorld w = new TestWorld();
        Pig near = w.spawn(EntityType.f_20510_, 4.5, 64, 0.5);
        Pig far = w.spawn(EntityType.f_20510_, 12.5, 64, 0.5);
        near.m_21557_(true);
        far.m_21557_(true);
        // Near pig 2 from the landing, far pig 10 away, against the radius of 4 in the test name.
        TheBottleOfFireEntity bottle = w.spawn(ModEntities.THE_BOTTLE_OF_FIRE.get(), 2.5, 66, 0.5);
        bottle.m_20334_(0, -0.5, 0);
        for (int i = 0; i < 10 && !bottle.m_213877_(); i++) w.tick(1);
        assertTrue(bottle.m_213877_());
        // 20 less 8.5 is 11.5, the same for the player and the near pig.
        assertEquals(11.5F, w.player.m_21223_(), 1.0E-4);
        assertEquals(11.5F, near.m_21223_(), 1.0E-4);
        // 20 seconds is 400 ticks, so more than 380 left allows for the few ticks that have passed
        // since the landing.
        assertTrue(near.m_20094_() > 380 && w.player.m_20094_() > 380, "burning for 20 s");
        assertEquals(20.0F, far.m_21223_());
        assertTrue(!far.m_6060_());
    }
}
