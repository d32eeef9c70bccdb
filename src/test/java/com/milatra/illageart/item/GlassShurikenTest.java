/*
 * Checks that the glass shuriken stacks to 64, that one throw takes one from the stack and sets a
 * cooldown, and that the witch four blocks away reads 15.0 five ticks later.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.item.ItemStack;

class GlassShurikenTest {
    @Test
    void sixtyFourStackAndEachThrowUsesOneAndHitsForFive() {
        TestWorld world = new TestWorld();
        ItemStack shuriken = world.hold(ModItems.GLASS_SHURIKEN.get(), 1);
        // The 63 extra shurikens must merge into the held stack, bringing it to 64.
        assertTrue(world.player.m_150109_().m_36054_(new ItemStack(ModItems.GLASS_SHURIKEN.get(), 63)));
        assertEquals(64, shuriken.m_41613_());
        Witch target = world.spawn(EntityType.f_20495_, 0.5D, 64.0D, 4.5D);
        target.m_21557_(true);
        world.use(0);
        assertEquals(63, shuriken.m_41613_());
        assertTrue(world.player.m_36335_().m_41519_(shuriken.m_41720_()));
        // Five ticks give the thrown shuriken time to cross the four blocks to the witch.
        world.tick(5);
        assertEquals(15.0F, target.m_21223_(), 1.0E-4F);
    }
}
