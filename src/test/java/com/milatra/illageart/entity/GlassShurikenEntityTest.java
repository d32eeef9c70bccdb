/*
 * Checks a glass shuriken's light fall, its hit on a pig with knockback and a breaking sound, and
 * its removal after 100 ticks when it hits nothing.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class GlassShurikenEntityTest {
    @Test
    void aShurikenFallsLightlyHitsForItsStoredDamageWithKnockbackAndBreaks() {
        TestWorld w = new TestWorld();
        Pig pig = w.spawn(EntityType.f_20510_, 6.5, 64, 0.5);
        pig.m_21557_(true);
        GlassShurikenEntity shuriken = w.spawn(ModEntities.GLASS_SHURIKEN.get(), 6.5, 64.6, 4.5);
        shuriken.m_20334_(0, 0, -0.8);
        w.tick(1);
        // After one tick its vertical speed is exactly −0.03.
        assertEquals(-0.03, shuriken.m_20184_().f_82480_, 1.0E-4);
        for (int i = 0; i < 10 && !shuriken.m_213877_(); i++) w.tick(1);
        assertTrue(shuriken.m_213877_());
        assertEquals(16.0F, pig.m_21223_(), 1.0E-4);
        // Knockback shows as a z speed below −0.2, in the same direction as its flight.
        assertTrue(pig.m_20184_().f_82481_ < -0.2, "pushed along the flight");
        assertTrue(w.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11983_));
    }

    @Test
    void aShurikenThatHitsNothingBreaksAfterItsLifetime() {
        TestWorld w = new TestWorld();
        GlassShurikenEntity shuriken = w.spawn(ModEntities.GLASS_SHURIKEN.get(), 0.5, 200, 0.5);
        // Still present after 100 ticks and removed on the 101st.
        w.tick(100);
        assertTrue(!shuriken.m_213877_());
        w.tick(1);
        assertTrue(shuriken.m_213877_());
    }
}
