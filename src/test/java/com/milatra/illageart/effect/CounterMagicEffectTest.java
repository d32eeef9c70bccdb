/*
 * Checks counter magic on a player. A hit taken under the effect comes back 20 ticks later as a
 * second hit, and that echo does not echo again. A hit still pending when the effect runs out is
 * dropped, even after the effect is applied again.
 */
package com.milatra.illageart.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

class CounterMagicEffectTest {
    @Test
    void aHitEchoesTwentyTicksLaterAtHalfPlusAQuarterPerLevelOnce() {
        TestWorld world = new TestWorld();
        Player player = world.player;
        player.m_7292_(new MobEffectInstance(ModEffects.COUNTER_MAGIC.get(), 200, 2));
        player.m_6469_(world.level.m_269111_().m_269264_(), 4.0F);
        // The original hit of 4 lands in full, so health goes from 20 to 16.
        assertEquals(16.0F, player.m_21223_(), 1.0E-4);
        world.tick(19);
        // After 19 ticks nothing has echoed yet; the echo lands on the 20th tick.
        assertEquals(16.0F, player.m_21223_(), 1.0E-4);
        world.tick(1);
        // 4 x 0.5 x (1 + 2 x 0.25), as counter_magic damage that does not echo again
        assertEquals(13.0F, player.m_21223_(), 1.0E-4);
        // Forty more ticks bring no further loss, so the echo did not trigger another.
        world.tick(40);
        assertEquals(13.0F, player.m_21223_(), 1.0E-4);
    }

    @Test
    void aHitPendingWhenTheEffectRunsOutDoesNotEchoWhenItIsAppliedAgain() {
        TestWorld world = new TestWorld();
        Player player = world.player;
        player.m_7292_(new MobEffectInstance(ModEffects.COUNTER_MAGIC.get(), 10, 2));
        player.m_6469_(world.level.m_269111_().m_269264_(), 4.0F);
        // The 10-tick effect runs out inside these 30 ticks, before the 20-tick echo falls due.
        world.tick(30);
        player.m_7292_(new MobEffectInstance(ModEffects.COUNTER_MAGIC.get(), 200, 0));
        world.tick(30);
        // Health is still 16 after 30 more ticks under the new effect, so the dropped hit never
        // came back.
        assertEquals(16.0F, player.m_21223_(), 1.0E-4);
    }
}
