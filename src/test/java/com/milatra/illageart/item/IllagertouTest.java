package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

class IllagertouTest {
    @Test
    void eatingFillsSixteenFoodAndGivesBadOmenThreeForAnHour() {
        TestWorld world = new TestWorld();
        world.player.m_36324_().m_38705_(2);
        ItemStack stack = world.hold(ModItems.ILLAGERTOU.get(), 2);
        world.use(32);
        assertEquals(18, world.player.m_36324_().m_38702_());
        assertEquals(18.0F, world.player.m_36324_().getSaturationLevel());
        MobEffectInstance omen = world.player.m_21124_(MobEffects.f_19594_);
        assertEquals(2, omen.m_19564_());
        assertTrue(omen.m_19557_() > 71900);
        assertEquals(1, stack.m_41613_());
    }
}
