/*
 * Checks that a ginkgo nut sprite owned by a ginkgo killer reaches and bites the player for 2
 * health every 40 ticks. It also checks that a sprite too far from its owner, or whose owner has
 * died, is removed on the next tick.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

class GinkgoNutSpriteEntityTest {
    @Test
    void itFloatsToItsTargetBitesForTwoEveryFortyTicksAndVanishesWithItsOwnerDeadOrFarAway() {
        TestWorld world = new TestWorld();
        GinkgoKillerEntity killer = world.spawn(ModEntities.GINKGO_KILLER.get(), 18.5, 64, 0.5);
        GinkgoNutSpriteEntity sprite = world.spawn(ModEntities.GINKGO_NUT_SPRITE.get(), 6.5, 64.5, 0.5);
        sprite.setOwner(killer);
        sprite.m_6710_(world.player);
        List<Integer> hits = new ArrayList<>();
        for (int t = 0; t < 150; t++) {
            float health = world.player.m_21223_();
            // Holding the player at (0.5, 64, 0.5) gives the sprite a fixed target to close on.
            world.player.m_6034_(0.5, 64, 0.5);
            world.tick(1);
            if (world.player.m_21223_() < health) {
                assertEquals(2.0F, health - world.player.m_21223_());
                assertTrue(sprite.m_20270_(world.player) <= 2.0F);
                hits.add(t);
            }
        }
        assertTrue(hits.size() >= 3, hits.toString());
        for (int i = 1; i < hits.size(); i++) assertEquals(40, hits.get(i) - hits.get(i - 1));

        // This sprite starts 32.5 blocks from the killer and is gone after one tick, while the
        // first sprite, nearer, stays.
        GinkgoNutSpriteEntity strayed = world.spawn(ModEntities.GINKGO_NUT_SPRITE.get(), -14.0, 65, 0.5);
        strayed.setOwner(killer);
        world.tick(1);
        assertTrue(strayed.m_213877_());
        assertFalse(sprite.m_213877_());
        killer.m_6074_();
        world.tick(1);
        assertTrue(sprite.m_213877_());
    }
}
