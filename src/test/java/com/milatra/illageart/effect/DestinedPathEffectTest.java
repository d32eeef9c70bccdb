/*
 * Checks destined path on a player. A hit of 30 leaves the player at 10 instead of killing them,
 * removes the effect and grants f_19606_ at amplifier 1. Other hits are dodged at a rate the
 * second test bounds to 25 to 55 of 200.
 */
package com.milatra.illageart.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

class DestinedPathEffectTest {
    @Test
    void aFatalHitIsSurvivedAtHalfHealthWithResistanceII() {
        TestWorld world = new TestWorld();
        Player player = world.player;
        player.m_7292_(new MobEffectInstance(ModEffects.DESTINED_PATH.get(), 600, 0));
        // The single hit of 30 is expected to be survived at 10.
        player.m_6469_(world.level.m_269111_().m_269264_(), 30.0F);
        assertEquals(10.0F, player.m_21223_(), 1.0E-4);
        assertFalse(player.m_21023_(ModEffects.DESTINED_PATH.get()));
        assertEquals(1, player.m_21124_(MobEffects.f_19606_).m_19564_());
    }

    @Test
    void aboutOneOtherHitInFiveIsDodged() {
        TestWorld world = new TestWorld();
        Player player = world.player;
        // Seeding the player's random source with 7 makes the dodge count repeatable between runs.
        player.m_217043_().setSeed(7L);
        player.m_7292_(new MobEffectInstance(ModEffects.DESTINED_PATH.get(), 600, 0));
        int dodged = 0;
        for (int i = 0; i < 200; i++) {
            // Health is reset to 20 each round, so an unchanged 20 after the hit counts as a
            // dodge.
            player.m_21153_(20.0F);
            // f_19802_ is zeroed before every hit; otherwise a hit could be skipped for another
            // reason and miscounted as a dodge.
            player.f_19802_ = 0;
            player.m_6469_(world.level.m_269111_().m_269264_(), 1.0F);
            if (player.m_21223_() == 20.0F) dodged++;
        }
        // A one-in-five rate gives about 40 of 200; the bounds allow 25 to 55.
        assertTrue(dodged >= 25 && dodged <= 55, "dodged " + dodged);
        // Dodging does not use up the effect.
        assertTrue(player.m_21023_(ModEffects.DESTINED_PATH.get()));
    }
}
