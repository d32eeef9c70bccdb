/*
 * Checks that the moon core summons one CallerEntity nearby when used at night and summons nothing
 * by day. A successful use consumes the single item and starts a cooldown, while a refused one
 * leaves both untouched. The callers helper searches the player's box grown by 64 blocks.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.CallerEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

class MoonCoreTest {
    private static List<CallerEntity> callers(TestWorld world) {
        return world.level.m_6443_(CallerEntity.class, world.player.m_20191_().m_82400_(64.0D), e -> true);
    }

    @Test
    void useAtNightSummonsACallerNearby() {
        TestWorld world = new TestWorld();
        // In the game's 24000-tick day, 18000 is midnight; the day test uses 6000, which is noon.
        world.level.m_8615_(18000L);
        ItemStack stack = world.hold(ModItems.MOON_CORE.get(), 1);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        List<CallerEntity> callers = callers(world);
        assertEquals(1, callers.size());
        // Distance is taken from the player's x and z at y 64, so any height difference of the
        // caller also adds to it.
        double distance = Math.sqrt(callers.get(0).m_20275_(world.player.m_20185_(), 64.0D, world.player.m_20189_()));
        assertTrue(distance >= 6.5D && distance <= 12.5D, "distance " + distance);
        assertTrue(stack.m_41619_());
        assertTrue(world.player.m_36335_().m_41519_(ModItems.MOON_CORE.get()));
    }

    @Test
    void useByDaySummonsNothing() {
        TestWorld world = new TestWorld();
        world.level.m_8615_(6000L);
        ItemStack stack = world.hold(ModItems.MOON_CORE.get(), 1);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        assertTrue(callers(world).isEmpty());
        assertEquals(1, stack.m_41613_());
        assertFalse(world.player.m_36335_().m_41519_(ModItems.MOON_CORE.get()));
    }
}
