/*
 * Checks that a net trap is used up by the first non-spider entity standing in it. That entity
 * takes 5 damage and an effect at amplifier 5 for 140 ticks, while a spider on a net leaves both
 * unchanged. It also checks that a net in a filled block breaks at once, and that an idle net
 * expires at tick 300.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Spider;

class NetTrapEntityTest {
    @Test
    void theFirstNonSpiderInTheNetTakesFiveMagicAndSlownessSixForSevenSeconds() {
        TestWorld w = new TestWorld();
        Spider spider = w.spawn(EntityType.f_20479_, 10.5, 64, 0.5);
        spider.m_21557_(true);
        // This net shares the spider's spot, so it shows that a spider does not set one off.
        NetTrapEntity underSpider = w.spawn(ModEntities.NET_TRAP.get(), 10.5, 64, 0.5);
        // This net is placed at x 0.5, z 0.5, where the player is hit by it.
        NetTrapEntity net = w.spawn(ModEntities.NET_TRAP.get(), 0.5, 64, 0.5);
        w.tick(1);
        assertTrue(net.m_213877_());
        // 20 - 5 = 15.
        assertEquals(15.0F, w.player.m_21223_(), 1.0E-4);
        MobEffectInstance slow = w.player.m_21124_(MobEffects.f_19597_);
        // Amplifier 5 is level six, and 140 ticks are seven seconds.
        assertEquals(5, slow.m_19564_());
        assertEquals(140, slow.m_19557_());
        assertFalse(underSpider.m_213877_(), "spiders walk through");
        assertNull(spider.m_21124_(MobEffects.f_19597_));
    }

    @Test
    void aNetBreaksWhenItsBlockIsFilledAndOtherwiseAfterThreeHundredTicks() {
        TestWorld w = new TestWorld();
        // At y 63.5 the net's block is the one at y 63, which this test treats as filled, so that
        // net breaks on its first tick.
        NetTrapEntity buried = w.spawn(ModEntities.NET_TRAP.get(), 5.5, 63.5, 5.5);
        NetTrapEntity idle = w.spawn(ModEntities.NET_TRAP.get(), 9.5, 64, 9.5);
        w.tick(1);
        assertTrue(buried.m_213877_());
        // The idle net is still there after 1 + 298 = 299 ticks and is gone at tick 300.
        w.tick(298);
        assertFalse(idle.m_213877_());
        w.tick(1);
        assertTrue(idle.m_213877_());
    }
}
