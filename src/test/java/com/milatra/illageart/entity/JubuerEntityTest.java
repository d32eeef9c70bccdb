/*
 * Checks the jubuer's close-range hit and its loot when a player kills it. The helper removes
 * counter magic before each hit, so the level read afterwards comes from that hit alone. The loot
 * test kills a new jubuer under each of 200 seeds and tallies what drops.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.effect.ModEffects;
import com.milatra.illageart.item.ModItems;

import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

class JubuerEntityTest {
    /**
     * Resets the player to 20 and clears counter magic, then ticks up to 200 times and returns the
     * first loss, or 0 if nothing lands.
     */
    private static float nextHit(TestWorld world) {
        world.player.m_21153_(20.0F);
        world.player.m_21195_(ModEffects.COUNTER_MAGIC.get());
        for (int t = 0; t < 200; t++) {
            world.tick(1);
            if (world.player.m_21223_() < 20.0F) return 20.0F - world.player.m_21223_();
        }
        return 0;
    }

    @Test
    void aCloseTargetTakesEightWithCounterMagicByDifficultyAndKnockback() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 2));
        JubuerEntity jubuer = world.spawn(ModEntities.JUBUER.get(), 3.0, 64, 0.5);
        jubuer.m_217043_().setSeed(1);
        // 8 damage times the 0.4 factor this test uses for the player's amplifier-2 effect gives
        // an expected loss of 3.2.
        assertEquals(8.0F * 0.4F, nextHit(world), 1e-3);
        assertEquals(1, world.player.m_21124_(ModEffects.COUNTER_MAGIC.get()).m_19564_());
        net.minecraft.world.phys.Vec3 away = world.player.m_20182_().m_82546_(jubuer.m_20182_()).m_82541_();
        // A velocity whose dot product with the unit vector away from the jubuer exceeds 0.8 means
        // the push points mostly straight away.
        assertTrue(world.player.m_20184_().m_82526_(away) > 0.8);
        world.level.setDifficulty(Difficulty.HARD);
        nextHit(world);
        // On hard difficulty the same hit raises counter magic to amplifier 3, up from 1.
        assertEquals(3, world.player.m_21124_(ModEffects.COUNTER_MAGIC.get()).m_19564_());
    }

    @Test
    void killedByAPlayerItDropsOneStackOfOneOrTwoRingFragmentsAndSometimesAHeavyRingOrSummerSpecial() {
        TestWorld world = new TestWorld();
        AABB area = new AABB(-20, 0, -20, 20, 200, 20);
        int[] stacks = new int[3];
        int heavyRings = 0, summerSpecials = 0;
        for (int seed = 0; seed < 200; seed++) {
            JubuerEntity jubuer = world.spawn(ModEntities.JUBUER.get(), 5.5, 64, 0.5);
            // Spreads the small seed numbers across the long range so that successive runs do not
            // start from neighbouring seeds.
            jubuer.m_217043_().setSeed(seed * 0x9E3779B97F4A7C15L);
            jubuer.m_6469_(world.level.m_269111_().m_269075_(world.player), 1000.0F);
            List<ItemEntity> fragments = world.level.m_6443_(ItemEntity.class, area, e -> e.getItem().m_150930_(ModItems.IRON_RING_FRAGMENT.get()));
            // At most one fragment stack may drop, and it must sit at the jubuer's height.
            assertTrue(fragments.size() <= 1);
            if (!fragments.isEmpty()) {
                assertEquals(jubuer.m_20186_(), fragments.get(0).m_20186_(), 1e-6);
                // Indexing a three-slot array by the stack size makes a stack of 3 or more throw,
                // so only sizes 1 and 2 can pass; size 0 would land in slot 0 and count as
                // neither.
                stacks[fragments.get(0).getItem().m_41613_()]++;
            }
            heavyRings += world.level.m_6443_(ItemEntity.class, area, e -> e.getItem().m_150930_(ModItems.HEAVY_RING.get())).size();
            summerSpecials += world.level.m_6443_(ItemEntity.class, area, e -> e.getItem().m_150930_(ModItems.SUMMER_SPECIAL.get())).size();
            // Every item is cleared after each kill so that the next seed's drops are counted
            // alone.
            world.level.m_6443_(ItemEntity.class, area, e -> true).forEach(ItemEntity::m_146870_);
            world.tick(1);
        }
        // Across 200 kills, each stack size must come up more than 30 times, and each rare drop at
        // least 3 times.
        assertTrue(stacks[1] > 30 && stacks[2] > 30, stacks[1] + " " + stacks[2]);
        assertTrue(heavyRings >= 3 && summerSpecials >= 3, heavyRings + " " + summerSpecials);
    }
}
