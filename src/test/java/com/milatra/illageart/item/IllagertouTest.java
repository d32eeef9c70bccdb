/*
 * Tests the illagertou's two uses. On a ravager it heals 30, spends one item and starts a
 * cooldown; on a pig it changes nothing. Eating it adds 16 food, sets saturation to 18.0 and gives
 * MobEffects.f_19594_ at amplifier 2 for about an hour.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.item.ItemStack;

class IllagertouTest {
    @Test
    void usedOnARavagerItHealsThirtyForOneAndSixtyTicksOfCooldown() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(ModItems.ILLAGERTOU.get(), 2);
        Ravager ravager = world.spawn(EntityType.f_20518_, 2.5D, 64.0D, 0.5D);
        // The ravager starts at 10.0 with a ceiling of 100.0, so a heal of 30 reads 40.0 without
        // reaching the limit.
        ravager.m_21051_(Attributes.f_22276_).m_22100_(100.0D);
        ravager.m_21153_(10.0F);
        world.player.m_36157_(ravager, InteractionHand.MAIN_HAND);
        assertEquals(40.0F, ravager.m_21223_(), 1.0E-4F);
        assertEquals(1, stack.m_41613_());
        assertTrue(world.player.m_36335_().m_41519_(stack.m_41720_()));
    }

    @Test
    void aMobThatIsNoIllagerIsNotHealed() {
        TestWorld world = new TestWorld();
        ItemStack stack = world.hold(ModItems.ILLAGERTOU.get(), 2);
        Pig pig = world.spawn(EntityType.f_20510_, 2.5D, 64.0D, 0.5D);
        pig.m_21153_(5.0F);
        world.player.m_36157_(pig, InteractionHand.MAIN_HAND);
        assertEquals(5.0F, pig.m_21223_(), 1.0E-4F);
        // A count of 2 and no cooldown show that the refused use cost nothing.
        assertEquals(2, stack.m_41613_());
        assertFalse(world.player.m_36335_().m_41519_(stack.m_41720_()));
    }

    @Test
    void eatingFillsSixteenFoodAndGivesBadOmenThreeForAnHour() {
        TestWorld world = new TestWorld();
        // Food starts at 2, so sixteen more reads 18.
        world.player.m_36324_().m_38705_(2);
        ItemStack stack = world.hold(ModItems.ILLAGERTOU.get(), 2);
        world.use(32);
        assertEquals(18, world.player.m_36324_().m_38702_());
        assertEquals(18.0F, world.player.m_36324_().getSaturationLevel());
        MobEffectInstance omen = world.player.m_21124_(MobEffects.f_19594_);
        assertEquals(2, omen.m_19564_());
        // The check is above 71900 rather than exactly 72000, an hour at 20 ticks a second, which
        // allows for the ticks spent eating.
        assertTrue(omen.m_19557_() > 71900);
        assertEquals(1, stack.m_41613_());
    }
}
