/*
 * Checks that the light spider bites the player and refuses hits from a dark spider or a spider
 * summoner.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.LivingEntity;

class LightSpiderEntityTest {
    @Test
    void bitesPlayersAndIgnoresItsAllies() {
        TestWorld w = new TestWorld();
        LightSpiderEntity biter = w.spawn(ModEntities.LIGHT_SPIDER.get(), 3.5, 64, 0.5);
        biter.m_217043_().setSeed(1);
        // Ticks for up to 60 ticks, stopping as soon as the player drops below 20.
        for (int i = 0; i < 60 && w.player.m_21223_() == 20; i++) w.tick(1);
        assertSame(w.player, biter.m_5448_());
        // One bite costs the player 7.
        assertEquals(20 - 7, w.player.m_21223_(), 1e-3);
        for (var type : List.of(ModEntities.DARK_SPIDER.get(), ModEntities.SPIDER_SUMMONER.get())) {
            LivingEntity ally = (LivingEntity) type.m_20615_(w.level);
            assertFalse(biter.m_6469_(w.level.m_269111_().m_269333_(ally), 5));
        }
        // Neither ally's hit may lower the spider from 65.
        assertEquals(65, biter.m_21223_(), 1e-3);
    }
}
