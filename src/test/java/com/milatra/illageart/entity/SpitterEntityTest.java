/*
 * Tests for the spitter. The first test holds the player at one spot, moving along +z, for 200
 * ticks and records each new LlamaSpit by the tick it first appears. It expects the first spit no
 * earlier than tick 80, then 40 spits 2 ticks apart, with the earliest one owned by the spitter
 * and aimed ahead of the player. The second test calls m_6074_ on 20 seeded spitters and counts
 * the AngerEntity and holy water that appear around each.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SplittableRandom;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.item.ModItems;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.LlamaSpit;
import net.minecraft.world.phys.AABB;

class SpitterEntityTest {
    private static final AABB ALL = new AABB(-100, 0, -100, 100, 200, 100);

    @Test
    void chargesEightyTicksThenSpitsFortyTimesLeadingAMovingPlayer() {
        TestWorld w = new TestWorld();
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        SpitterEntity spitter = w.spawn(ModEntities.SPITTER.get(), 10.5, 64, 0.5);
        spitter.m_6710_(w.player);
        Map<Integer, LlamaSpit> spits = new HashMap<>();
        List<Integer> spitTicks = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            // Each tick the player goes back to 0.5, 64, 0.5 and gets 0.5 of z motion, so the
            // spitter always sees the same moving target.
            w.player.m_6021_(0.5, 64, 0.5);
            w.player.m_20334_(0, 0, 0.5);
            w.tick(1);
            for (LlamaSpit s : w.level.m_6443_(LlamaSpit.class, ALL, e -> true)) {
                // putIfAbsent returns null only the first time an id is seen, so each spit adds
                // one tick index, in the order it appeared.
                if (spits.putIfAbsent(s.m_19879_(), s) == null) spitTicks.add(i);
            }
        }
        assertTrue(spitTicks.get(0) >= 80, "first spit " + spitTicks.get(0));
        // Forty spits 2 ticks apart span 78 ticks, so an 80-tick window from the first spit holds
        // the whole burst.
        List<Integer> burst = spitTicks.stream().filter(t -> t < spitTicks.get(0) + 80).toList();
        assertEquals(40, burst.size());
        for (int i = 1; i < 40; i++) assertEquals(2, burst.get(i) - burst.get(i - 1));
        // The lowest id is the earliest spit created.
        LlamaSpit first = spits.values().stream().min((a, b) -> a.m_19879_() - b.m_19879_()).get();
        assertSame(spitter, first.m_19749_());
        // The spitter and the player share z 0.5, so a z velocity above 0.1 shows the shot is
        // aimed ahead of the player's +z motion.
        assertTrue(first.m_20184_().f_82481_ > 0.1, "velocity " + first.m_20184_());
    }

    @Test
    void deathRaisesAnAngerAtItsTargetAndUsuallyDropsHolyWater() {
        TestWorld w = new TestWorld();
        int waters = 0;
        for (int i = 0; i < 20; i++) {
            // Twenty spitters stand 10 apart at z 40, and each is seeded from SplittableRandom(i)
            // so the count is the same on every run.
            SpitterEntity spitter = w.spawn(ModEntities.SPITTER.get(), -200 + i * 10, 64, 40);
            spitter.m_217043_().setSeed(new SplittableRandom(i).nextLong());
            spitter.m_6710_(w.player);
            spitter.m_6074_();
            AABB around = spitter.m_20191_().m_82400_(2);
            List<AngerEntity> angers = w.level.m_6443_(AngerEntity.class, around, e -> true);
            // Exactly one AngerEntity must appear within 2 of the spitter's box, and it must
            // target the player.
            assertEquals(1, angers.size());
            assertSame(w.player, angers.get(0).m_5448_());
            waters += w.level.m_6443_(ItemEntity.class, around, e -> e.getItem().m_150930_(ModItems.HOLY_WATER.get())).size();
        }
        // Between 12 and 19 of the 20 spitters must drop holy water.
        assertTrue(waters >= 12 && waters <= 19, "holy water " + waters);
    }
}
