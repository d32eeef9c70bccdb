/*
 * Tests the single-pick extraction wave. A full 60-tick use replaces the main-hand item with one
 * random pick and moves the old item into the inventory. Releasing early gives nothing and keeps
 * the wave. A use cut off by changing the selected slot still lets a later full use finish.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;

class ExtractionWaveTest {
    @Test
    void afterSixtyTicksAPickGoesToTheMainHandAndTheOldItemIsReturned() {
        TestWorld world = new TestWorld();
        world.level.f_46441_.setSeed(7L);
        world.hold(Items.f_42399_, 1);
        ItemStack wave = new ItemStack(ModItems.EXTRACTION_WAVE.get(), 1);
        // The wave goes in the off hand so the pick can be seen replacing the plain main-hand
        // item, which must then reappear in entry 1 of f_35974_.
        world.player.m_21008_(InteractionHand.OFF_HAND, wave);
        world.player.f_8941_.useItem(InteractionHand.OFF_HAND);
        // After 59 ticks the main hand is unchanged, and one more tick brings the pick, which pins
        // the wait to exactly 60.
        world.tick(59);
        assertEquals(Items.f_42399_, world.player.m_21205_().m_41720_());
        world.tick(1);
        ItemStack picked = world.player.m_21205_();
        assertNotEquals(Items.f_42399_, picked.m_41720_());
        assertFalse(picked.m_41619_() || picked.m_41720_() instanceof SpawnEggItem);
        assertTrue(picked.m_41613_() >= 1 && picked.m_41613_() <= 3);
        assertTrue(world.player.m_21206_().m_41619_());
        assertEquals(Items.f_42399_, world.player.m_150109_().f_35974_.get(1).m_41720_());
    }

    @Test
    void lettingGoEarlyForfeitsThePick() {
        TestWorld world = new TestWorld();
        ItemStack wave = world.hold(ModItems.EXTRACTION_WAVE.get(), 1);
        world.use(30);
        world.player.m_21253_();
        // Forty more ticks carry the test past the 60-tick mark, so a pick that arrived late would
        // also be caught.
        world.tick(40);
        assertEquals(1, wave.m_41613_());
        assertEquals(wave, world.player.m_21205_());
        assertTrue(world.player.m_150109_().f_35974_.stream().skip(1).allMatch(ItemStack::m_41619_));
    }

    @Test
    void aUseCutOffBySwitchingSlotsDoesNotBlockTheNextUse() {
        TestWorld world = new TestWorld();
        ItemStack wave = world.hold(ModItems.EXTRACTION_WAVE.get(), 1);
        world.use(30);
        world.player.m_150109_().f_35977_ = 1;
        world.tick(1);
        world.player.m_150109_().f_35977_ = 0;
        world.use(60);
        assertTrue(wave.m_41619_());
        assertNotEquals(ModItems.EXTRACTION_WAVE.get(), world.player.m_21205_().m_41720_());
    }
}
