/*
 * Uses the crown from the player's main hand and checks the delayed blast. Exactly 20 ticks later,
 * a pig 6.5 away gets SOUL_BLAZE at amplifier 2 while a pig at 14.5 and the player do not. The
 * stack's m_41773_ ends at 1 and its item is reported by m_36335_().m_41519_. A stack set to 19
 * does nothing and stays unchanged.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.effect.ModEffects;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

class SoulBlazeCrownTest {
    @Test
    void useSetsEveryOtherLivingEntityWithinEightAblaze() {
        TestWorld world = new TestWorld();
        // crown is the stack placed in the main hand; the later m_41773_ and m_41519_ checks read
        // this same stack.
        ItemStack crown = world.hold(ModItems.SOUL_BLAZE_CROWN.get(), 1);
        LivingEntity near = world.spawn(EntityType.f_20510_, 6.5, 64, 0.5);
        LivingEntity far = world.spawn(EntityType.f_20510_, 14.5, 64, 0.5);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        // Nothing after 19 ticks; on the 20th the near pig has amplifier 2 with a remaining
        // duration above 190 and at most 200.
        world.tick(19);
        assertFalse(near.m_21023_(ModEffects.SOUL_BLAZE.get()), "the explosion comes 20 ticks later");
        world.tick(1);
        MobEffectInstance blaze = near.m_21124_(ModEffects.SOUL_BLAZE.get());
        assertEquals(2, blaze.m_19564_());
        assertTrue(blaze.m_19557_() > 190 && blaze.m_19557_() <= 200);
        assertFalse(far.m_21023_(ModEffects.SOUL_BLAZE.get()));
        assertFalse(world.player.m_21023_(ModEffects.SOUL_BLAZE.get()));
        assertEquals(1, crown.m_41773_());
        assertTrue(world.player.m_36335_().m_41519_(crown.m_41720_()));
    }

    @Test
    void aCrownWithOnePointLeftRefuses() {
        TestWorld world = new TestWorld();
        ItemStack crown = world.hold(ModItems.SOUL_BLAZE_CROWN.get(), 1);
        // With m_41773_ at 19 the use has no effect: no SOUL_BLAZE on a pig 3.5 away, the value
        // stays 19, and m_41519_ reports false.
        crown.m_41721_(19);
        LivingEntity near = world.spawn(EntityType.f_20510_, 3.5, 64, 0.5);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        world.tick(1);
        assertFalse(near.m_21023_(ModEffects.SOUL_BLAZE.get()));
        assertEquals(19, crown.m_41773_());
        assertFalse(world.player.m_36335_().m_41519_(crown.m_41720_()));
    }
}
