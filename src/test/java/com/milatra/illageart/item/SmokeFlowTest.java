/*
 * Checks that using smoke flow from a stack of two makes the player invisible, records particles
 * of the expected type in the test level, and spends one item.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

class SmokeFlowTest {
    @Test
    void useHidesThePlayerInSmokeForTenSecondsAndSpendsOne() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(ModItems.SMOKE_FLOW.get(), 2);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        MobEffectInstance invisibility = world.player.m_21124_(MobEffects.f_19609_);
        // 200 ticks are the test name's ten seconds at 20 ticks per second, and amplifier 0 is
        // level I.
        assertEquals(200, invisibility.m_19557_());
        assertEquals(0, invisibility.m_19564_());
        assertTrue(world.player.m_20145_());
        assertTrue(world.level.particles.stream().anyMatch(p -> p.particle() == ParticleTypes.f_123762_));
        assertEquals(1, stack.m_41613_());
    }
}
