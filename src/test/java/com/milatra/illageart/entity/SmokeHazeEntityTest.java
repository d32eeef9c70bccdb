/*
 * Runs seeded fights against a smoke haze and checks them by scanning the world's entities each
 * tick. The tests cover its effects, the burning player, rockets in groups of eight spaced 5 ticks
 * apart, small fireballs, and twelve large fireballs 20 ticks after it lifts off below half
 * health. The last test checks how much of each hit it takes, which hits it refuses, and that it
 * drops exactly one apple and one extraction wave. The shared haze helper fixes the player's
 * attributes and the seed so each fight repeats.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.item.ModItems;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.phys.AABB;

class SmokeHazeEntityTest {
    private static final AABB ALL = new AABB(-100, 0, -100, 100, 200, 100);

    /**
     * Raises the player's f_22276_ base and health to 1000 and sets f_22278_ to 1. It then spawns
     * a haze at x on the line z = 0.5 with seed 42, so each fight runs the same way.
     */
    private static SmokeHazeEntity haze(TestWorld w, double x) {
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        w.player.m_21051_(Attributes.f_22278_).m_22100_(1);
        SmokeHazeEntity haze = w.spawn(ModEntities.SMOKE_HAZE.get(), x, 64, 0.5);
        haze.m_217043_().setSeed(42);
        return haze;
    }

    @Test
    void fightsWithSmokeFireworksFireSpinAndSmallFireballs() {
        TestWorld w = new TestWorld();
        SmokeHazeEntity haze = haze(w, 6.5);
        // Maps each rocket's entity id to the first loop index it was seen on; putIfAbsent keeps
        // that first sighting.
        Map<Integer, Integer> rockets = new HashMap<>();
        Set<Integer> fireballs = new HashSet<>();
        boolean smoked = false;
        boolean burned = false;
        for (int i = 0; i < 600; i++) {
            w.tick(1);
            // Latches true if on any tick the haze carries both effects at once.
            smoked |= haze.m_21023_(MobEffects.f_19609_) && haze.m_21023_(MobEffects.f_19605_);
            // Counts only when the player reports m_6060_ while within 6 of the haze.
            burned |= w.player.m_6060_() && haze.m_20270_(w.player) <= 6;
            int tick = i;
            w.level.m_6443_(FireworkRocketEntity.class, ALL, e -> true).forEach(e -> rockets.putIfAbsent(e.m_19879_(), tick));
            w.level.m_6443_(SmallFireball.class, ALL, e -> true).forEach(e -> fireballs.add(e.m_19879_()));
        }
        assertTrue(smoked);
        assertTrue(burned);
        // Rockets come in whole groups of eight.
        assertTrue(rockets.size() >= 8 && rockets.size() % 8 == 0, "rockets " + rockets.size());
        List<Integer> first = rockets.values().stream().sorted().limit(8).toList();
        // The first eight sorted sighting ticks span 35: seven gaps of 5.
        assertEquals(35, first.get(7) - first.get(0), "one rocket every 5 ticks");
        assertFalse(fireballs.isEmpty());
    }

    @Test
    void belowHalfHealthItRisesAndThrowsACubeOfTwelveLargeFireballs() {
        TestWorld w = new TestWorld();
        SmokeHazeEntity haze = haze(w, 20.5);
        // A fresh haze is expected at 140 in the last test (130 left after losing 10), so 60 is
        // below its half of 70.
        haze.m_21153_(60);
        haze.m_6710_(w.player);
        int most = 0;
        // rose and thrown hold the first loop index of lift-off (m_20068_) and of the first
        // LargeFireball, and stay -1 until seen.
        int rose = -1;
        int thrown = -1;
        for (int i = 0; i < 300 && most < 12; i++) {
            w.tick(1);
            if (rose < 0 && haze.m_20068_()) rose = i;
            // most keeps the peak number of large fireballs present at once; the loop ends as soon
            // as it reaches 12.
            most = Math.max(most, w.level.m_6443_(LargeFireball.class, ALL, e -> true).size());
            if (thrown < 0 && most > 0) thrown = i;
        }
        assertEquals(12, most);
        assertEquals(20, thrown - rose, "the fireballs go out 20 ticks after lift-off");
    }

    @Test
    void itShootsSmallFireballsFromTenBlocksAway() {
        TestWorld w = new TestWorld();
        SmokeHazeEntity haze = haze(w, 10.5);
        // Zeroes the haze's f_22279_ base; the final check expects it still more than 9 from the
        // player once a small fireball exists.
        haze.m_21051_(Attributes.f_22279_).m_22100_(0);
        haze.m_6710_(w.player);
        for (int i = 0; i < 300 && w.level.m_6443_(SmallFireball.class, ALL, e -> true).isEmpty(); i++) {
            w.tick(1);
        }
        assertFalse(w.level.m_6443_(SmallFireball.class, ALL, e -> true).isEmpty());
        assertTrue(haze.m_20270_(w.player) > 9);
    }

    @Test
    void hitsScaleWithTheAttackersMissingHealthAndItDropsItsLootToPlayers() {
        TestWorld w = new TestWorld();
        var sources = w.level.m_269111_();
        // Built with m_20615_ rather than world.spawn; with health 10 it serves only as the
        // attacker behind the first damage source.
        LivingEntity zombie = EntityType.f_20501_.m_20615_(w.level);
        zombie.m_21153_(10);
        SmokeHazeEntity a = w.spawn(ModEntities.SMOKE_HAZE.get(), 300, 64, 0);
        // With the attacker at 10 health, a 20-point hit costs the haze only 10, leaving 130.
        a.m_6469_(sources.m_269104_(zombie, zombie), 20);
        assertEquals(140 - 10, a.m_21223_(), 1e-3);
        SmokeHazeEntity b = w.spawn(ModEntities.SMOKE_HAZE.get(), 310, 64, 0);
        // A 10-point hit from m_269425_ costs only 5, leaving 135. The next 5.5-point hit and the
        // m_269549_ hit both return false and change nothing.
        b.m_6469_(sources.m_269425_(), 10);
        assertEquals(140 - 5, b.m_21223_(), 1e-3);
        assertFalse(b.m_6469_(sources.m_269425_(), 5.5F));
        assertFalse(b.m_6469_(sources.m_269549_(), 100));
        assertEquals(140 - 5, b.m_21223_(), 1e-3);

        // Player at 2 health with f_22281_ base 1000 before the m_5706_ call on b. b must end not
        // m_6084_ and leave one apple and one extraction wave within 3 of its box.
        w.player.m_21153_(2);
        w.player.m_21051_(Attributes.f_22281_).m_22100_(1000);
        w.player.m_5706_(b);
        assertFalse(b.m_6084_());
        AABB around = b.m_20191_().m_82400_(3);
        assertEquals(1, w.level.m_6443_(ItemEntity.class, around, e -> e.getItem().m_150930_(ModItems.ARTISTIC_GOLDEN_APPLE.get())).size());
        assertEquals(1, w.level.m_6443_(ItemEntity.class, around, e -> e.getItem().m_150930_(ModItems.EXTRACTION_WAVE.get())).size());
    }
}
