/*
 * Uses the disaster winter once with pigs 8 and 20 blocks from the player. The far pig and the
 * player keep 20.0, so the near pig's 2.0 means it took 18; it must also read 300 on m_146888_.
 * One point of m_41773_ is spent and a cooldown set.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;

class DisasterWinterTest {
    @Test
    void everyOtherLivingEntityWithinTwelveTakesEighteenFreezeAndIsFrozen() {
        TestWorld world = new TestWorld();
        ItemStack winter = world.hold(ModItems.DISASTER_WINTER.get(), 1);
        Pig near = world.spawn(EntityType.f_20510_, 8.5D, 64.0D, 0.5D);
        Pig far = world.spawn(EntityType.f_20510_, 20.5D, 64.0D, 0.5D);
        world.use(0);
        assertEquals(2.0F, near.m_21223_(), 1.0E-4F);
        assertEquals(300, near.m_146888_());
        assertEquals(20.0F, far.m_21223_(), 1.0E-4F);
        assertEquals(20.0F, world.player.m_21223_(), 1.0E-4F);
        assertEquals(1, winter.m_41773_());
        assertTrue(world.player.m_36335_().m_41519_(winter.m_41720_()));
    }

    @Test
    void theLastPointOfDurabilityIsKeptAndTheUseRefused() {
        TestWorld world = new TestWorld();
        ItemStack winter = world.hold(ModItems.DISASTER_WINTER.get(), 1);
        // Starting at 11, the use must be refused: the near pig stays at 20.0 and the damage stays
        // at 11.
        winter.m_41721_(11);
        Pig near = world.spawn(EntityType.f_20510_, 8.5D, 64.0D, 0.5D);
        world.use(0);
        assertEquals(20.0F, near.m_21223_(), 1.0E-4F);
        assertEquals(11, winter.m_41773_());
    }
}
