/*
 * Checks that eating Autumn Feast gives Resistance at amplifier 4 and puts a bowl into inventory
 * slot 1. That effect must be gone after 92 ticks, and by 102 ticks Resistance at amplifier 3 must
 * be in place.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;

class AutumnFeastTest {
    @Test
    void eatingGivesResistanceVThenResistanceIvAboutFiveSecondsLaterAndABowl() {
        TestWorld world = new TestWorld();
        // The food level is set to 10 so that the food can be eaten.
        world.player.m_36324_().m_38705_(10);
        world.hold(ModItems.AUTUMN_FEAST.get(), 2);
        world.use(32);
        assertEquals(4, world.player.m_21124_(MobEffects.f_19606_).m_19564_());
        // The bowl is expected in slot 1, because slot 0 still holds the rest of the stack.
        assertEquals(Items.f_42399_, world.player.m_150109_().f_35974_.get(1).m_41720_());
        world.tick(92);
        assertFalse(world.player.m_21023_(MobEffects.f_19606_));
        // 102 ticks in all, about five seconds after eating, Resistance is back at one level
        // lower.
        world.tick(10);
        assertEquals(3, world.player.m_21124_(MobEffects.f_19606_).m_19564_());
    }
}
