/*
 * Checks the Blood Moon projectile: it speeds up with no gravity and hits a player who is not its
 * owner for 10, pushing that player along its path. A projectile built by the static factory must
 * also keep its height. A ticking projectile saved to a tag must load back with its age, damage
 * and position.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class BloodMoonProjectileEntityTest {
    @Test
    void itSpeedsUpWithoutGravityThenHitsANonOwnerForItsDamageWithKnockback() {
        TestWorld w = new TestWorld();
        Pig owner = w.spawn(EntityType.f_20510_, 0.5, 64, 14);
        owner.m_21557_(true);
        BloodMoonProjectileEntity moon = w.spawn(ModEntities.BLOOD_MOON_PROJECTILE.get(), 0.5, 65, 12);
        moon.m_5602_(owner);
        // It starts at 0.3 a tick along negative z. With 0.02 gained each tick less air drag, its
        // speed passes 0.38 after five ticks.
        moon.m_20334_(0, 0, -0.3);
        w.tick(5);
        assertTrue(moon.m_20184_().m_82553_() > 0.38, "0.02 faster a tick, less the air drag");
        assertEquals(65.0, moon.m_20186_(), 1.0E-6);
        // Ticks until the projectile is removed, up to 40 more. The player must then be at 10
        // health and moving toward negative z, the same way the projectile was flying.
        for (int i = 0; i < 40 && !moon.m_213877_(); i++) w.tick(1);
        assertTrue(moon.m_213877_());
        assertEquals(10.0F, w.player.m_21223_(), 1.0E-4);
        assertTrue(w.player.m_20184_().f_82481_ < -0.2, "pushed on away from the projectile");
    }

    @Test
    void aProjectileMadeByACasterAlsoFliesWithoutGravity() {
        TestWorld w = new TestWorld();
        // Built by the factory with a damage of 10 instead of spawned from the type. It is added
        // to the level by hand before ticking, and its height must stay at 80.
        BloodMoonProjectileEntity moon = BloodMoonProjectileEntity.create(w.level, 0.5, 80, 30, 10.0F);
        moon.m_20334_(0, 0, 0.3);
        w.level.m_7967_(moon);
        w.tick(5);
        assertEquals(80.0, moon.m_20186_(), 1.0E-6);
    }

    @Test
    void aLiveProjectileSavesAndLoadsItsAgeAndDamage() {
        TestWorld w = new TestWorld();
        BloodMoonProjectileEntity moon = w.spawn(ModEntities.BLOOD_MOON_PROJECTILE.get(), 0.5, 80, 30);
        moon.m_20334_(0, 0, 0.3);
        w.tick(7);
        // After seven ticks the saved tag holds Age 7. A fresh entity loaded from that tag has
        // damage 10 and the same height as the original.
        CompoundTag tag = moon.m_20240_(new CompoundTag());
        BloodMoonProjectileEntity loaded = ModEntities.BLOOD_MOON_PROJECTILE.get().m_20615_(w.level);
        loaded.m_20258_(tag);
        assertEquals(7, tag.m_128451_("Age"));
        assertEquals(10.0F, loaded.getDamage());
        assertEquals(moon.m_20186_(), loaded.m_20186_(), 1.0E-6);
    }
}
