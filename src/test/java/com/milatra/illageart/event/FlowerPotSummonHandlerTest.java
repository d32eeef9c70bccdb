/*
 * Checks that using a Devouring Flower on a flower pot summons one Botanist titled GLUTTONY just
 * above the pot and spends one flower. A second use while that Botanist is still within 40 blocks
 * must summon nothing and spend nothing.
 */
package com.milatra.illageart.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.BotanistEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class FlowerPotSummonHandlerTest {
    @Test
    void aDevouringFlowerOnAFlowerPotSummonsAGluttonyBotanistOnceNearby() {
        TestWorld world = new TestWorld();
        BlockPos pot = new BlockPos(3, 64, 0);
        // The pot is 3 blocks out on x, and both the summon check and the use are made at this
        // position.
        world.level.m_46597_(pot, Blocks.f_50276_.m_49966_());
        ItemStack flowers = world.hold(IllageArt.DEVOURING_FLOWER_ITEM.get(), 3);
        // The use goes through the player's f_8941_ on the main hand, the same path a right-click
        // on a block takes.
        world.player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, pot);
        // The search box is the pot's block inflated by 40 on every side, matching the nearby
        // range that the second use is tested against.
        List<BotanistEntity> botanists = world.level.m_6443_(BotanistEntity.class, new AABB(pot).m_82400_(40), e -> true);
        assertEquals(1, botanists.size());
        assertSame(BotanistEntity.Title.GLUTTONY, botanists.get(0).getCurrentTitle());
        // The Botanist must appear at y 65.1, which is 1.1 above the pot's y of 64.
        assertEquals(65.1, botanists.get(0).m_20186_(), 1e-6);
        // One of the three flowers is spent on the successful summon.
        assertEquals(2, flowers.m_41613_());

        world.player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, pot);
        assertEquals(1, world.level.m_6443_(BotanistEntity.class, new AABB(pot).m_82400_(40), e -> true).size(),
                "a second Gluttony is refused while one is near");
        // The flower count stays at 2, so a refused summon must not use up the item.
        assertEquals(2, flowers.m_41613_());
    }
}
