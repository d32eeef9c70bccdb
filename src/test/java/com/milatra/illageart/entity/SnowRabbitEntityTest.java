/*
 * Tests for the snow rabbit's attacks and healing, each measured through firstHit or by reading
 * m_21223_ after a fixed number of ticks. The swing test expects a first hit of 24.4 and a strong
 * negative x motion. The charge test starts 14.5 out and expects 16 with upward motion. The dash
 * test puts a pig in the rabbit's path and checks the rabbit's x after 6 ticks and the pig's loss
 * of 16. The healing test expects 2 every 20 ticks.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;

class SnowRabbitEntityTest {
    /**
     * Sets the player's values to 100 and ticks until the player's m_21223_ first changes, or
     * until the tick budget runs out, then returns how far it dropped; it returns 0 when nothing
     * hit in time.
     */
    private static float firstHit(TestWorld w, int ticks) {
        w.player.m_21051_(Attributes.f_22276_).m_22100_(100);
        w.player.m_21153_(100);
        for (int i = 0; i < ticks && w.player.m_21223_() == 100; i++) w.tick(1);
        return 100 - w.player.m_21223_();
    }

    @Test
    void swingHitsForTwentyFourPointFourAndKnocksTheTargetAway() {
        TestWorld w = new TestWorld();
        w.spawn(ModEntities.SNOW_RABBIT.get(), 3.0, 64, 0.5).m_217043_().setSeed(1);
        assertEquals(24.4, firstHit(w, 100), 1e-3);
        // The x motion has to be below -1, not just negative, for the hit to count as knocking the
        // player away.
        assertTrue(w.player.m_20184_().f_82479_ < -1, "motion " + w.player.m_20184_());
    }

    @Test
    void chargesTargetsEightToThirtyTwoAwayHittingForSixteenAndKnockingThemUp() {
        TestWorld w = new TestWorld();
        // The rabbit starts 14.5 out, inside the 8 to 32 range that the test name gives for a
        // charge.
        SnowRabbitEntity rabbit = w.spawn(ModEntities.SNOW_RABBIT.get(), 14.5, 64, 0.5);
        rabbit.m_6710_(w.player);
        assertEquals(16, firstHit(w, 60), 1e-3);
        assertTrue(rabbit.isCharging());
        assertTrue(w.player.m_20184_().f_82480_ > 0.5);
    }

    @Test
    void aChargeStartedOnTheGroundDashesAtTheTargetAndSweepsWhatIsInItsWay() {
        TestWorld w = new TestWorld();
        SnowRabbitEntity rabbit = w.spawn(ModEntities.SNOW_RABBIT.get(), 24.5, 64, 0.5);
        // m_21557_ is set true for the two settling ticks and set false again only after the pig
        // is placed, so the rabbit is checked to be on the ground and the charge starts from
        // there.
        rabbit.m_21557_(true);
        w.tick(2);
        assertTrue(rabbit.m_20096_(), "standing on the ground");
        // The pig stands at x 14.5, between the rabbit at 24.5 and the player, and is also given
        // m_21557_(true).
        Pig pig = w.spawn(EntityType.f_20510_, 14.5, 64, 0.5);
        pig.m_21557_(true);
        rabbit.m_21557_(false);
        rabbit.m_6710_(w.player);
        w.tick(6);
        // From 24.5 to 12.0 is 12.5, which is 2.5 on each of 5 of the 6 ticks; that fits motion
        // that begins on the tick after the charge starts.
        assertEquals(12.0, rabbit.m_20185_(), 1e-3, "2.5 a tick from the tick after it starts");
        assertEquals(20 - 16, pig.m_21223_(), 1e-3);
    }

    @Test
    void healsTwoEverySecond() {
        TestWorld w = new TestWorld();
        // The rabbit is spawned at x 400 and given no target, so it gets no hit during the test.
        SnowRabbitEntity rabbit = w.spawn(ModEntities.SNOW_RABBIT.get(), 400, 64, 0);
        rabbit.m_21153_(300);
        w.tick(20);
        // 300 plus 2 after 20 ticks is 302, and 40 more ticks add 4 to give 306.
        assertEquals(302, rabbit.m_21223_(), 1e-3);
        w.tick(40);
        assertEquals(306, rabbit.m_21223_(), 1e-3);
    }
}
