/*
 * Checks the past construction string, which summons three bosses around the player: a
 * WraithWitherEntity, a MechanistEntity and a VigilantSentryEntity. The near helper lists entities
 * of one class in the player's box grown by 30 blocks, and each test merges its results across the
 * three classes. A successful use consumes the item and starts its cooldown, while a boss already
 * in range blocks the summon and leaves both untouched. Under a stone roof the bosses must still
 * stand at the player's floor height of 64.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.MechanistEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.VigilantSentryEntity;
import com.milatra.illageart.entity.WraithWitherEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

class PastConstructionStringTest {
    private static <T extends LivingEntity> List<T> near(TestWorld world, Class<T> type) {
        return world.level.m_6443_(type, world.player.m_20191_().m_82400_(30.0D), e -> true);
    }

    @Test
    void useSummonsTheThreeBossesFiveToTenBlocksAway() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(ModItems.PAST_CONSTRUCTION_STRING.get(), 1);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        List<LivingEntity> bosses = new java.util.ArrayList<>();
        bosses.addAll(near(world, WraithWitherEntity.class));
        bosses.addAll(near(world, MechanistEntity.class));
        bosses.addAll(near(world, VigilantSentryEntity.class));
        assertEquals(3, bosses.size());
        for (LivingEntity boss : bosses) {
            // Passing the boss's own y makes the distance horizontal only; the bounds allow a
            // tenth of a block of slack around five to ten.
            double distance = Math.sqrt(boss.m_20275_(world.player.m_20185_(), boss.m_20186_(), world.player.m_20189_()));
            assertTrue(distance >= 4.9D && distance <= 10.1D, "distance " + distance);
        }
        assertTrue(stack.m_41619_());
        assertTrue(world.player.m_36335_().m_41519_(ModItems.PAST_CONSTRUCTION_STRING.get()));
    }

    @Test
    void aBossWithinThirtyBlocksBlocksTheSummon() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(ModItems.PAST_CONSTRUCTION_STRING.get(), 1);
        // A mechanist 20 blocks out along x is inside the 30-block box, so the use is refused: no
        // wither appears and only the placed mechanist remains.
        world.spawn(ModEntities.MECHANIST.get(), 20.5, 64, 0.5);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        assertTrue(near(world, WraithWitherEntity.class).isEmpty());
        assertEquals(1, near(world, MechanistEntity.class).size());
        assertEquals(1, stack.m_41613_());
        assertFalse(world.player.m_36335_().m_41519_(ModItems.PAST_CONSTRUCTION_STRING.get()));
    }

    @Test
    void underARoofTheBossesStandOnThePlayersFloor() {
        TestWorld world = new TestWorld();
        // The same 25 by 25 stone layer at y 70 roofs the spawn area, and each boss must be placed
        // at y 64 beneath it.
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                world.level.m_46597_(new BlockPos(x, 70, z), Blocks.f_50069_.m_49966_());
            }
        }
        world.hold(ModItems.PAST_CONSTRUCTION_STRING.get(), 1);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        List<LivingEntity> bosses = new java.util.ArrayList<>();
        bosses.addAll(near(world, WraithWitherEntity.class));
        bosses.addAll(near(world, MechanistEntity.class));
        bosses.addAll(near(world, VigilantSentryEntity.class));
        assertEquals(3, bosses.size());
        for (LivingEntity boss : bosses) {
            assertEquals(64.0D, boss.m_20186_());
        }
    }
}
