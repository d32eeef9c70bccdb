/*
 * Checks lethal poison on a player. Each hit deals 1 + amplifier, and the next comes max(5, 25 - 3
 * × amplifier) ticks after the last. The tick of the last hit is kept in persistent data under
 * lethal_poison_last_damage.
 */
package com.milatra.illageart.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

class LethalPoisonEffectTest {
    @Test
    void levelThreeHitsForThreeEveryNineteenTicksAndKeepsTheTime() {
        TestWorld world = new TestWorld();
        Player player = world.player;
        // Forty ticks run before the effect is applied, so the first hit falls at a game time well
        // past 0.
        world.tick(40);
        player.m_7292_(new MobEffectInstance(ModEffects.LETHAL_POISON.get(), 400, 2));
        world.tick(1);
        assertEquals(17.0F, player.m_21223_(), 1.0E-4);
        long hitAt = player.getPersistentData().m_128454_("lethal_poison_last_damage");
        // The stored tick may differ from m_46467_ by one.
        assertEquals(world.level.m_46467_(), hitAt, 1);
        // Seventeen ticks later, health is still 17, and the next hit is due at 19.
        world.tick(17);
        assertEquals(17.0F, player.m_21223_(), 1.0E-4);
        world.tick(2);
        // 1 + 2 magic damage, max(5, 25 - 3 x 2) = 19 ticks after the last
        assertEquals(14.0F, player.m_21223_(), 1.0E-4);
        assertEquals(hitAt + 19, player.getPersistentData().m_128454_("lethal_poison_last_damage"));
    }

    @Test
    void levelSevenHitsAgainOnceTheHurtCooldownEndsInsteadOfSkippingAHit() {
        TestWorld world = new TestWorld();
        Player player = world.player;
        world.tick(40);
        // At amplifier 6, each hit deals 7, and the gap would be max(5, 25 - 18) = 7 ticks.
        player.m_7292_(new MobEffectInstance(ModEffects.LETHAL_POISON.get(), 400, 6));
        world.tick(1);
        // 20 - 7 = 13 after the first hit.
        assertEquals(13.0F, player.m_21223_(), 1.0E-4);
        world.tick(10);
        // 7 ticks is too soon for the hurt cooldown, so the second hit of 7 lands 10 ticks after the first
        assertEquals(6.0F, player.m_21223_(), 1.0E-4);
    }
}
