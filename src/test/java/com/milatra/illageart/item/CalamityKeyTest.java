/*
 * Checks the Calamity Key. Once held for a tick, it must give the player attack values of 6 and 2.
 * Each hit adds a second hit, stronger against mobs than against illagers, and costs one
 * durability.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.item.ItemStack;

class CalamityKeyTest {
    @Test
    void aHitAddsASecondHitOfNineOnMobsButOnlySixOnIllagers() {
        TestWorld world = new TestWorld();
        ItemStack key = world.hold(ModItems.CALAMITY_KEY.get(), 1);
        // One tick passes so that holding the key can change the player's attributes before they
        // are read.
        world.tick(1);
        assertEquals(6.0D, world.player.m_21133_(Attributes.f_22281_), 1.0E-6D);
        assertEquals(2.0D, world.player.m_21133_(Attributes.f_22283_), 1.0E-6D);
        Pig pig = world.spawn(EntityType.f_20510_, 1.5D, 64.0D, 0.5D);
        Pillager pillager = world.spawn(EntityType.f_20513_, 0.5D, 64.0D, 1.5D);
        world.player.m_5706_(pig);
        // The pig is left at 5 health after the first hit and the extra one.
        assertEquals(5.0F, pig.m_21223_(), 1.0E-4F);
        assertEquals(1, key.m_41773_());
        world.player.m_5706_(pillager);
        // The pillager is left at 12 health, less taken than from the pig, and each hit costs one
        // durability.
        assertEquals(12.0F, pillager.m_21223_(), 1.0E-4F);
        assertEquals(2, key.m_41773_());
    }
}
