/*
 * Checks that drinking summer special from a stack of two adds 4 food, sets saturation to 9.8,
 * grants the ice fire blessing and leaves a bottle behind.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class SummerSpecialTest {
    @Test
    void drinkingFeedsGivesIceFireBlessingAndLeavesABottle() {
        TestWorld world = new TestWorld();
        world.player.m_36324_().m_38705_(10);
        ItemStack stack = world.hold(ModItems.SUMMER_SPECIAL.get(), 2);
        world.use(32);
        assertEquals(14, world.player.m_36324_().m_38702_());
        // Saturation is a float, so it is compared within 0.001.
        assertEquals(9.8F, world.player.m_36324_().getSaturationLevel(), 0.001F);
        MobEffectInstance blessing = world.player.m_21124_(ModEffects.ICE_FIRE_BLESSING.get());
        assertEquals(0, blessing.m_19564_());
        // The blessing is level I, and its duration is only bounded from below at 2990 ticks.
        assertTrue(blessing.m_19557_() > 2990);
        assertEquals(1, stack.m_41613_());
        // This counts matching stacks in the main inventory, not items, so exactly one slot may
        // hold the bottle.
        assertEquals(1, world.player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42590_)).count());
    }
}
