/*
 * Fires a disaster spring along negative z at a zombie 6 blocks away and checks the damage it
 * deals after armour, that its shooter is spared, that it stops at the impact and lingers 5 ticks,
 * and that a block in its path does not stop it.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;

class DisasterSpringProjectileTest {
    @Test
    void theFirstLivingThingTouchedTakesEighteenDisasterSpringDamageThenItLingersFiveTicks() {
        TestWorld w = new TestWorld();
        Zombie zombie = w.spawn(EntityType.f_20501_, 8.5, 64, 0.5);
        zombie.m_21557_(true);
        Zombie shooter = w.spawn(EntityType.f_20501_, 8.5, 64, 6.5);
        shooter.m_21557_(true);
        DisasterSpringProjectile spring = w.spawn(ModEntities.DISASTER_SPRING.get(), 8.5, 64.5, 6.5);
        // The spring starts inside its shooter, whose full 20 health afterwards shows it was
        // skipped.
        spring.m_5602_(shooter);
        spring.m_20242_(true);
        spring.m_20334_(0, 0, -0.5);
        for (int i = 0; i < 30 && zombie.m_21223_() == 20.0F; i++) w.tick(1);
        // disaster_spring is a plain damage type, so armour counts (magic would bypass it)
        double armor = zombie.m_21133_(Attributes.f_22284_);
        // Armour reduction with damage 18 and no toughness: for armor 2, max(0.4, -7) is 0.4, so
        // 18 × (1 − 0.016) = 17.712 is taken and 2.288 health is left.
        double expected = 20.0 - 18.0 * (1.0 - Math.max(armor * 0.2, armor - 18.0 / 2.0) / 25.0);
        assertTrue(armor > 0);
        assertEquals(expected, zombie.m_21223_(), 1.0E-4);
        assertEquals(20.0F, shooter.m_21223_());
        assertEquals(0.0, spring.m_20184_().m_82553_(), 1.0E-9, "stopped at the impact");
        // Still present 3 ticks after the hit and gone 2 ticks later.
        w.tick(3);
        assertFalse(spring.m_213877_());
        w.tick(2);
        assertTrue(spring.m_213877_());
    }

    @Test
    void itPassesThroughBlocksToTheLivingThingBehind() {
        TestWorld w = new TestWorld();
        Zombie zombie = w.spawn(EntityType.f_20501_, 8.5, 64, 0.5);
        zombie.m_21557_(true);
        w.level.m_46597_(new BlockPos(8, 64, 3), Blocks.f_50069_.m_49966_());
        DisasterSpringProjectile spring = w.spawn(ModEntities.DISASTER_SPRING.get(), 8.5, 64.5, 6.5);
        spring.m_20242_(true);
        spring.m_20334_(0, 0, -0.5);
        for (int i = 0; i < 30 && zombie.m_21223_() == 20.0F; i++) w.tick(1);
        assertTrue(zombie.m_21223_() < 20.0F);
    }
}
