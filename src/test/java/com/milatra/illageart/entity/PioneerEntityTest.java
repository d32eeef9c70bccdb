/*
 * Checks what a pioneer's level from 1 to 3 decides: name key, health from HEALTH, head and
 * off-hand items, effect amplifier, and a level-3 pioneer staying alive through the first m_6074_
 * call. Levels come from a raid roll in the first test, from an edited "Level" tag in the drop
 * test, and from setLevel elsewhere. Drop tests run many pioneers and count ItemEntity objects per
 * item against ranges. Each pioneer is seeded from SplittableRandom(i), so every run gives the
 * same results.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.SplittableRandom;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

class PioneerEntityTest {
    /**
     * Expected m_21233_ for levels 1, 2 and 3, indexed by level - 1.
     */
    private static final double[] HEALTH = {24, 40, 60};

    @Test
    void spawningRollsTheLevelThatSetsNameGearAttributesAndEffects() {
        TestWorld w = new TestWorld();
        Raid raid = new Raid(1, w.level, new BlockPos(0, 64, 300));
        int[] counts = new int[3];
        PioneerEntity third = null;
        for (int i = 0; i < 100; i++) {
            PioneerEntity pioneer = ModEntities.PIONEER.get().m_20615_(w.level);
            // Each of the 100 pioneers gets its own fixed seed from SplittableRandom(i), so the
            // spread of levels is the same on every run.
            pioneer.m_217043_().setSeed(new SplittableRandom(i).nextLong());
            raid.m_37713_(1, pioneer, new BlockPos(i * 3, 64, 300), false);
            int level = pioneer.getLevel();
            counts[level - 1]++;
            assertEquals("entity.illageart.pioneer" + level, pioneer.m_7770_().getString());
            assertEquals(HEALTH[level - 1], pioneer.m_21233_(), 1e-6);
            assertEquals(level == 2, pioneer.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42468_));
            assertEquals(level == 3, pioneer.m_21206_().m_150930_(Items.f_42747_));
            // The effect amplifier equals level - 1, that is 0, 1 or 2.
            assertEquals(level - 1, pioneer.m_21124_(MobEffects.f_19605_).m_19564_());
            if (level == 3) third = pioneer;
        }
        // Out of 100 spawns, level 1 must land strictly between 40 and 70, level 2 strictly
        // between 25 and 55, and level 3 at least once.
        assertTrue(counts[0] > 40 && counts[0] < 70 && counts[1] > 25 && counts[1] < 55 && counts[2] > 0,
                java.util.Arrays.toString(counts));

        assertNotNull(third);
        // After one m_6074_ call a level-3 pioneer is still alive at health 1, with an empty off
        // hand and the effect amplifier dropped to 1.
        third.m_6074_();
        assertTrue(third.m_6084_());
        assertEquals(1, third.m_21223_(), 1e-6);
        assertTrue(third.m_21206_().m_41619_());
        assertEquals(1, third.m_21124_(MobEffects.f_19605_).m_19564_());
    }

    @Test
    void deathDropsOreTotemBladeAndFiveShurikensByChance() {
        TestWorld w = new TestWorld();
        List<ItemEntity> drops = new ArrayList<>();
        for (int i = 0; i < 80; i++) {
            // Pioneers 0 to 39 become level 2 and 40 to 79 level 3, set by editing the saved
            // "Level" tag and loading it back.
            int level = i < 40 ? 2 : 3;
            // Spaced 4 blocks apart along x, so each pioneer's 2-wide search box holds only its
            // own drops.
            PioneerEntity pioneer = w.spawn(ModEntities.PIONEER.get(), i * 4, 64, 300);
            CompoundTag tag = pioneer.m_20240_(new CompoundTag());
            tag.m_128405_("Level", level);
            pioneer.m_20258_(tag);
            pioneer.m_217043_().setSeed(new SplittableRandom(i).nextLong());
            // Called twice because a level-3 pioneer survives the first call, as the first test
            // shows; level 2 gets the same two calls.
            pioneer.m_6074_();
            pioneer.m_6074_();
            List<ItemEntity> own = w.level.m_6443_(ItemEntity.class, new AABB(i * 4 - 1, 60, 299, i * 4 + 1, 70, 301), e -> true);
            long shurikens = own.stream().filter(e -> e.getItem().m_150930_(ModItems.GLASS_SHURIKEN.get())).count();
            // Shurikens appear as five separate ItemEntity objects or not at all, never a partial
            // set.
            assertTrue(shurikens == 0 || shurikens == 5, "shurikens " + shurikens);
            // A level-2 pioneer never drops f_42415_, a level-3 one never drops f_42416_, and only
            // level 3 may drop f_42747_.
            assertTrue(own.stream().noneMatch(e -> e.getItem().m_150930_(level == 2 ? Items.f_42415_ : Items.f_42416_)));
            assertTrue(level == 3 || own.stream().noneMatch(e -> e.getItem().m_150930_(Items.f_42747_)));
            drops.addAll(own);
        }
        assertBetween(drops, Items.f_42416_, 4, 22);
        assertBetween(drops, Items.f_42415_, 4, 22);
        assertBetween(drops, Items.f_42747_, 1, 10);
        assertBetween(drops, ModItems.BLOODY_CHAIN_BLADE.get(), 2, 18);
        // The counts are of entities, not stack sizes: 250 to 380 shurikens means 50 to 76 of the
        // 80 pioneers dropped their five.
        assertBetween(drops, ModItems.GLASS_SHURIKEN.get(), 5 * 50, 5 * 76);
    }

    @Test
    void eachOfTheFiveShurikensCanBePickedUp() {
        TestWorld w = new TestWorld();
        AABB area = new AABB(-2, 60, 298, 3, 70, 303);
        // Spawns fresh level-1 pioneers on the same spot with seeds 0, 1, 2 and so on, until the
        // first shuriken appears in the box. The loop has no tick or count cap of its own.
        for (int i = 0; w.level.m_6443_(ItemEntity.class, area, e -> e.getItem().m_150930_(ModItems.GLASS_SHURIKEN.get())).isEmpty(); i++) {
            PioneerEntity pioneer = w.spawn(ModEntities.PIONEER.get(), 0.5, 64, 300.5);
            pioneer.setLevel(1);
            pioneer.m_217043_().setSeed(new SplittableRandom(i).nextLong());
            pioneer.m_6074_();
        }
        // With the player on that spot, one tick is enough to collect all five, so the shuriken
        // counts across the inventory list must sum to 5.
        w.player.m_6034_(0.5, 64, 300.5);
        w.tick(1);
        assertEquals(5, w.player.m_150109_().f_35974_.stream()
                .filter(stack -> stack.m_150930_(ModItems.GLASS_SHURIKEN.get())).mapToInt(ItemStack::m_41613_).sum());
    }

    @Test
    void aReloadedPioneerKeepsItsHealthAndItsUsedTotem() {
        TestWorld w = new TestWorld();
        PioneerEntity pioneer = w.spawn(ModEntities.PIONEER.get(), 0.5, 64, 300.5);
        // Level 3, one m_6074_ call, then health 30. A round trip through a tag must keep both the
        // health and the empty off hand.
        pioneer.setLevel(3);
        pioneer.m_6074_();
        pioneer.m_21153_(30.0F);
        PioneerEntity loaded = ModEntities.PIONEER.get().m_20615_(w.level);
        loaded.m_20258_(pioneer.m_20240_(new CompoundTag()));
        assertEquals(30.0F, loaded.m_21223_(), 1e-6);
        assertTrue(loaded.m_21206_().m_41619_());
    }

    /**
     * Counts the drops that match item and checks the count against inclusive bounds; the message
     * reports the actual count.
     */
    private static void assertBetween(List<ItemEntity> drops, Item item, int min, int max) {
        long n = drops.stream().filter(e -> e.getItem().m_150930_(item)).count();
        assertTrue(n >= min && n <= max, item + " dropped " + n);
    }
}
