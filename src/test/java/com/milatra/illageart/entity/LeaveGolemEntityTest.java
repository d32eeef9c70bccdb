/*
 * Checks the leave golem's timed swing and its tolerance of the botanist's side. The swing test
 * uses the first tick with the swing sound as its clock and looks at the player's health 10 and 12
 * ticks later. Hits from a piranha are refused, and a botanist counts as an ally.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.sounds.SoundEvents;

class LeaveGolemEntityTest {
    @Test
    void swingHitsForTwelveOnItsTwelfthTickAndIgnoresTheBotanistsSummons() {
        TestWorld w = new TestWorld();
        LeaveGolemEntity golem = w.spawn(ModEntities.LEAVE_GOLEM.get(), 2.5, 64, 0.5);
        golem.m_6710_(w.player);
        int start = -1;
        for (int i = 0; i < 60 && start < 0; i++) {
            w.tick(1);
            // The tick on which this sound first appears marks the start of the swing.
            if (w.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12630_)) start = i;
        }
        assertTrue(start >= 0);
        w.tick(10);
        assertEquals(20, w.player.m_21223_(), 1e-3);
        w.tick(2);
        // Twelve ticks after the sound the player has dropped from 20 to 8, a hit of 12.
        assertEquals(8, w.player.m_21223_(), 1e-3);

        PiranhaEntity piranha = ModEntities.PIRANHA.get().m_20615_(w.level);
        assertFalse(golem.m_6469_(w.level.m_269111_().m_269333_(piranha), 10));
        // The refused hit leaves the golem at 75.
        assertEquals(75, golem.m_21223_(), 1e-3);
        assertTrue(golem.m_7307_(ModEntities.BOTANIST.get().m_20615_(w.level)));
    }
}
