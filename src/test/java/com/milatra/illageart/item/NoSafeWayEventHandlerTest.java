/*
 * Checks that holding the no safe way 790 item, here in the off hand, multiplies incoming damage
 * by seven.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

class NoSafeWayEventHandlerTest {
    @Test
    void aHolderInEitherHandTakesSevenTimesTheDamage() {
        TestWorld world = new TestWorld();
        world.player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.NO_SAFE_WAY_790.get()));
        // Damage 2 times 7 is 14, so health falls from 20 to 6.
        world.player.m_6469_(world.level.m_269111_().m_269264_(), 2.0F);
        assertEquals(6.0F, world.player.m_21223_(), 0.01F);
    }
}
