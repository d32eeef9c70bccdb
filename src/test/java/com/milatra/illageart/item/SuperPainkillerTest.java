/*
 * Checks that the super painkiller heals 20 after twenty ticks of held use without costing food,
 * and that it does not start at full health.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

class SuperPainkillerTest {
    @Test
    void holdingUseTwentyTicksHealsTwentyWithoutFood() {
        TestWorld world = new TestWorld();
        // Max health 40 with health 5 leaves room for the whole 20-point heal, ending at 25 rather
        // than at a cap.
        world.player.m_21051_(Attributes.f_22276_).m_22100_(40.0D);
        world.player.m_21153_(5.0F);
        world.player.m_36324_().m_38705_(10);
        ItemStack stack = world.hold(IllageArt.superpainkiller.get(), 2);
        // After 19 ticks nothing has healed yet; the twentieth tick completes the use.
        world.use(19);
        assertEquals(5.0F, world.player.m_21223_());
        world.tick(1);
        assertEquals(25.0F, world.player.m_21223_());
        assertEquals(10, world.player.m_36324_().m_38702_());
        assertEquals(1, stack.m_41613_());
    }

    @Test
    void atFullHealthItIsNotUsed() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(IllageArt.superpainkiller.get(), 2);
        world.use(20);
        // At full health use never begins, so both items stay in the stack.
        assertFalse(world.player.m_6117_());
        assertEquals(2, stack.m_41613_());
    }
}
