/*
 * Checks a divine apostle's ranged burst and texture cycling in a seeded fight. It then checks
 * olivine mode: an endless effect while the apostle is named olivine, kept across a save and load,
 * and dropped as soon as it is renamed.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;

class DivineApostleEntityTest {
    @Test
    void itsRangedAttackIsABurstOfThreeDisasterSpringsAndItsTextureCyclesWhileItHasATarget() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        DivineApostleEntity apostle = world.spawn(ModEntities.DIVINE_APOSTLE.get(), 8.5, 64, 0.5);
        apostle.m_217043_().setSeed(1);
        assertEquals(0, apostle.getTextureIndex());
        AABB area = apostle.m_20191_().m_82400_(30.0);
        List<Integer> shots = new ArrayList<>();
        List<Integer> textures = new ArrayList<>();
        // Stops 25 ticks after the first shot, long enough to see all three, or at 200 ticks.
        for (int t = 0; t < 200 && (shots.isEmpty() || t <= shots.get(0) + 25); t++) {
            world.tick(1);
            // Texture indexes are recorded only on ticks when it has a target, so the cycle 1, 2,
            // 3 starts from the first such tick.
            if (apostle.m_5448_() != null) textures.add(apostle.getTextureIndex());
            for (DisasterSpringProjectile p : world.level.m_6443_(DisasterSpringProjectile.class, area, e -> e.f_19797_ == 0)) {
                assertSame(apostle, p.m_19749_());
                shots.add(t);
            }
        }
        assertEquals(3, shots.size(), shots.toString());
        // One spring per tick, 7 ticks apart, each owned by the apostle.
        assertEquals(List.of(shots.get(0), shots.get(0) + 7, shots.get(0) + 14), shots);
        assertEquals(List.of(1, 2, 3, 1, 2, 3), textures.subList(0, 6));
    }

    @Test
    void namedOlivineItKeepsAnEndlessResistanceThreeUntilRenamed() {
        TestWorld world = new TestWorld();
        DivineApostleEntity apostle = world.spawn(ModEntities.DIVINE_APOSTLE.get(), 8.5, 64, 0.5);
        apostle.m_6593_(Component.m_237113_("olivine"));
        // 1000 ticks show the amplifier-2 effect does not wear off.
        world.tick(1000);
        assertEquals(2, apostle.m_21124_(MobEffects.f_19606_).m_19564_());
        DivineApostleEntity loaded = ModEntities.DIVINE_APOSTLE.get().m_20615_(world.level);
        loaded.m_20258_(apostle.m_20240_(new CompoundTag()));
        assertTrue(loaded.isOlivineMode());
        apostle.m_6593_(Component.m_237113_("Bob"));
        // Renaming removes the effect at once, without a tick.
        assertFalse(apostle.m_21023_(MobEffects.f_19606_));
    }
}
