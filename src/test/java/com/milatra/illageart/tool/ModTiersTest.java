/*
 * Checks the charged sword's tier from one hit and from the item's reported values. The hit on a
 * pig takes 9 health and one durability point out of 777. The tier level is 3, m_6473_ gives 37,
 * and the sword is repaired by a charged ingot but not by f_42416_.
 */
package com.milatra.illageart.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;

class ModTiersTest {
    @Test
    void chargedSwordHitsWithTheTierBonusAndWearsOutOf777() {
        TestWorld world = new TestWorld();
        ItemStack sword = world.hold(IllageArt.chargedsword.get(), 1);
        world.tick(1);
        Pig pig = world.spawn(EntityType.f_20510_, 1.5, 64, 0.5);
        float before = pig.m_21223_();
        world.player.m_5706_(pig);
        // 1 (fist) + 4 (sword) + 4 (CHARGED bonus)
        assertEquals(before - 9.0F, pig.m_21223_(), 1.0E-4);
        assertEquals(1, sword.m_41773_());
        assertEquals(777, sword.m_41776_());
        // The cast only succeeds if the sword is a TieredItem, so its tier values can be read.
        TieredItem item = (TieredItem) sword.m_41720_();
        assertEquals(3, item.getTier().getLevel());
        assertEquals(37, item.m_6473_());
        assertTrue(item.m_6832_(sword, new ItemStack(IllageArt.chargedingot.get())));
        // f_42416_ is rejected as a repair item.
        assertFalse(item.m_6832_(sword, new ItemStack(Items.f_42416_)));
    }
}
