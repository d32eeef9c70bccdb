/*
 * Two Blood projectiles start about eight blocks from a frozen pig and from the test player. After
 * sixty ticks both must be gone, the pig must be at 4 health and the player at 13, seven below a
 * full 20.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class BloodProjectileEntityTest {
    @Test
    void itHomesOnTheNearestLivingThingAndHitsPlayersForSevenOthersForSixteen() {
        TestWorld w = new TestWorld();
        Pig pig = w.spawn(EntityType.f_20510_, 60.5, 64, 0.5);
        pig.m_21557_(true);
        // Neither projectile is given a velocity or a target, so reaching its victim depends on
        // the homing the test name describes.
        BloodProjectileEntity atPig = w.spawn(ModEntities.BLOOD_PROJECTILE.get(), 52.5, 68, 4.5);
        BloodProjectileEntity atPlayer = w.spawn(ModEntities.BLOOD_PROJECTILE.get(), -7.5, 68, -3.5);
        w.tick(60);
        assertTrue(atPig.m_213877_() && atPlayer.m_213877_());
        assertEquals(4.0F, pig.m_21223_(), 1.0E-4);
        assertEquals(13.0F, w.player.m_21223_(), 1.0E-4);
    }
}
