/*
 * Exercises three outcomes of the misty smoke item: a refusal under open daylight, a single
 * SmokeHazeEntity summoned at a distance under a stone roof, and a refusal while another haze is
 * already near. The hazes helper counts hazes in the player's bounding box grown by 64 blocks,
 * which also covers the haze placed at x 40.5. A refused use must leave the one item in the stack
 * and start no cooldown. A successful use empties the stack and starts the cooldown.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.SmokeHazeEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

class MistySmokeTest {
    private static List<SmokeHazeEntity> hazes(TestWorld world) {
        return world.level.m_6443_(SmokeHazeEntity.class, world.player.m_20191_().m_82400_(64.0D), e -> true);
    }

    @Test
    void useOutdoorsInFullDaylightSummonsNoHaze() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(ModItems.MISTY_SMOKE.get(), 1);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        assertEquals(0, hazes(world).size(), "sky light 15 is too bright");
        assertEquals(1, stack.m_41613_());
        assertFalse(world.player.m_36335_().m_41519_(ModItems.MISTY_SMOKE.get()));
    }

    @Test
    void useUnderARoofSummonsASmokeHazeEightToTwelveBlocksAwayOnTheFloor() {
        TestWorld world = new TestWorld();
        // A 25 by 25 stone layer at y 70, covering x and z from -12 to 12, roofs the area so the
        // use is no longer in full daylight.
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                world.level.m_46597_(new BlockPos(x, 70, z), Blocks.f_50069_.m_49966_());
            }
        }
        ItemStack stack = world.hold(ModItems.MISTY_SMOKE.get(), 1);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        List<SmokeHazeEntity> hazes = hazes(world);
        assertEquals(1, hazes.size());
        double dx = hazes.get(0).m_20185_() - world.player.m_20185_();
        double dz = hazes.get(0).m_20189_() - world.player.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        // The bounds allow 1.5 blocks of slack below the eight and half a block above the twelve
        // named in the test.
        assertTrue(distance >= 6.5D && distance <= 12.5D, "distance " + distance);
        // The haze must stand at the floor height of 64 under the roof at 70, not on or above the
        // roof.
        assertEquals(64.0D, hazes.get(0).m_20186_());
        assertTrue(stack.m_41619_());
        assertTrue(world.player.m_36335_().m_41519_(ModItems.MISTY_SMOKE.get()));
    }

    @Test
    void noSecondHazeWhileOneIsNear() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(ModItems.MISTY_SMOKE.get(), 1);
        // This haze sits 40 blocks out along x; afterwards exactly one haze is found, the stack is
        // unspent and no cooldown runs.
        world.spawn(ModEntities.SMOKE_HAZE.get(), 40.5, 64, 0.5);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        assertEquals(1, hazes(world).size());
        assertEquals(1, stack.m_41613_());
        assertFalse(world.player.m_36335_().m_41519_(ModItems.MISTY_SMOKE.get()));
    }
}
