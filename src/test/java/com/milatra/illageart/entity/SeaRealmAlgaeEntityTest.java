/*
 * Tests for the sea realm algae, each run in a fresh TestWorld. The first builds a block of water
 * around the spawn, waits for the player's m_21223_ value to first drop from 20, and checks the
 * algae's target, the drop of 6, the player's x motion and the algae's own value of 40. The second
 * spawns the algae with no water placed and checks that its value falls after 1 tick and keeps
 * falling over 200 more.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

class SeaRealmAlgaeEntityTest {
    @Test
    void inWaterItTargetsThePlayerAndBitesForSixWithKnockback() {
        TestWorld w = new TestWorld();
        // Puts the default state of Blocks.f_49990_ at height 64 over the 17 by 17 square from -8
        // to 8, which covers the algae's spawn at x 2.5.
        for (int x = -8; x <= 8; x++) for (int z = -8; z <= 8; z++) w.level.m_46597_(new BlockPos(x, 64, z), Blocks.f_49990_.m_49966_());
        SeaRealmAlgaeEntity algae = w.spawn(ModEntities.SEA_REALM_ALGAE.get(), 2.5, 64, 0.5);
        algae.m_217043_().setSeed(0);
        // The loop stops on the first tick the player's value leaves 20, or after 100 ticks, so
        // the checks below see one bite.
        for (int i = 0; i < 100 && w.player.m_21223_() == 20; i++) w.tick(1);
        assertSame(w.player, algae.m_5448_());
        assertEquals(20 - 6, w.player.m_21223_(), 1e-3);
        // A negative x motion is what the test takes as the knockback.
        assertTrue(w.player.m_20184_().f_82479_ < 0);
        assertEquals(40, algae.m_21223_(), 1e-3);
    }

    @Test
    void outOfWaterItDriesOut() {
        TestWorld w = new TestWorld();
        // In this world nothing has been placed, so the algae at x 30.5 starts out of water.
        SeaRealmAlgaeEntity algae = w.spawn(ModEntities.SEA_REALM_ALGAE.get(), 30.5, 64, 0.5);
        w.tick(1);
        assertTrue(algae.m_21223_() < 40);
        w.tick(200);
        // The value is below 40 after 1 tick and must be below 30 after 201 ticks in all.
        assertTrue(algae.m_21223_() < 30);
    }
}
