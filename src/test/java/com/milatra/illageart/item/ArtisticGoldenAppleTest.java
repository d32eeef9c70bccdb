/*
 * Checks that eating one Artistic Golden Apple uses up one item and gives six effects, each at an
 * exact amplifier and duration. A shared helper looks up each effect and compares it.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

class ArtisticGoldenAppleTest {
    @Test
    void eatingGivesSixEffectsAtTheirLevelsAndTimes() {
        TestWorld world = new TestWorld();
        ItemStack apple = world.hold(ModItems.ARTISTIC_GOLDEN_APPLE.get(), 2);
        world.use(32);
        // One of the two apples is eaten, so the rest of the stack is left alone.
        assertEquals(1, apple.m_41613_());
        // Amplifiers count from 0, so 4 is level V; 1800 ticks is 90 seconds.
        assertEffect(world, MobEffects.f_19617_, 4, 1800);
        assertEffect(world, MobEffects.f_19605_, 2, 200);
        assertEffect(world, MobEffects.f_19606_, 1, 6000);
        assertEffect(world, MobEffects.f_19607_, 0, 6000);
        assertEffect(world, MobEffects.f_19621_, 2, 3600);
        assertEffect(world, MobEffects.f_19596_, 0, 2400);
    }

    private static void assertEffect(TestWorld world, MobEffect effect, int amplifier, int duration) {
        // If the effect is missing, instance is null and the next line throws instead of failing
        // an assertion.
        MobEffectInstance instance = world.player.m_21124_(effect);
        assertEquals(amplifier, instance.m_19564_());
        assertEquals(duration, instance.m_19557_());
    }
}
