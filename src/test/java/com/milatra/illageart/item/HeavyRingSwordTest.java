/*
 * Checks how a zombie rates the heavy ring against its own weapon when a ring lies at its feet: it
 * must take the ring over Items.f_42425_ and keep Items.f_42383_.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class HeavyRingSwordTest {
    /**
     * Builds a fresh world on each call, arms the zombie with held, sets m_21553_(true), drops a
     * ring on its spot and returns its main-hand item after one tick.
     */
    private static Item pickedBy(Item held) {
        TestWorld world = new TestWorld();
        Zombie zombie = world.spawn(EntityType.f_20501_, 20.5, 64, 20.5);
        zombie.m_21553_(true);
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(held));
        world.level.m_7967_(new ItemEntity(world.level, 20.5, 64, 20.5, new ItemStack(ModItems.HEAVY_RING.get())));
        world.tick(1);
        return zombie.m_21205_().m_41720_();
    }

    @Test
    void mobsWeighItAsAFiveDamageSword() {
        assertEquals(ModItems.HEAVY_RING.get(), pickedBy(Items.f_42425_));
        assertEquals(Items.f_42383_, pickedBy(Items.f_42383_));
    }
}
