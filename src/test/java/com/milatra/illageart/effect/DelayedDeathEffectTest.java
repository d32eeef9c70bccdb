/*
 * Checks delayed death at amplifier 1 on a player raised to 100 health. If the effect expires, it
 * deals 15 + 10 × 1 = 25. If it ends early through the item used via world.hold and world.use, it
 * deals 20 + 12 × 1 = 32. Either way, the effect is gone afterwards.
 */
package com.milatra.illageart.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

class DelayedDeathEffectTest {
    /**
     * Sets the f_22276_ attribute base and health both to 100, so losses of 25 or 32 leave a
     * remainder that can be compared.
     */
    private static Player sturdyPlayer(TestWorld world) {
        Player player = world.player;
        player.m_21051_(Attributes.f_22276_).m_22100_(100.0D);
        player.m_21153_(100.0F);
        return player;
    }

    @Test
    void runningOutDealsFifteenPlusTenPerLevel() {
        TestWorld world = new TestWorld();
        Player player = sturdyPlayer(world);
        player.m_7292_(new MobEffectInstance(ModEffects.DELAYED_DEATH.get(), 30, 1));
        // After 25 of the 30 ticks, nothing has been dealt.
        world.tick(25);
        assertEquals(100.0F, player.m_21223_(), 1.0E-4);
        // The next 10 ticks carry it past expiry, and 100 - 25 = 75 remains.
        world.tick(10);
        assertEquals(75.0F, player.m_21223_(), 1.0E-4);
        assertFalse(player.m_21023_(ModEffects.DELAYED_DEATH.get()));
    }

    @Test
    void drinkingMilkEndsItWithTwentyPlusTwelvePerLevel() {
        TestWorld world = new TestWorld();
        Player player = sturdyPlayer(world);
        player.m_7292_(new MobEffectInstance(ModEffects.DELAYED_DEATH.get(), 2000, 1));
        world.hold(Items.f_42455_, 1);
        world.use(40);
        // 100 - 32 = 68 once the effect has ended early.
        assertEquals(68.0F, player.m_21223_(), 1.0E-4);
        assertFalse(player.m_21023_(ModEffects.DELAYED_DEATH.get()));
    }
}
