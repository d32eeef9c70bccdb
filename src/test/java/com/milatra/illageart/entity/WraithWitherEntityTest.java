/*
 * Drives a WraithWitherEntity and checks how it hovers, how big its volleys are at each health,
 * its ground charge, its wither laser below 30%, and its damage and kill-heal rules. The wither
 * helper seeds the random with 11 so that results repeat from run to run, and gives the player
 * 1000 health so the hits can be measured. Several checks latch a flag over a loop of ticks. They
 * need the behaviour to happen once, not on a fixed tick.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.phys.AABB;

class WraithWitherEntityTest {
    /**
     * Spawns at the given position and health; the seed is set after spawning, so only rolls from
     * then on repeat.
     */
    private static WraithWitherEntity wither(TestWorld w, double x, double y, float health) {
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        w.player.m_21051_(Attributes.f_22278_).m_22100_(1);
        WraithWitherEntity wither = w.spawn(ModEntities.WRAITH_WITHER.get(), x, y, 0.5);
        wither.m_21153_(health);
        wither.m_217043_().setSeed(11);
        return wither;
    }

    /**
     * Distance in the x–z plane only, so height does not count against the hover band.
     */
    private static double horizontal(WraithWitherEntity wither, TestWorld w) {
        double dx = wither.m_20185_() - w.player.m_20185_();
        double dz = wither.m_20189_() - w.player.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    @Test
    void hoversAboutEightBlocksOffItsTarget() {
        TestWorld w = new TestWorld();
        WraithWitherEntity wither = wither(w, 8.5, 67, 130);
        wither.m_6710_(w.player);
        boolean hovered = false;
        for (int i = 0; i < 120; i++) {
            w.tick(1);
            // The flag latches once any tick finds the wither 7 to 9 blocks out and above y 66.
            hovered |= horizontal(wither, w) > 7 && horizontal(wither, w) < 9 && wither.m_20186_() > 66;
        }
        assertTrue(hovered);
    }

    @Test
    void volleysGrowFromSixToNineToTwelveAsHealthFalls() {
        // 130 is the full health shown in the damage test; each lower health must give a bigger
        // first-tick volley.
        float[] health = {130, 60, 30};
        int[] bullets = {6, 9, 12};
        for (int i = 0; i < 3; i++) {
            TestWorld w = new TestWorld();
            wither(w, 8.5, 67, health[i]).m_6710_(w.player);
            w.tick(1);
            assertEquals(bullets[i], w.level.m_6443_(BallisticBulletEntity.class, new AABB(-20, 50, -20, 20, 80, 20), e -> true).size());
        }
    }

    @Test
    void groundedItChargesForFifteenAndHealsFourAndAHalf() {
        TestWorld w = new TestWorld();
        WraithWitherEntity wither = wither(w, 300.5, 64, 60);
        // Two ticks let the spawn settle before the player is moved 8 blocks away and targeted.
        w.tick(2);
        w.player.m_6021_(292.5, 64, 0.5);
        wither.m_6710_(w.player);
        boolean charged = false;
        for (int i = 0; i < 400 && !charged; i++) {
            float player = w.player.m_21223_();
            float health = wither.m_21223_();
            w.tick(1);
            // The charge counts only if the same tick costs the player exactly 15 and heals the
            // wither by 4.5. Both are measured against values read just before that tick.
            charged = player - w.player.m_21223_() == 15 && Math.abs(wither.m_21223_() - health - 4.5F) < 1e-3;
        }
        assertTrue(charged);
    }

    @Test
    void belowThirtyPercentItsLaserWithersAndHealsIt() {
        TestWorld w = new TestWorld();
        // 35 of 130 is about 27%, under the 30% line.
        WraithWitherEntity wither = wither(w, 8.5, 67, 35);
        wither.m_6710_(w.player);
        boolean healed = false;
        // The loop stops on the first tick the player has the wither effect. healed holds only
        // that tick's result, so the 2.4 heal must land on that same tick.
        for (int i = 0; i < 400 && !w.player.m_21023_(MobEffects.f_19615_); i++) {
            float health = wither.m_21223_();
            w.tick(1);
            healed = Math.abs(wither.m_21223_() - health - 2.4F) < 1e-3;
        }
        assertEquals(1, w.player.m_21124_(MobEffects.f_19615_).m_19564_());
        // The effect is amplifier 1 and lasts 100 ticks.
        assertEquals(100, w.player.m_21124_(MobEffects.f_19615_).m_19557_());
        assertTrue(healed);
    }

    @Test
    void refusesAlliesAndListedTypesCapsHitsAndHealsOnAKill() {
        TestWorld w = new TestWorld();
        var sources = w.level.m_269111_();
        WraithWitherEntity wither = w.spawn(ModEntities.WRAITH_WITHER.get(), 300, 64, 0);
        assertFalse(wither.m_6469_(sources.m_269333_(ModEntities.VIGILANT_SENTRY.get().m_20615_(w.level)), 10));
        assertFalse(wither.m_6469_(sources.m_268989_(), 10));
        wither.m_6469_(sources.m_269264_(), 100);
        // A 100-point hit is capped at 20, leaving 110 of 130.
        assertEquals(130 - 20, wither.m_21223_(), 1e-3);
        wither.m_21153_(60);
        // At 60 health an arrow shot by the player is refused.
        assertFalse(wither.m_6469_(sources.m_269418_(new Arrow(w.level, w.player), w.player), 10));

        var pig = w.spawn(EntityType.f_20510_, 302, 64, 0);
        pig.m_6469_(sources.m_269333_(wither), 100);
        assertFalse(pig.m_6084_());
        // A kill by the wither heals it by 80% of the victim's maximum health, on top of the 60 it
        // had.
        assertEquals(60 + pig.m_21233_() * 0.8F, wither.m_21223_(), 1e-3);
    }

    @Test
    void withItsTargetCloseItsVolleysStopGrowingAfterAChain() {
        TestWorld w = new TestWorld();
        WraithWitherEntity wither = wither(w, 300.5, 64, 60);
        wither.m_6710_(w.player);
        Set<Integer> seen = new HashSet<>();
        int most = 0;
        for (int i = 0; i < 300; i++) {
            // Each tick the player is put back 2 blocks along x from the wither, wherever it has
            // moved.
            w.player.m_6021_(wither.m_20185_() + 2, wither.m_20186_(), wither.m_20189_());
            w.tick(1);
            int fresh = 0;
            for (BallisticBulletEntity bullet : w.level.m_6443_(BallisticBulletEntity.class, wither.m_20191_().m_82400_(10), e -> true)) {
                // Bullets are counted once by id; fresh holds only those new this tick.
                if (seen.add(bullet.m_19879_())) fresh++;
            }
            most = Math.max(most, fresh);
        }
        // At 60 health a volley is 9 bullets, and with the target close the biggest batch seen is
        // 9 plus 4.
        assertEquals(9 + 4, most);
    }
}
