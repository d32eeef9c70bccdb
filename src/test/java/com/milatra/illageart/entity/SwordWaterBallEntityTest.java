/*
 * Checks one SwordWaterBallEntity flying along -z at 0.8 a tick, away from a pig that m_5602_
 * makes its owner. The test ticks until the ball is removed, then expects the player at 12, the
 * player's m_21188_() to be the owner, and the player's z motion to carry on along the flight.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class SwordWaterBallEntityTest {
    @Test
    void aBallHitsForItsStoredDamageFromItsOwnerWithKnockbackAndIsGone() {
        TestWorld w = new TestWorld();
        Pig owner = w.spawn(EntityType.f_20510_, 0.5, 64, 9.5);
        owner.m_21557_(true);
        SwordWaterBallEntity ball = w.spawn(ModEntities.SWORD_WATER_BALL.get(), 0.5, 64.8, 4.5);
        // The owner is set before any tick, so the hit is credited to the pig, which is what the
        // m_21188_ check reads.
        ball.m_5602_(owner);
        ball.m_20242_(true);
        ball.m_20334_(0, 0, -0.8);
        // A ball starting 4.5 out at 0.8 a tick gets there in about 6 ticks, so the loop caps it
        // at 10.
        for (int i = 0; i < 10 && !ball.m_213877_(); i++) w.tick(1);
        assertTrue(ball.m_213877_());
        // 20 down to 12 is the ball's stored damage, 8.
        assertEquals(12.0F, w.player.m_21223_(), 1.0E-4);
        assertEquals(owner, w.player.m_21188_());
        assertTrue(w.player.m_20184_().f_82481_ <= -0.5, "knocked on along the flight");
    }
}
