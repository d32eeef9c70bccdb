/*
 * Checks a piranha that bites a player 2 blocks away. It deals exactly 8 per bite, with successive
 * bites exactly 30 ticks apart. A second test has it pick a nearby spider as its target and shrug
 * off damage from a leave golem, and it counts the botanist as an ally.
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

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;

class PiranhaEntityTest {
    @Test
    void bitesPlayersWithinThreeForEightEveryThirtyTicks() {
        TestWorld w = new TestWorld();
        w.player.m_21051_(Attributes.f_22276_).m_22100_(100);
        w.player.m_21153_(100);
        w.player.m_21051_(Attributes.f_22278_).m_22100_(1);
        // The piranha is 2 blocks from the player at x 0.5, inside the three-block bite range.
        PiranhaEntity piranha = w.spawn(ModEntities.PIRANHA.get(), 2.5, 64, 0.5);
        List<Integer> hitTicks = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            float before = w.player.m_21223_();
            w.tick(1);
            if (w.player.m_21223_() < before) {
                // Each health drop must be a single bite of 8.
                assertEquals(8, before - w.player.m_21223_(), 1e-3);
                hitTicks.add(i);
            }
        }
        assertSame(w.player, piranha.m_5448_());
        assertTrue(hitTicks.size() >= 2, hitTicks.toString());
        // Any two bites in a row are exactly 30 ticks apart. With 100 ticks run, at least two
        // bites must land.
        for (int i = 1; i < hitTicks.size(); i++) assertEquals(30, hitTicks.get(i) - hitTicks.get(i - 1));
    }

    @Test
    void targetsArthropodsIgnoresAlliesAndCountsTheBotanistAsOne() {
        TestWorld w = new TestWorld();
        PiranhaEntity piranha = w.spawn(ModEntities.PIRANHA.get(), 100.5, 64, 0.5);
        var spider = w.spawn(EntityType.f_20479_, 102.5, 64, 0.5);
        spider.m_21557_(true); // a wandering spider may leave its reach
        // Ticks until a target is chosen, up to 200 ticks, then checks that it is the spider 2
        // blocks away.
        for (int i = 0; i < 200 && piranha.m_5448_() == null; i++) w.tick(1);
        assertSame(spider, piranha.m_5448_());
        var golem = ModEntities.LEAVE_GOLEM.get().m_20615_(w.level);
        // A hit sourced from a leave golem is rejected, and the piranha's health stays at 16.
        assertFalse(piranha.m_6469_(w.level.m_269111_().m_269333_(golem), 5));
        assertEquals(16, piranha.m_21223_(), 1e-3);
        assertTrue(piranha.m_7307_(ModEntities.BOTANIST.get().m_20615_(w.level)));
    }
}
