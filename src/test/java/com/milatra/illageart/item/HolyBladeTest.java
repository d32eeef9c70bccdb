/*
 * Uses the holy blade once and checks that a single HolySpiritEntity appears near the player,
 * owned by the player and following, at a cost of two durability and a cooldown. A hit afterwards
 * costs one more.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.HolySpiritEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

class HolyBladeTest {
    @Test
    void useSummonsTheUsersFollowingSpiritForTwoDurabilityAndEachHitCostsOne() {
        TestWorld world = new TestWorld();
        ItemStack blade = world.hold(ModItems.HOLY_BLADE.get(), 1);
        world.use(0);
        // The search box spans four blocks either side of the player on x and z, and heights from
        // 60 to 70.
        List<HolySpiritEntity> spirits = world.level.m_6443_(HolySpiritEntity.class, new AABB(-4, 60, -4, 4, 70, 4), e -> true);
        assertEquals(1, spirits.size());
        assertSame(world.player, spirits.get(0).getOwner());
        assertTrue(spirits.get(0).isFollowing());
        assertEquals(2, blade.m_41773_());
        assertTrue(world.player.m_36335_().m_41519_(blade.m_41720_()));

        Pig pig = world.spawn(EntityType.f_20510_, 1.5D, 64.0D, 0.5D);
        world.player.m_5706_(pig);
        // Damage goes from 2 to 3, so the hit cost one point.
        assertEquals(3, blade.m_41773_());
    }
}
