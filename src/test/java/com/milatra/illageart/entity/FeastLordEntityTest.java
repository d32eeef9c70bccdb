/*
 * Times a feast lord's soul blaze shots and counts its drops over many deaths. It also checks Fox
 * mode, in which a lasting effect and a faster fire rate hold only while the lord bears that name.
 * Two helpers share the world: one sets up a lord aimed at the player, the other records when
 * shots appear.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.item.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

class FeastLordEntityTest {
    /**
     * Ticks the world one step at a time and returns the steps, counted from 0 for this call, on
     * which a projectile aged zero appeared within 40 blocks of the lord.
     */
    private static List<Integer> shots(TestWorld world, FeastLordEntity lord, int ticks) {
        List<Integer> shots = new ArrayList<>();
        for (int t = 0; t < ticks; t++) {
            world.tick(1);
            if (!world.level.m_6443_(SoulBlazeProjectile.class, lord.m_20191_().m_82400_(40.0), e -> e.f_19797_ == 0).isEmpty()) shots.add(t);
        }
        return shots;
    }

    private static FeastLordEntity lord(TestWorld world) {
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 100000, 0));
        FeastLordEntity lord = world.spawn(ModEntities.FEAST_LORD.get(), 8.5, 64, 0.5);
        lord.m_6710_(world.player);
        return lord;
    }

    @Test
    void itFiresASoulBlazeEveryEightyTicksAndMayDropTheCrownOrTheHotPotato() {
        TestWorld world = new TestWorld();
        List<Integer> shots = shots(world, lord(world), 260);
        assertEquals(3, shots.size(), shots.toString());
        assertEquals(List.of(shots.get(0), shots.get(0) + 80, shots.get(0) + 160), shots);

        world.player.m_6034_(300, 64, 300);
        // 400 lords die to a 1000-point hit from the player, each with its own seed spread by a
        // fixed multiplier, so the drop rates can be judged in bulk.
        for (int seed = 0; seed < 400; seed++) {
            FeastLordEntity dying = world.spawn(ModEntities.FEAST_LORD.get(), 300, 64, 310);
            dying.m_217043_().setSeed(seed * 0x9E3779B97F4A7C15L);
            dying.m_6469_(world.level.m_269111_().m_269075_(world.player), 1000.0F);
        }
        // The box surrounds the deaths at (300, 64, 310), away from the first fight near the
        // origin.
        AABB area = new AABB(280, 50, 290, 320, 80, 330);
        int crowns = world.level.m_6443_(ItemEntity.class, area, e -> e.getItem().m_150930_(ModItems.SOUL_BLAZE_CROWN.get())).size();
        int potatoes = world.level.m_6443_(ItemEntity.class, area, e -> e.getItem().m_150930_(ModItems.HOT_POTATO.get())).size();
        // From 400 deaths, 8 to 35 crowns and 1 to 12 potatoes pass; exact counts are not fixed.
        assertTrue(crowns >= 8 && crowns <= 35, "crowns " + crowns);
        assertTrue(potatoes >= 1 && potatoes <= 12, "potatoes " + potatoes);
    }

    @Test
    void namedFoxItRegeneratesForeverAndFiresEveryTwentyTicksUntilRenamed() {
        TestWorld world = new TestWorld();
        FeastLordEntity lord = lord(world);
        lord.m_6593_(Component.m_237113_("Fox"));
        List<Integer> shots = shots(world, lord, 100);
        assertEquals(3, lord.m_21124_(MobEffects.f_19605_).m_19564_());
        assertTrue(shots.size() >= 4, shots.toString());
        for (int i = 1; i < shots.size(); i++) assertEquals(20, shots.get(i) - shots.get(i - 1));
        lord.m_6593_(Component.m_237113_("Lord"));
        assertFalse(lord.m_21023_(MobEffects.f_19605_));
        // After renaming, 170 ticks hold exactly two shots, back at the 80-tick spacing.
        shots = shots(world, lord, 170);
        assertEquals(List.of(shots.get(0), shots.get(0) + 80), shots);
    }
}
