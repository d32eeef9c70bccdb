/*
 * Drives a disguised vindicator through its transform, started in one test by a player standing
 * close and in the other by a hit. Both tests check the same order: isTransforming turns true, the
 * disguise holds for 20 ticks, then drops. After that the tests check the new weapon, target,
 * effects, the loss of m_7770_ and the ally-based effect level. The first test then moves the
 * player 20 blocks away to make it throw a potion.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.phys.AABB;

class DisguisedVindicatorEntityTest {
    @Test
    void aPlayerWithinTwoBlocksMakesItDropTheDisguiseDrawASwordStrikeAndThrowPotionsFromAfar() {
        TestWorld world = new TestWorld();
        DisguisedVindicatorEntity vindicator = world.spawn(ModEntities.DISGUISED_VINDICATOR.get(), 2.0, 64, 0.5);
        // Re-places the player 1.5 blocks off along x before every tick, for up to 100 ticks, so
        // the gap stays inside two blocks until isTransforming turns true.
        for (int t = 0; t < 100 && !vindicator.isTransforming(); t++) {
            world.player.m_6034_(vindicator.m_20185_() - 1.5, 64, vindicator.m_20189_());
            world.tick(1);
        }
        // Right after the transform starts, the disguise is still on and the main hand is empty.
        // The checks at 19 and 20 ticks pin the drop to exactly the 20th tick.
        assertTrue(vindicator.isDisguised());
        assertTrue(vindicator.m_21205_().m_41619_());
        world.tick(19);
        assertTrue(vindicator.isDisguised());
        world.tick(1);
        assertFalse(vindicator.isDisguised());
        assertTrue(vindicator.m_21205_().m_150930_(Items.f_42383_));
        assertSame(world.player, vindicator.m_5448_());
        assertTrue(vindicator.m_21023_(MobEffects.f_19600_));
        // Waits up to 100 ticks for the player's health to fall below 20, meaning the first strike
        // has landed.
        for (int t = 0; t < 100 && world.player.m_21223_() == 20.0F; t++) world.tick(1);
        assertTrue(world.player.m_21223_() < 20.0F);

        // Resets health to 20, then places the player 20 blocks off along x each tick, for up to
        // 200 ticks, until a ThrownPotion exists within 30 of the vindicator's box.
        world.player.m_21153_(20.0F);
        double x = vindicator.m_20185_() + 20.0, z = vindicator.m_20189_();
        AABB area = vindicator.m_20191_().m_82400_(30.0);
        for (int t = 0; t < 200 && world.level.m_6443_(ThrownPotion.class, area, e -> true).isEmpty(); t++) {
            world.player.m_6034_(x, 64, z);
            world.tick(1);
        }
        ThrownPotion potion = world.level.m_6443_(ThrownPotion.class, area, e -> true).get(0);
        assertSame(Potions.f_43586_, PotionUtils.getPotion(potion.m_7846_()));
    }

    @Test
    void aHitWhileDisguisedAlsoStartsTheTransform() {
        TestWorld world = new TestWorld();
        DisguisedVindicatorEntity vindicator = world.spawn(ModEntities.DISGUISED_VINDICATOR.get(), 10.5, 64, 0.5);
        // Both vanilla vindicators stand about two blocks from it; these are the two allies the
        // final effect-level check depends on.
        Vindicator ally = world.spawn(EntityType.f_20493_, 12.5, 64, 0.5);
        Vindicator other = world.spawn(EntityType.f_20493_, 12.5, 64, 2.5);
        // Saves the entity to a tag and loads it back into itself, so the m_7770_ value must
        // survive that round trip here and is expected to be null once the transform ends.
        vindicator.m_20258_(vindicator.m_20240_(new CompoundTag()));
        assertNotNull(vindicator.m_7770_());
        // A 2-point hit from the player starts the transform at once, with no tick in between.
        vindicator.m_6469_(world.level.m_269111_().m_269075_(world.player), 2.0F);
        assertTrue(vindicator.isTransforming());
        world.tick(20);
        assertFalse(vindicator.isDisguised());
        assertSame(world.player, vindicator.m_5448_());
        assertNull(vindicator.m_7770_());
        assertEquals(1, vindicator.m_21124_(MobEffects.f_19596_).m_19564_(), "two allies near give Speed II");
    }
}
