/*
 * Tests the last stand totem as a guard against death and as a used item. A 100-point hurt must
 * leave the player alive at 1.0, with MobEffects.f_19614_ cleared, ten effects applied and the
 * totem used up. Used while hurt, it gives three timed effects, spends one of five durability and
 * starts a cooldown; used at full health, it does nothing.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

class LastStandTotemTest {
    @Test
    void aLethalHurtWithTheTotemInHandIsSurvivedWithTenBuffs() {
        TestWorld world = new TestWorld();
        ItemStack totem = world.hold(ModItems.LAST_STAND_TOTEM.get(), 1);
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        // A single 100-point hurt is far more than the player's 20.0, so only the totem can
        // explain m_6084_ staying true.
        world.player.m_6469_(world.level.m_269111_().m_269264_(), 100.0F);
        assertTrue(world.player.m_6084_());
        assertEquals(1.0F, world.player.m_21223_());
        assertNull(world.player.m_21124_(MobEffects.f_19614_));
        assertEquals(10, world.player.m_21220_().size());
        assertEquals(4, world.player.m_21124_(MobEffects.f_19606_).m_19564_());
        assertTrue(world.player.m_21023_(MobEffects.f_19607_));
        assertTrue(totem.m_41619_());
    }

    @Test
    void useWhileHurtGivesRegenerationAbsorptionAndStrength() {
        TestWorld world = new TestWorld();
        ItemStack totem = world.hold(ModItems.LAST_STAND_TOTEM.get(), 1);
        // Health is lowered first because the last test shows that a use at full health gives
        // nothing.
        world.player.m_21153_(10.0F);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        MobEffectInstance regeneration = world.player.m_21124_(MobEffects.f_19605_);
        assertEquals(1, regeneration.m_19564_());
        assertEquals(300, regeneration.m_19557_());
        assertEquals(100, world.player.m_21124_(MobEffects.f_19617_).m_19557_());
        assertEquals(200, world.player.m_21124_(MobEffects.f_19600_).m_19557_());
        assertEquals(1, totem.m_41773_());
        // m_41776_ is 5 and each use spends one point, so the totem allows five uses.
        assertEquals(5, totem.m_41776_());
        assertTrue(world.player.m_36335_().m_41519_(totem.m_41720_()));
    }

    @Test
    void useAtFullHealthDoesNothing() {
        TestWorld world = new TestWorld();
        ItemStack totem = world.hold(ModItems.LAST_STAND_TOTEM.get(), 1);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        assertTrue(world.player.m_21220_().isEmpty());
        assertEquals(0, totem.m_41773_());
        assertFalse(world.player.m_36335_().m_41519_(totem.m_41720_()));
    }
}
