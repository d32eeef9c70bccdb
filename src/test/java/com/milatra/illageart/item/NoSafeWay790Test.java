/*
 * Checks that the no safe way 790 item puts four effects on its own user, costs ten durability,
 * starts a cooldown, and has a tooltip whose first line is a last stand totem key.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

class NoSafeWay790Test {
    @Test
    void useCursesTheUserAndCostsTenDurability() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(ModItems.NO_SAFE_WAY_790.get(), 1);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        // Amplifiers count from zero, so 2 is level III and 1 is level II; the fourth effect only
        // has to be present.
        assertEquals(2, world.player.m_21124_(MobEffects.f_19613_).m_19564_());
        assertEquals(2, world.player.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(1, world.player.m_21124_(MobEffects.f_19599_).m_19564_());
        assertTrue(world.player.m_21023_(MobEffects.f_19619_));
        assertEquals(10, stack.m_41773_());
        assertTrue(world.player.m_36335_().m_41519_(stack.m_41720_()));
        List<Component> tooltip = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, world.level, tooltip, () -> false);
        // Only the first tooltip line is checked, and it compares as the raw translation key.
        assertEquals("item.illageart.last_stand_totem.desc1", tooltip.get(0).getString());
    }
}
