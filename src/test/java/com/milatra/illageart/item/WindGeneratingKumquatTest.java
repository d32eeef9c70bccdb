/*
 * Eats a kumquat twice and seeds the level's random source between the use and the finishing tick,
 * so whether poison and slowness are cleared is fixed by each seed. Each eating gives speed at
 * amplifier 4 for 200 ticks and a 40-tick f_19603_ effect. Two of the three held kumquats are
 * used, leaving one.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

class WindGeneratingKumquatTest {
    /**
     * The seed is set after the fifteen use ticks and before the single tick that follows, so the
     * roll noted in the existing comments comes from that seed. Changing the use length or this
     * order moves the roll.
     */
    private static void eat(TestWorld world, long seed) {
        world.use(15);
        world.level.f_46441_.setSeed(seed);
        world.tick(1);
    }

    @Test
    void eatingGivesSpeedFiveAndJumpBoostAndSometimesClearsDebuffs() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(ModItems.WIND_GENERATING_KUMQUAT.get(), 3);
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 600));
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600));
        eat(world, 0L); // roll 0.73: the debuffs stay
        MobEffectInstance speed = world.player.m_21124_(MobEffects.f_19596_);
        // Amplifier 4 is level five, the Speed five of the test name.
        assertEquals(4, speed.m_19564_());
        assertEquals(200, speed.m_19557_());
        assertEquals(40, world.player.m_21124_(MobEffects.f_19603_).m_19557_());
        assertTrue(world.player.m_21023_(MobEffects.f_19614_));
        eat(world, 31337L); // roll 0.02: under the 20%
        assertFalse(world.player.m_21023_(MobEffects.f_19614_));
        assertFalse(world.player.m_21023_(MobEffects.f_19597_));
        // Speed is still present after the debuffs are cleared, so the clearing does not remove
        // every effect.
        assertTrue(world.player.m_21023_(MobEffects.f_19596_));
        assertEquals(1, stack.m_41613_());
    }
}
