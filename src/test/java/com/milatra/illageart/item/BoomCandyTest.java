/*
 * Checks Boom Candy. Eaten when the player is hungry, it raises the food level by one, damages a
 * nearby pig and the player, and pushes the player back. Used when full, it is thrown at speed
 * 1.5, costs one candy and starts a cooldown.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

class BoomCandyTest {
    @Test
    void eatenWhenHungryItFeedsThenBlowsUpAroundThePlayerAndThrowsThemBack() {
        TestWorld world = new TestWorld();
        // The food level is set to 10 so that the candy is eaten, not thrown.
        world.player.m_36324_().m_38705_(10);
        ItemStack candy = world.hold(ModItems.BOOM_CANDY.get(), 2);
        Pig near = world.spawn(EntityType.f_20510_, 2.5D, 64.0D, 0.5D);
        // The call on the pig is made before eating, so the pig is in place while the blast is
        // checked.
        near.m_21557_(true);
        world.use(16);
        assertEquals(1, candy.m_41613_());
        // Eating takes the food level from 10 to 11.
        assertEquals(11, world.player.m_36324_().m_38702_());
        assertTrue(near.m_21223_() < 20.0F);
        // The player is left at 14 of 20 health.
        assertEquals(14.0F, world.player.m_21223_(), 1.0E-4F);
        assertEquals(-1.0D, world.player.m_20189_(), 0.05D, "thrown 1.5 back within the tick it eats");
    }

    @Test
    void usedWhenFullItIsThrownAtOneAndAHalfForOneCandyAndTwentyTicksOfCooldown() {
        TestWorld world = new TestWorld();
        ItemStack candy = world.hold(ModItems.BOOM_CANDY.get(), 2);
        // With the food level untouched, the use throws the candy instead of eating it.
        world.use(0);
        assertEquals(1, candy.m_41613_());
        List<BoomCandy.ThrownBoomCandy> thrown = world.level.m_6443_(BoomCandy.ThrownBoomCandy.class,
                new AABB(-4, 60, -4, 4, 70, 4), e -> true);
        assertEquals(1, thrown.size());
        // The thrown candy's speed, the length of its motion vector, must be 1.5 within 0.05.
        assertEquals(1.5D, thrown.get(0).m_20184_().m_82553_(), 0.05D);
        world.tick(19);
        // The cooldown is still on after 19 ticks, so it lasts at least 20 ticks.
        assertTrue(world.player.m_36335_().m_41519_(candy.m_41720_()));
    }
}
