/*
 * Eats the hundred seconds end twice and checks the amplifier and duration of each effect it
 * grants, and that the second eating does not reset them.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.effect.ModEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

class HundredSecondsEndTest {
    @Test
    void eatingGivesDelayedDeathThreeForAHundredSecondsAndBuffsForNinetyNineButNotTwice() {
        TestWorld world = new TestWorld();
        ItemStack end = world.hold(ModItems.HUNDRED_SECONDS_END.get(), 2);
        world.use(32);
        assertEquals(1, end.m_41613_());
        // At 20 ticks a second, 2000 ticks is a hundred seconds and 1980 ticks is ninety-nine.
        assertEffect(world, ModEffects.DELAYED_DEATH.get(), 2, 2000);
        assertEffect(world, MobEffects.f_19605_, 3, 1980);
        assertEffect(world, MobEffects.f_19606_, 2, 1980);
        assertEffect(world, MobEffects.f_19617_, 2, 1980);

        world.use(32);
        assertEquals(0, end.m_41613_());
        // Each expected duration is 32 lower, because the second 32-tick use only let the first
        // effects count down.
        assertEffect(world, ModEffects.DELAYED_DEATH.get(), 2, 2000 - 32);
        assertEffect(world, MobEffects.f_19605_, 3, 1980 - 32);
    }

    private static void assertEffect(TestWorld world, MobEffect effect, int amplifier, int duration) {
        MobEffectInstance instance = world.player.m_21124_(effect);
        assertEquals(amplifier, instance.m_19564_());
        assertEquals(duration, instance.m_19557_());
    }
}
