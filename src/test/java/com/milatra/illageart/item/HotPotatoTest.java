/*
 * Holds the hot potato for 150 ticks and expects ModEffects.TRICK at amplifier 1, then puts
 * Items.f_42399_ in hand and expects the effect to be gone after one tick.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.effect.ModEffects;

import net.minecraft.world.item.Items;

class HotPotatoTest {
    @Test
    void holdingItKeepsTrickTwoAndPuttingItAwayRemovesIt() {
        TestWorld world = new TestWorld();
        world.player.m_217043_().setSeed(4L); // the trick throws nothing in these 150 ticks
        world.hold(ModItems.HOT_POTATO.get(), 1);
        world.tick(150);
        assertEquals(1, world.player.m_21124_(ModEffects.TRICK.get()).m_19564_());
        // One tick after the swap must be enough for the effect to be removed.
        world.hold(Items.f_42399_, 1);
        world.tick(1);
        assertNull(world.player.m_21124_(ModEffects.TRICK.get()));
    }
}
