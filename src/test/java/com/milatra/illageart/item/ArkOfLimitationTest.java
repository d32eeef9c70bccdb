/*
 * Checks that the held Ark of Limitation lets a large hit take only one health from the player.
 * The excess is paid in durability, and once the durability runs out the ark is used up.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.item.ItemStack;

class ArkOfLimitationTest {
    @Test
    void aHitAboveOneIsCutToOneAndTheExcessIsPaidInDurabilityUntilTheArkBreaks() {
        TestWorld world = new TestWorld();
        ItemStack ark = world.hold(ModItems.ARK_OF_LIMITATION.get(), 1);
        world.player.m_6469_(world.level.m_269111_().m_269264_(), 7.5F);
        // The 7.5 hit takes the player from 20 to 19, and the ark's damage value becomes 7.
        assertEquals(19.0F, world.player.m_21223_(), 1.0E-4F);
        assertEquals(7, ark.m_41773_());

        // The damage value is set to three short of the maximum, so the 10-point hit below costs
        // more durability than the ark has left.
        ark.m_41721_(ark.m_41776_() - 3);
        // 20 ticks pass so that the second hit is not lost to the invulnerability time left by the
        // first.
        world.tick(20);
        world.player.m_6469_(world.level.m_269111_().m_269264_(), 10.0F);
        // One health is still the limit, taking the player from 19 to 18, and the ark's main-hand
        // stack must then be empty.
        assertEquals(18.0F, world.player.m_21223_(), 1.0E-4F);
        assertTrue(world.player.m_21205_().m_41619_());
    }
}
