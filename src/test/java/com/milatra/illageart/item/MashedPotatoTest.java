/*
 * Checks that mashed potato fills five food and grants Regeneration V, and that it can still be
 * eaten when the player is already full.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

class MashedPotatoTest {
    @Test
    void eatingFillsFiveFoodAndGivesRegenerationFiveEvenWhenFull() {
        TestWorld world = new TestWorld();
        // Starting from 15, one 32-tick eat lands exactly on the cap of 20, and saturation is
        // expected to reach 20 as well.
        world.player.m_36324_().m_38705_(15);
        ItemStack stack = world.hold(ModItems.MASHED_POTATO.get(), 3);
        world.use(32);
        assertEquals(20, world.player.m_36324_().m_38702_());
        assertEquals(20.0F, world.player.m_36324_().getSaturationLevel());
        world.use(32); // full, and still eaten
        // Three in the stack minus two eats leaves one, which proves the second, full-hunger eat
        // really happened.
        assertEquals(1, stack.m_41613_());
        MobEffectInstance regeneration = world.player.m_21124_(MobEffects.f_19605_);
        // Amplifiers count from zero, so 4 is level V; the duration is only bounded from below,
        // not checked exactly.
        assertEquals(4, regeneration.m_19564_());
        assertTrue(regeneration.m_19557_() > 190);
    }
}
