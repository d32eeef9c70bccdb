/*
 * Fires Ballistic Bullet entities in a test world and follows them tick by tick. One test checks
 * that a bullet flies straight with no drop, hits the player for 10 on behalf of its owner, and is
 * removed. Another checks that a fast downward bullet hits a pig before the ground behind it in
 * the same step. A third checks that a bullet that hits nothing is removed on tick 41.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class BallisticBulletEntityTest {
    @Test
    void aBulletFliesStraightHitsForTenFromItsOwnerAndIsGone() {
        TestWorld w = new TestWorld();
        Pig shooter = w.spawn(EntityType.f_20510_, 0.5, 64, 8);
        shooter.m_21557_(true);
        BallisticBulletEntity bullet = w.spawn(ModEntities.BALLISTIC_BULLET.get(), 0.5, 65, 6);
        // The pig is set as the bullet's owner, which is what the last-attacker check at the end
        // relies on.
        bullet.m_5602_(shooter);
        // The bullet is aimed along negative z at speed 1.0 with no spread, starting from z 6 with
        // the shooter behind it at z 8.
        bullet.m_6686_(0, 0, -1, 1.0F, 0.0F);
        w.tick(2);
        // After two ticks the height is still exactly 65.
        assertEquals(65.0, bullet.m_20186_(), 1.0E-6, "no gravity");
        w.tick(6);
        // By tick 8 the player must be 10 below a full 20, and the bullet must be gone.
        assertEquals(10.0F, w.player.m_21223_(), 1.0E-4);
        assertTrue(bullet.m_213877_());
        // The damage is credited to the shooter, not to the bullet entity.
        assertEquals(shooter, w.player.m_21188_());
    }

    @Test
    void aBulletHitsAMobBeforeTheGroundBehindItInTheSameTick() {
        TestWorld w = new TestWorld();
        Pig pig = w.spawn(EntityType.f_20510_, 0.5, 64, 3.5);
        pig.m_21557_(true);
        BallisticBulletEntity bullet = w.spawn(ModEntities.BALLISTIC_BULLET.get(), 0.5, 66, 3.5);
        // Fired straight down at 3 blocks a tick from 2 blocks above the pig, the first step
        // passes through both the pig and the ground under it. The pig losing 10 proves the entity
        // hit wins over the block hit.
        bullet.m_6686_(0, -1, 0, 3.0F, 0.0F);
        float health = pig.m_21223_();
        w.tick(1);
        assertEquals(health - 10.0F, pig.m_21223_(), 1.0E-4, "the pig is hit, not the ground behind it");
        assertTrue(bullet.m_213877_());
    }

    @Test
    void aBulletThatHitsNothingIsGoneAfterFortyTicks() {
        TestWorld w = new TestWorld();
        BallisticBulletEntity bullet = w.spawn(ModEntities.BALLISTIC_BULLET.get(), 0.5, 70, 3);
        bullet.m_6686_(0, 0, 1, 0.5F, 0.0F);
        // Still present after 40 ticks and removed on the 41st, so the lifetime runs out only once
        // the count passes 40.
        w.tick(40);
        assertFalse(bullet.m_213877_());
        w.tick(1);
        assertTrue(bullet.m_213877_());
    }
}
