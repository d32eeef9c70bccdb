/*
 * Drives the Trick effect in a test world with fixed random seeds, polling one tick at a time
 * until its random action fires. At amplifier 0 the check is that the main-hand and off-hand
 * stacks have swapped. At amplifier 2 the whole main-hand stack must be thrown out as one item
 * entity, leaving both hands empty, and that entity must still exist twenty ticks later.
 */
package com.milatra.illageart.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class TrickEffectTest {
    @Test
    void levelOneSwapsTheHands() {
        TestWorld world = new TestWorld();
        Player player = world.player;
        // The fixed seed makes the tick on which the effect acts repeatable, and the loop below
        // still allows up to 3000 ticks for it.
        player.m_217043_().setSeed(1L);
        world.hold(Items.f_42398_, 1);
        // The off-hand stack has a count of 2, unlike the main-hand count of 1, so the count check
        // below proves the whole stack moved across.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42415_, 2));
        player.m_7292_(new MobEffectInstance(ModEffects.TRICK.get(), 5000, 0));
        // The loop stops on the first tick where the main hand no longer holds the starting item,
        // so the asserts see the state right after the swap.
        for (int i = 0; i < 3000 && player.m_21205_().m_150930_(Items.f_42398_); i++) world.tick(1);
        assertSame(Items.f_42415_, player.m_21205_().m_41720_());
        assertEquals(2, player.m_21205_().m_41613_());
        assertSame(Items.f_42398_, player.m_21206_().m_41720_());
    }

    @Test
    void fromLevelTwoTheMainHandStackMayBeThrown() {
        TestWorld world = new TestWorld();
        Player player = world.player;
        player.m_217043_().setSeed(2L);
        world.hold(Items.f_42398_, 5);
        player.m_7292_(new MobEffectInstance(ModEffects.TRICK.get(), 9000, 2));
        List<ItemEntity> thrown = List.of();
        // Each tick searches a box 8 blocks out from the player and ends as soon as any item
        // entity shows up, so a count of 1 holding all 5 items means a single throw took the whole
        // stack.
        for (int i = 0; i < 6000 && thrown.isEmpty(); i++) {
            world.tick(1);
            thrown = world.level.m_6443_(ItemEntity.class, player.m_20191_().m_82400_(8), e -> true);
        }
        assertEquals(1, thrown.size());
        assertSame(Items.f_42398_, thrown.get(0).getItem().m_41720_());
        assertEquals(5, thrown.get(0).getItem().m_41613_());
        assertTrue(player.m_21205_().m_41619_() && player.m_21206_().m_41619_());
        // Twenty ticks later the thrown entity must not be removed, which shows the player did not
        // pick it straight back up.
        world.tick(20);
        assertFalse(thrown.get(0).m_213877_(), "not picked up again at once");
    }
}
