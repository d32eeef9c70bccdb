/*
 * Runs the Soul Blaze effect on a test-world player for ten ticks, then ten more with Resistance I
 * (constant f_19606_) added. The two checks show that the burn lands on every tick despite the
 * hurt cooldown, and that Resistance reduces it twice.
 */
package com.milatra.illageart.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

class SoulBlazeEffectTest {
    @Test
    void burnsEveryTickThroughTheHurtCooldownLessUnderResistance() {
        TestWorld world = new TestWorld();
        Player player = world.player;
        // Soul Blaze lasts 400 ticks here at amplifier 2, so each tick burns 0.3 + 0.1 x 2 = 0.5.
        player.m_7292_(new MobEffectInstance(ModEffects.SOUL_BLAZE.get(), 400, 2));
        // Ten ticks at 0.5 each take 5 from a full 20, which gives 15. That only works if no tick
        // is swallowed by the hurt cooldown.
        world.tick(10);
        // 0.3 + 0.1 x 2 a tick
        assertEquals(15.0F, player.m_21223_(), 1.0E-3);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 0));
        world.tick(10);
        // the effect takes 20% for Resistance I, and the hurt takes Resistance's own 20%
        assertEquals(15.0F - 10 * 0.5F * 0.8F * 0.8F, player.m_21223_(), 1.0E-3);
    }
}
