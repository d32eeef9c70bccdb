/*
 * Checks an item that marks one target at a time and keeps its state in the held stack's tag.
 * Repeated calls against one pig raise "vulnerability_stacks" and set the f_19619_ effect's
 * duration. Moving to a second pig rewrites "vulnerability_target" and stops the count at five.
 * Ticking then lowers the count, as read from both the tag and the tooltip. The one test shares a
 * single TestWorld, so each step starts from the state the previous step left.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

class UndetectableTest {
    @Test
    void hitsMarkOneTargetStackUpToFiveWithGlowingAndDecay() {
        TestWorld world = new TestWorld();
        ItemStack blade = world.hold(ModItems.UNDETECTABLE.get(), 1);
        LivingEntity first = world.spawn(EntityType.f_20510_, 1.5, 64, 0.5);
        LivingEntity second = world.spawn(EntityType.f_20510_, 0.5, 64, 1.5);
        world.player.m_5706_(first);
        world.player.m_5706_(first);
        // Two stacks go with a duration of 140 here, and five stacks go with 200 below.
        assertEquals(140, first.m_21124_(MobEffects.f_19619_).m_19557_());
        assertEquals(2, blade.m_41783_().m_128451_("vulnerability_stacks"));
        // Six calls, one more than the cap, check that the mark moves to the second pig and that
        // the count stops at five instead of reaching six.
        for (int i = 0; i < 6; i++) world.player.m_5706_(second);
        assertEquals(second.m_20149_(), blade.m_41783_().m_128461_("vulnerability_target"));
        assertEquals(5, blade.m_41783_().m_128451_("vulnerability_stacks"));
        assertEquals(200, second.m_21124_(MobEffects.f_19619_).m_19557_());
        // After 400 ticks the five stacks read as three. The tooltip is built after that, so its
        // first line carries the decayed count.
        world.tick(400);
        List<Component> tooltip = new ArrayList<>();
        blade.m_41720_().m_7373_(blade, world.level, tooltip, () -> false);
        assertEquals(3, blade.m_41783_().m_128451_("vulnerability_stacks"));
        assertEquals("item.illageart.undetectable.stacks[3]", tooltip.get(0).getString());
        world.tick(600);
        // After 600 more ticks, one further call on the same pig leaves the count at 1.
        world.player.m_5706_(second);
        assertEquals(1, blade.m_41783_().m_128451_("vulnerability_stacks"));
    }
}
