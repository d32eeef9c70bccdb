/*
 * Checks that the held Ark of Reserve cancels a hit completely in exchange for durability. When it
 * is used up, it leaves the player with Resistance at amplifier 3 for 100 ticks.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

class ArkOfReserveTest {
    @Test
    void aHitIsCancelledForAThirdOfItInDurabilityAndTheSpentArkGivesResistanceFour() {
        TestWorld world = new TestWorld();
        ItemStack ark = world.hold(ModItems.ARK_OF_RESERVE.get(), 1);
        world.player.m_6469_(world.level.m_269111_().m_269264_(), 10.0F);
        // The 10-damage hit is cancelled fully, and the damage value becomes 4, about a third of
        // 10.
        assertEquals(20.0F, world.player.m_21223_(), 1.0E-4F);
        assertEquals(4, ark.m_41773_());

        // The damage value is set to one short of the maximum, so the next hit uses up the ark.
        ark.m_41721_(ark.m_41776_() - 1);
        // 20 ticks pass so that the second hit is not lost to the invulnerability time left by the
        // first.
        world.tick(20);
        world.player.m_6469_(world.level.m_269111_().m_269264_(), 10.0F);
        assertEquals(20.0F, world.player.m_21223_(), 1.0E-4F);
        assertTrue(world.player.m_21205_().m_41619_());
        MobEffectInstance resistance = world.player.m_21124_(MobEffects.f_19606_);
        // Amplifier 3 is level IV, because amplifiers count from 0, and the duration of 100 ticks
        // is five seconds.
        assertEquals(3, resistance.m_19564_());
        assertEquals(100, resistance.m_19557_());
    }
}
