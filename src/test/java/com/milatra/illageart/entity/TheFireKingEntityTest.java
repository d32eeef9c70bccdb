/*
 * Checks the fire king's timed casts and damage rules in seeded fights. The tests count its three
 * summon types across the world and watch isSummoning, isSpelling and isThrowing tick by tick.
 * They cover a summon-or-heal roughly every 300 ticks, blood suck and meteor near a pillar,
 * regeneration below half, fifteen bottles at 30 health, and the exact share of each hit it takes.
 * Each king is built by the king helper with a fixed seed and a fixed starting health.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class TheFireKingEntityTest {
    private static final AABB ALL = new AABB(-300, 0, -300, 300, 200, 300);

    /**
     * Same player setup as the haze tests. It spawns the king at x on the line z = 0.5 with the
     * given health and seed 5.
     */
    private static TheFireKingEntity king(TestWorld w, double x, float health) {
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        w.player.m_21051_(Attributes.f_22278_).m_22100_(1);
        TheFireKingEntity king = w.spawn(ModEntities.THE_FIRE_KING.get(), x, 64, 0.5);
        king.m_21153_(health);
        king.m_217043_().setSeed(5);
        return king;
    }

    /**
     * Counts every FireBowerEntity, FirerEntity and FireMouthEntity in the whole box.
     */
    private static int summons(TestWorld w) {
        return w.level.m_6443_(LivingEntity.class, ALL,
                e -> e instanceof FireBowerEntity || e instanceof FirerEntity || e instanceof FireMouthEntity).size();
    }

    @Test
    void withATargetWithinEightAndAHalfItSummonsTwoOrHealsEvery300Ticks() {
        TestWorld w = new TestWorld();
        TheFireKingEntity king = king(w, 5.5, 150);
        king.m_6710_(w.player);
        w.tick(1);
        // After one tick the king has either added two summons or gained f_19605_.
        assertTrue(summons(w) == 2 || king.m_21023_(MobEffects.f_19605_));
        int first = summons(w);
        w.tick(50);
        int next = 0;
        // i starts at 50 to stand for the ticks already run. next is the loop index of the first
        // tick isSummoning is true, and it must be at least 299, so the next cast comes about 300
        // ticks after the first.
        for (int i = 50; i < 450 && next == 0; i++) {
            w.tick(1);
            if (king.isSummoning) next = i;
        }
        assertTrue(next >= 299, "next " + next);
        assertTrue(summons(w) == first + 2 || king.m_21023_(MobEffects.f_19605_));
    }

    @Test
    void withoutATargetItsFireMouthGoalAddsNone() {
        TestWorld w = new TestWorld();
        // No target is given and the king stands at x = 250.5. In 420 ticks, more than one
        // 300-tick period, no summons may appear.
        king(w, 250.5, 200);
        w.tick(420);
        assertEquals(0, summons(w));
    }

    @Test
    void castsSuckBloodAndMeteorOnCloseTargets() {
        TestWorld w = new TestWorld();
        // Three f_50069_ blocks at x = 0, z = 0 from y 64 to 66; the player is then put on top at
        // y 67.
        for (int y = 64; y <= 66; y++) w.level.m_46597_(new BlockPos(0, y, 0), Blocks.f_50069_.m_49966_());
        TheFireKingEntity king = king(w, 3.5, 150);
        w.player.m_6021_(0.5, 67, 0.5);
        king.m_6710_(w.player);
        w.tick(1);
        // Summons made on the first tick are removed, so later health changes come only from the
        // king's own spells.
        w.level.m_6443_(LivingEntity.class, ALL, e -> e instanceof FireBowerEntity || e instanceof FirerEntity
                || e instanceof FireMouthEntity).forEach(LivingEntity::m_146870_);
        boolean sucked = false;
        boolean meteor = false;
        for (int i = 0; i < 300; i++) {
            float player = w.player.m_21223_();
            float health = king.m_21223_();
            boolean was = king.isSpelling;
            w.tick(1);
            // Only the tick on which isSpelling turns on is judged. sucked needs the player to
            // lose exactly 10 while the king gains 10; meteor needs the player to lose 17.5.
            if (king.isSpelling && !was) {
                float dealt = player - w.player.m_21223_();
                sucked |= dealt == 10 && king.m_21223_() - health == 10;
                meteor |= dealt == 17.5F;
            }
        }
        assertTrue(sucked && meteor);
    }

    @Test
    void belowHalfItMayRegenerateAndAtThirtyItThrowsFifteenFireBottles() {
        TestWorld w = new TestWorld();
        // At 90 health and 30.5 from the player, the king gains f_19605_ at amplifier 2 within 40
        // ticks.
        TheFireKingEntity hurt = king(w, 30.5, 90);
        hurt.m_6710_(w.player);
        for (int i = 0; i < 40 && !hurt.m_21023_(MobEffects.f_19605_); i++) w.tick(1);
        assertEquals(2, hurt.m_21124_(MobEffects.f_19605_).m_19564_());

        // A fresh world keeps the first king and its effects out of the second case.
        TestWorld w2 = new TestWorld();
        TheFireKingEntity low = king(w2, 8.5, 30);
        low.m_6710_(w2.player);
        // Bottle ids are collected over five ticks, so a bottle seen on several ticks counts once.
        // Fifteen are expected, with isThrowing still true afterwards.
        Set<Integer> bottles = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            w2.tick(1);
            w2.level.m_6443_(TheBottleOfFireEntity.class, ALL, e -> true).forEach(e -> bottles.add(e.m_19879_()));
        }
        assertEquals(15, bottles.size());
        assertTrue(low.isThrowing);
    }

    @Test
    void cutsHitsRefusesFireAndItsSummonsTakesFivePercentMagicAndTenTicksOfRest() {
        TestWorld w = new TestWorld();
        var sources = w.level.m_269111_();
        TheFireKingEntity king = w.spawn(ModEntities.THE_FIRE_KING.get(), 300, 64, 0);
        // 10 from m_269264_ costs 4 (200 to 196), and the 50 right after is refused. Eleven ticks
        // later, 20 costs 3.8 (to 192.2), then 20 from m_269425_ costs 1 (to 191.2).
        king.m_6469_(sources.m_269264_(), 10);
        assertEquals(200 - 4, king.m_21223_(), 1e-3);
        assertFalse(king.m_6469_(sources.m_269264_(), 50));
        // The refused 50-point hit straight after the first shows a rest window; the 11-tick waits
        // show that it ends within 11 ticks.
        w.tick(11);
        king.m_6469_(sources.m_269264_(), 20);
        assertEquals(196 - 3.8F, king.m_21223_(), 1e-3);
        w.tick(11);
        king.m_6469_(sources.m_269425_(), 20);
        assertEquals(192.2F - 1, king.m_21223_(), 1e-3);
        w.tick(11);
        // Both the m_269549_ hit and a hit whose source is a new FIRE_BOWER entity return false,
        // so health stays at 191.2.
        assertFalse(king.m_6469_(sources.m_269549_(), 20));
        assertFalse(king.m_6469_(sources.m_269333_(ModEntities.FIRE_BOWER.get().m_20615_(w.level)), 20));
        assertEquals(191.2F, king.m_21223_(), 1e-3);
    }

    @Test
    void aHeavyHitStillLandsAboveAndBelowHalf() {
        TestWorld w = new TestWorld();
        var sources = w.level.m_269111_();
        TheFireKingEntity king = w.spawn(ModEntities.THE_FIRE_KING.get(), 300, 64, 0);
        // At full health 40 costs 11 (200 to 189). At 90 health, after an 11-tick wait, 30 costs
        // 12 (to 78).
        king.m_6469_(sources.m_269264_(), 40);
        assertEquals(200 - 11, king.m_21223_(), 1e-3);
        king.m_21153_(90);
        w.tick(11);
        king.m_6469_(sources.m_269264_(), 30);
        assertEquals(90 - 12, king.m_21223_(), 1e-3);
    }
}
