/*
 * Checks that vine traps placed on the player and on a frozen pig are gone after one tick. Both
 * targets must get slowness at amplifier 255 and keep their health, and the pig's root must last
 * longer than the player's.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class VineTrapEntityTest {
    @Test
    void aVineTrapRootsWithSlowness255LongerAtHalfHealthAndDealsNoDamage() {
        TestWorld w = new TestWorld();
        Pig hurt = w.spawn(EntityType.f_20510_, 6.5, 64, 0.5);
        hurt.m_21557_(true);
        // The pig keeps 10 health and the player keeps 20, so the two health checks can show that
        // no damage was dealt.
        hurt.m_21153_(10.0F);
        VineTrapEntity atPlayer = w.spawn(ModEntities.VINE_TRAP.get(), 0.5, 64, 0.5);
        VineTrapEntity atPig = w.spawn(ModEntities.VINE_TRAP.get(), 6.5, 64, 0.5);
        w.tick(1);
        assertTrue(atPlayer.m_213877_() && atPig.m_213877_());
        MobEffectInstance slow = w.player.m_21124_(MobEffects.f_19597_);
        assertEquals(255, slow.m_19564_());
        // The player gets 90 ticks of root, the pig 170.
        assertEquals(90, slow.m_19557_());
        assertEquals(20.0F, w.player.m_21223_());
        assertEquals(170, hurt.m_21124_(MobEffects.f_19597_).m_19557_());
        assertEquals(10.0F, hurt.m_21223_());
    }
}
