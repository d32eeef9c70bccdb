/*
 * Exercises the mimic. It stays put as a chest until a right-click makes it target the player and
 * fly toward them. It is also checked that its first hit from range deals 12 and a later close hit
 * deals 15, and that about 100 ticks of burning while still a chest kill it.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;

class MimicEntityTest {
    @Test
    void rightClickRevealsItAndItFliesAtThePlayer() {
        TestWorld w = new TestWorld();
        MimicEntity mimic = w.spawn(ModEntities.MIMIC.get(), 12.5, 64, 0.5);
        w.tick(20);
        // Twenty ticks pass without the mimic moving from x 12.5, so an unrevealed mimic does not
        // wander.
        assertEquals(12.5, mimic.m_20185_(), 1e-6);
        // The right-click's result must pass its check, and it must leave the player as the
        // mimic's target.
        assertTrue(w.player.m_36157_(mimic, InteractionHand.MAIN_HAND).m_19077_());
        assertSame(w.player, mimic.m_5448_());
        w.tick(5);
        // Within 5 ticks its x falls below 10.5, more than 2 blocks toward the player.
        assertTrue(mimic.m_20185_() < 10.5, "x " + mimic.m_20185_());
    }

    @Test
    void smashesForTwelveFromAfarThenBitesForFifteenUpClose() {
        TestWorld w = new TestWorld();
        w.player.m_21051_(Attributes.f_22276_).m_22100_(200);
        w.player.m_21153_(200);
        MimicEntity mimic = w.spawn(ModEntities.MIMIC.get(), 8.0, 64, 0.5);
        // Seed 3 fixes which attack comes when, so the hit sequence below repeats.
        mimic.m_217043_().setSeed(3);
        w.player.m_5706_(mimic);
        List<Float> hits = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            float before = w.player.m_21223_();
            w.tick(1);
            // Only ticks where health fell are recorded, each as the size of that drop.
            if (w.player.m_21223_() < before) hits.add(before - w.player.m_21223_());
        }
        // The mimic starts 7.5 blocks from the player, so the first landed hit is the ranged smash
        // worth 12.
        assertEquals(12, hits.get(0), 1e-3);
        assertTrue(hits.contains(15F), hits.toString());
    }

    @Test
    void burningAsAChestForHundredTicksKillsIt() {
        TestWorld w = new TestWorld();
        MimicEntity mimic = w.spawn(ModEntities.MIMIC.get(), 12.5, 64, 0.5);
        mimic.m_20254_(10);
        // Alive after 95 burning ticks and dead by 105, which places the kill at about 100 ticks.
        w.tick(95);
        assertTrue(mimic.m_6084_());
        w.tick(10);
        assertFalse(mimic.m_6084_());
    }
}
