/*
 * Checks instant death at amplifier 4 on a pig. A hit of 1 only subtracts 1, and a later hit of 2
 * leaves it dead with exactly 0 health.
 */
package com.milatra.illageart.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class InstantDeathEffectTest {
    @Test
    void atLevelFiveEveryHitAboveOneKillsOutrightOnce() {
        TestWorld world = new TestWorld();
        Pig pig = world.spawn(EntityType.f_20510_, 3.5, 64, 0.5);
        pig.m_7292_(new MobEffectInstance(ModEffects.INSTANT_DEATH.get(), 200, 4));
        // Health is read before any hit, so the check below works whatever the pig's maximum is.
        float full = pig.m_21223_();
        // a hit of 1 never rolls
        pig.m_6469_(world.level.m_269111_().m_269264_(), 1.0F);
        assertEquals(full - 1.0F, pig.m_21223_(), 1.0E-4);
        // Twenty ticks pass between the hits, so the second is not taken while the pig is still
        // recovering from the first.
        world.tick(20);
        pig.m_6469_(world.level.m_269111_().m_269264_(), 2.0F);
        assertTrue(pig.m_21224_());
        assertEquals(0.0F, pig.m_21223_());
    }
}
