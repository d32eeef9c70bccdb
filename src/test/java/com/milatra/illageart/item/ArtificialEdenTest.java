/*
 * Checks drinking Artificial Eden. One drink uses one item and gives 36000 ticks of Regeneration
 * at amplifier 0. While that effect lasts, a second drink is refused. Eating an apple must remove
 * the effect, after which a new drink is accepted again.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class ArtificialEdenTest {
    @Test
    void oneDrinkUsesOneAndGivesHalfAnHourOfRegenerationThatRefusesASecondDrink() {
        TestWorld world = new TestWorld();
        ItemStack eden = world.hold(ModItems.ARTIFICIAL_EDEN.get(), 2);
        // The use lasts 40 ticks, the full drinking time the test expects.
        world.use(40);
        assertEquals(1, eden.m_41613_());
        MobEffectInstance regeneration = world.player.m_21124_(MobEffects.f_19605_);
        assertEquals(0, regeneration.m_19564_());
        // 36000 ticks is 30 minutes at 20 ticks a second.
        assertEquals(36000, regeneration.m_19557_());

        world.use(40);
        assertEquals(1, eden.m_41613_());
        // The refused drink leaves the count at 1, and the player is not left in the middle of a
        // use.
        assertFalse(world.player.m_6117_());
    }

    @Test
    void eatingAnAppleEndsIt() {
        TestWorld world = new TestWorld();
        world.hold(ModItems.ARTIFICIAL_EDEN.get(), 1);
        world.use(40);
        // The food level is set to 10 so that the player is hungry enough to eat the apple.
        world.player.m_36324_().m_38705_(10);
        world.hold(Items.f_42410_, 1);
        world.use(32);
        assertNull(world.player.m_21124_(MobEffects.f_19605_));
        world.hold(ModItems.ARTIFICIAL_EDEN.get(), 1);
        world.use(40);
        // The single item being used up shows that the drink was accepted once the apple had
        // removed Regeneration.
        assertEquals(0, world.player.m_21205_().m_41613_());
    }
}
