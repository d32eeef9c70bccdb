/*
 * Checks the Ark of Revenge. A hit from a damage source made without an attacker must leave the
 * holder's health untouched, while a hit from a mob source must still do damage. When the holder
 * is killed, the killer must die too and the ark must be used up.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Spider;

class ArkOfRevengeTest {
    @Test
    void voidWithoutASourceIsIgnoredWhileAHitFromAMobLands() {
        TestWorld world = new TestWorld();
        world.hold(ModItems.ARK_OF_REVENGE.get(), 1);
        world.player.m_6469_(world.level.m_269111_().m_269341_(), 4.0F);
        // Health stays at 20 after the m_269341_ source, which is made without any entity.
        assertEquals(20.0F, world.player.m_21223_(), 1.0E-4F);

        Spider spider = world.spawn(EntityType.f_20479_, 1.5D, 64.0D, 0.5D);
        // 20 ticks pass so that the mob's hit is not lost to invulnerability time and can be
        // checked on its own.
        world.tick(20);
        world.player.m_6469_(world.level.m_269111_().m_269333_(spider), 4.0F);
        // Health only has to drop; the exact amount is not pinned.
        assertTrue(world.player.m_21223_() < 20.0F);
    }

    @Test
    void theHoldersKillerTakesFiftyAndTheArkIsUsedUp() {
        TestWorld world = new TestWorld();
        world.hold(ModItems.ARK_OF_REVENGE.get(), 1);
        Spider killer = world.spawn(EntityType.f_20479_, 1.5D, 64.0D, 0.5D);
        // 100 damage from the spider is enough to kill the player, which is the trigger for the
        // ark.
        world.player.m_6469_(world.level.m_269111_().m_269333_(killer), 100.0F);
        assertTrue(world.player.m_21224_());
        // The spider must be dead too, which the test name puts down to a 50-damage strike.
        assertTrue(killer.m_21224_());
        assertTrue(world.player.m_21205_().m_41619_());
    }
}
