/*
 * Tests three behaviours of the plague infector. Once a sound marks its charge, the first syringe
 * volley comes 44 ticks later, and the volleys follow every 6 ticks with three to five syringes
 * each. A target within 8 blocks makes it run off. Deaths near a raid infector can raise illagers
 * in the same raid and wave that share its target.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SplittableRandom;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.phys.AABB;

class PlagueInfectorEntityTest {
    /**
     * A box covering the infectors, their syringes and every illager raised near x 40.
     */
    private static final AABB ALL = new AABB(-80, 0, -80, 80, 200, 80);

    @Test
    void chargesFortyTicksThenFiresSyringeVolleysEverySixTicksForHundred() {
        TestWorld w = new TestWorld();
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        PlagueInfectorEntity infector = w.spawn(ModEntities.PLAGUE_INFECTOR.get(), 15.5, 64, 0.5);
        infector.m_6710_(w.player);
        int charge = -1;
        List<Integer> volleys = new ArrayList<>();
        Set<Integer> syringes = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            w.tick(1);
            // Marks the first tick on which the level's recorded sounds include this charge sound.
            if (charge < 0 && w.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11868_)) charge = i;
            int before = syringes.size();
            // Syringe ids go into a set, so a tick that adds new ids is a volley, whatever the
            // count of syringes still flying.
            w.level.m_6443_(SyringeEntity.class, ALL, e -> true).forEach(e -> syringes.add(e.m_19879_()));
            if (syringes.size() > before) {
                volleys.add(i);
                // Each volley adds between 3 and 5 new syringes.
                assertTrue(syringes.size() - before >= 3 && syringes.size() - before <= 5);
            }
        }
        assertTrue(charge >= 0);
        assertEquals(charge + 44, volleys.get(0));
        // Volleys 6 ticks apart starting at offset 0 fall at 0, 6, …, 90 inside the 100-tick
        // window, which is 16 volleys.
        assertEquals(16, volleys.stream().filter(t -> t < volleys.get(0) + 100).count());
        for (int i = 1; i < 16; i++) assertEquals(6, volleys.get(i) - volleys.get(i - 1));
    }

    @Test
    void fleesTargetsWithinEight() {
        TestWorld w = new TestWorld();
        PlagueInfectorEntity infector = w.spawn(ModEntities.PLAGUE_INFECTOR.get(), 5.5, 64, 0.5);
        infector.m_6710_(w.player);
        w.tick(10);
        // Starting 5 blocks from the player at x 0.5, it has passed x 9.5 within 10 ticks.
        assertTrue(infector.m_20185_() > 9.5, "x after 10 ticks " + infector.m_20185_());
        w.tick(20);
        assertTrue(infector.m_20185_() > 10, "x " + infector.m_20185_());
    }

    @Test
    void aDeathNearbySometimesRaisesAnIllagerJoinedToItsRaidWithItsTarget() {
        TestWorld w = new TestWorld();
        Raid raid = new Raid(1, w.level, new BlockPos(40, 64, 0));
        PlagueInfectorEntity infector = w.spawn(ModEntities.PLAGUE_INFECTOR.get(), 40.5, 64, 0.5);
        raid.m_37713_(1, infector, null, true);
        infector.m_6710_(w.player);
        // A seed drawn from SplittableRandom(7) keeps the raise rolls the same on each run.
        infector.m_217043_().setSeed(new SplittableRandom(7).nextLong());
        // The illager that dies here is kept out of the mod's random swap on spawn.
        Entity illager = EntityType.f_20493_.m_20615_(w.level);
        illager.m_7678_(42.5, 64, 3.5, 0.0F, 0.0F);
        illager.getPersistentData().m_128379_("forgegen", true);
        w.level.m_7967_(illager);
        illager.m_6074_();
        // The infector is the raid's only raider, so anything raised below must have been added to
        // it.
        assertEquals(1, raid.m_150221_().size());
        // Spawns and kills 40 pigs in two rows of 20, at x 30.5 to 49.5 and z 8.5 or -7.5, so 41
        // deaths happen near the infector.
        for (int i = 0; i < 40; i++) w.spawn(EntityType.f_20510_, 30.5 + i % 20, 64, i < 20 ? 8.5 : -7.5).m_6074_();
        w.tick(1);
        List<Raider> raised = w.level.m_6443_(Raider.class, ALL, r -> r != infector && r.m_6084_()
                && !r.getPersistentData().m_128471_("illageart.generated"));
        // Only some deaths raise an illager: between 4 and 18 living, untagged raiders besides the
        // infector.
        assertTrue(raised.size() >= 4 && raised.size() <= 18, "raised " + raised.size());
        for (Raider r : raised) {
            assertSame(raid, r.m_37885_());
            assertEquals(1, r.m_37887_());
            assertSame(w.player, r.m_5448_());
        }
    }
}
