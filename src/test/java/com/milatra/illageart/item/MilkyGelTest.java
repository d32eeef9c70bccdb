/*
 * Checks that eating one milky gel from a stack of three raises food from 10 to 11 and leaves two.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.item.ItemStack;

class MilkyGelTest {
    @Test
    void eatingOneGelSpendsOneAndAddsOneFood() {
        TestWorld world = new TestWorld();
        world.player.m_36324_().m_38705_(10);
        ItemStack stack = world.hold(ModItems.MILKY_GEL.get(), 3);
        // Sixteen ticks of use must finish exactly one gel, since both asserts count a single eat.
        world.use(16);
        assertEquals(11, world.player.m_36324_().m_38702_());
        assertEquals(2, stack.m_41613_());
    }
}
