/*
 * Checks the spring ring, which fires DisasterSpringProjectile shots while use is held, costing
 * one durability per shot, and starts a cooldown once use is released. The shots helper counts
 * projectiles within 200 blocks of the player. A ring with one point left refuses to start.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.DisasterSpringProjectile;

import net.minecraft.world.item.ItemStack;

class SpringRingTest {
    private static int shots(TestWorld world) {
        return world.level.m_6443_(DisasterSpringProjectile.class, world.player.m_20191_().m_82400_(200.0D), e -> true).size();
    }

    @Test
    void holdingUseFiresEveryTenTicksAndLettingGoStartsTheCooldown() {
        TestWorld world = new TestWorld();
        ItemStack ring = world.hold(ModItems.SPRING_RING.get(), 1);
        // Eleven ticks give one shot and one damage; 20 more ticks give two more shots, reaching
        // 3, which fits one shot every ten ticks.
        world.use(11);
        assertEquals(1, shots(world));
        assertEquals(1, ring.m_41773_());
        world.tick(20);
        assertEquals(3, ring.m_41773_());
        // While use is held no cooldown runs; releasing use starts it, and it is still active 199
        // ticks later.
        assertFalse(world.player.m_36335_().m_41519_(ring.m_41720_()));
        world.player.m_21253_();
        assertTrue(world.player.m_36335_().m_41519_(ring.m_41720_()));
        world.tick(199);
        assertTrue(world.player.m_36335_().m_41519_(ring.m_41720_()));
    }

    @Test
    void aRingWithOnePointLeftDoesNotStart() {
        TestWorld world = new TestWorld();
        ItemStack ring = world.hold(ModItems.SPRING_RING.get(), 1);
        // Damage 165 is the test's one-point-left case, so use never begins, nothing is fired and
        // the damage stays at 165.
        ring.m_41721_(165);
        world.use(11);
        assertFalse(world.player.m_6117_());
        assertEquals(0, shots(world));
        assertEquals(165, ring.m_41773_());
    }
}
