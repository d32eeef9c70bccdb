/*
 * Charges the gray sky brush for 20 ticks and checks that every Vex and FireMouthEntity within 48
 * blocks is removed while other mobs stay, at a cost of one point of m_41773_ and a cooldown. With
 * nothing to remove, no durability is spent.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.FireMouthEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.ItemStack;

class GraySkyBrushTest {
    @Test
    void aTwentyTickChargeDiscardsEveryVexAndFireMouthWithinFortyEight() {
        TestWorld world = new TestWorld();
        ItemStack brush = world.hold(ModItems.GRAY_SKY_BRUSH.get(), 1);
        // The vex 30 blocks along x and the fire mouth 40 blocks along z are both inside 48; the
        // pig five blocks away must not be removed.
        Vex vex = world.spawn(EntityType.f_20491_, 30.5D, 66.0D, 0.5D);
        FireMouthEntity fireMouth = world.spawn(ModEntities.FIRE_MOUTH.get(), 0.5D, 66.0D, 40.5D);
        Pig pig = world.spawn(EntityType.f_20510_, 5.5D, 64.0D, 0.5D);
        vex.m_21557_(true);
        fireMouth.m_21557_(true);
        pig.m_21557_(true);
        world.use(20);
        assertTrue(vex.m_213877_());
        assertTrue(fireMouth.m_213877_());
        assertFalse(pig.m_213877_());
        assertEquals(1, brush.m_41773_());
        assertTrue(world.player.m_36335_().m_41519_(brush.m_41720_()));
    }

    @Test
    void withNothingToDiscardNoDurabilityIsSpent() {
        TestWorld world = new TestWorld();
        ItemStack brush = world.hold(ModItems.GRAY_SKY_BRUSH.get(), 1);
        world.use(20);
        // m_41773_ stays at 0 when nothing was in range.
        assertEquals(0, brush.m_41773_());
    }
}
