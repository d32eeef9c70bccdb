/*
 * Checks the Antibody Book. It binds a pig with a call to m_36157_, then hits the pig and a spider
 * once each. It checks each one's health and that the book loses durability only for the hit on
 * the pig. It then clears the binding with a sneaking use and checks that the pig takes less from
 * the next hit.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.item.ItemStack;

class AntibodyBookTest {
    @Test
    void theBoundTypeTakesFourMorePerHitForOneDurabilityUntilSneakUseClearsIt() {
        TestWorld world = new TestWorld();
        ItemStack book = world.hold(ModItems.ANTIBODY_BOOK.get(), 1);
        Pig bound = world.spawn(EntityType.f_20510_, 1.5D, 64.0D, 0.5D);
        Spider other = world.spawn(EntityType.f_20479_, 0.5D, 64.0D, 1.5D);
        world.player.m_36157_(bound, InteractionHand.MAIN_HAND);
        world.player.m_5706_(bound);
        world.player.m_5706_(other);
        // Both entities are expected to end at 15 health after one hit each.
        assertEquals(15.0F, bound.m_21223_(), 1.0E-4F);
        assertEquals(15.0F, other.m_21223_(), 1.0E-4F);
        // After two hits the book's damage value is 1, so only the hit on the bound pig wore the
        // book.
        assertEquals(1, book.m_41773_());

        world.player.m_20260_(true);
        // The use lasts 11 ticks while sneaking, and the test expects this to clear the binding.
        world.use(11);
        world.player.m_5706_(bound);
        // Once the binding is cleared, the next hit takes the pig only from 15 to 14, and the
        // book's damage value stays at 1.
        assertEquals(14.0F, bound.m_21223_(), 1.0E-4F);
        assertEquals(1, book.m_41773_());
    }
}
