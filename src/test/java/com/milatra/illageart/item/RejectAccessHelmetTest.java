/*
 * Checks the reject access helmet's two effects. While worn, it pushes nearby entities away every
 * 40 ticks and records the time of each push as a long in its own tag under LAST_PUSH. It can also
 * cancel a heavy hit and grant Speed instead.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

class RejectAccessHelmetTest {
    /**
     * Tag key under which the helmet stack stores the time of its last push.
     */
    private static final String LAST_PUSH = "RejectAccessHelmetLastPushTime";

    @Test
    void theWornHelmetPushesNearbyEntitiesAwayEveryFortyTicks() {
        TestWorld world = new TestWorld();
        ItemStack helmet = new ItemStack(ModItems.REJECT_ACCESS_HELMET.get());
        world.player.m_8061_(EquipmentSlot.HEAD, helmet);
        LivingEntity pig = world.spawn(EntityType.f_20510_, 2.5, 64, 0.5);
        ((net.minecraft.world.entity.Mob) pig).m_21557_(true);
        world.tick(1);
        // The pig started at x 2.5, so being past 2.55 after one tick shows it was pushed away.
        assertTrue(pig.m_20185_() > 2.55D, "pushed away: " + pig.m_20185_());
        long first = helmet.m_41783_().m_128454_(LAST_PUSH);
        world.tick(39);
        // Thirty-nine more ticks leave the stored time unchanged, and the fortieth moves it by
        // exactly 40, so pushes repeat on a 40-tick period from the first.
        assertEquals(first, helmet.m_41783_().m_128454_(LAST_PUSH));
        world.tick(1);
        assertEquals(first + 40, helmet.m_41783_().m_128454_(LAST_PUSH));
    }

    @Test
    void aLuckyHeavyHitIsCancelledWithSpeedTwo() {
        TestWorld world = new TestWorld();
        world.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.REJECT_ACCESS_HELMET.get()));
        world.player.m_217043_().setSeed(31337L); // first roll 0.02, under the 30%
        // Damage of 25 exceeds the full 20 health, so only a cancelled hit explains the unchanged
        // 20 afterwards.
        world.player.m_6469_(world.level.m_269111_().m_269264_(), 25.0F);
        assertEquals(20.0F, world.player.m_21223_());
        MobEffectInstance speed = world.player.m_21124_(MobEffects.f_19596_);
        // Amplifier 1 is Speed II, and 40 ticks is two seconds.
        assertEquals(1, speed.m_19564_());
        assertEquals(40, speed.m_19557_());
    }
}
