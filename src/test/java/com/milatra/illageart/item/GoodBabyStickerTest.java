/*
 * Sticks a good baby sticker on a ravager and checks that m_21525_ turns on, its target is cleared
 * and one sticker is spent, then times how long the effect lasts. A second sticker on the same
 * ravager is refused.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.item.ItemStack;

class GoodBabyStickerTest {
    @Test
    void aStuckMobLosesAiAndTargetForSixHundredTicksLessTwentyPerTenHealthOverEighty() {
        TestWorld world = new TestWorld();
        ItemStack stickers = world.hold(ModItems.GOOD_BABY_STICKER.get(), 2);
        Ravager ravager = world.spawn(EntityType.f_20518_, 2.5D, 64.0D, 0.5D);
        // With 100 on Attributes.f_22276_, which is twenty over eighty, the rule in the test name
        // gives 600 - 2 * 20 = 560 ticks.
        ravager.m_21051_(Attributes.f_22276_).m_22100_(100.0D);
        ravager.m_6710_(world.player);
        world.player.m_36157_(ravager, InteractionHand.MAIN_HAND);
        assertTrue(ravager.m_21525_());
        assertNull(ravager.m_5448_());
        assertEquals(1, stickers.m_41613_());
        // The flag is still set after 559 ticks and cleared on the 560th, which fixes that figure.
        world.tick(559);
        assertTrue(ravager.m_21525_());
        world.tick(1);
        assertFalse(ravager.m_21525_());
    }

    @Test
    void aMobAlreadyStuckRefusesASecondSticker() {
        TestWorld world = new TestWorld();
        ItemStack stickers = world.hold(ModItems.GOOD_BABY_STICKER.get(), 2);
        Ravager ravager = world.spawn(EntityType.f_20518_, 2.5D, 64.0D, 0.5D);
        world.player.m_36157_(ravager, InteractionHand.MAIN_HAND);
        world.player.m_36157_(ravager, InteractionHand.MAIN_HAND);
        // The count stays at 1, so only the first call used a sticker.
        assertEquals(1, stickers.m_41613_());
    }
}
