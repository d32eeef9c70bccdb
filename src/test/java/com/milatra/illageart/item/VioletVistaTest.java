/*
 * Checks a summoning item in one test. Fifteen more added to one held item merge into a stack of
 * sixteen. One use leaves exactly one allay within two blocks that is flagged by m_21532_ and has
 * a 200-tick f_19619_ effect, takes one item from the stack and starts the item's cooldown.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.item.ItemStack;

class VioletVistaTest {
    @Test
    void vistasStackToSixteenAndEachUseSummonsAGlowingPersistentAllay() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(ModItems.VIOLETVISTA.get(), 1);
        world.player.m_150109_().m_36054_(new ItemStack(ModItems.VIOLETVISTA.get(), 15));
        // The count is read from the held stack object, so 16 shows that the added fifteen merged
        // into it, not into a new slot.
        assertEquals(16, stack.m_41613_());
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        List<Allay> allays = world.level.m_6443_(Allay.class, world.player.m_20191_().m_82400_(2.0D), e -> true);
        assertEquals(1, allays.size());
        assertTrue(allays.get(0).m_21532_());
        assertEquals(200, allays.get(0).m_21124_(MobEffects.f_19619_).m_19557_());
        assertEquals(15, stack.m_41613_());
        assertTrue(world.player.m_36335_().m_41519_(stack.m_41720_()));
    }
}
