/*
 * Exercises the castling item through TestWorld. The first test places a pig eight blocks along x,
 * holds the use for 24 ticks and expects the player and pig to trade x positions and m_146908_
 * values, the pig to drop to 15.0, MobEffects.f_19614_ to be gone, MobEffects.f_19606_ present at
 * amplifier 1, one point of m_41773_ spent and a cooldown set. The second puts the pig twenty
 * blocks away and expects m_6117_ to stay false.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;

class CastlingTest {
    @Test
    void afterTwentyFourTicksTheUserSwapsPlaceAndFacingWithTheTargetWhichTakesFive() {
        TestWorld world = new TestWorld();
        ItemStack castling = world.hold(ModItems.CASTLING.get(), 1);
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400, 0));
        Pig pig = world.spawn(EntityType.f_20510_, 8.5D, 64.0D, 0.5D);
        pig.m_21557_(true);
        pig.m_146922_(90.0F);
        world.use(24);
        // Positions get 0.5 of slack; the pig's expected 0.5 is the player's starting x, so the
        // two have traded places.
        assertEquals(8.5D, world.player.m_20185_(), 0.5D);
        assertEquals(0.5D, pig.m_20185_(), 0.5D);
        assertEquals(90.0F, world.player.m_146908_(), 1.0E-4F);
        assertEquals(0.0F, pig.m_146908_(), 1.0E-4F);
        assertEquals(15.0F, pig.m_21223_(), 1.0E-4F);
        assertNull(world.player.m_21124_(MobEffects.f_19614_));
        MobEffectInstance resistance = world.player.m_21124_(MobEffects.f_19606_);
        assertEquals(1, resistance.m_19564_());
        assertEquals(1, castling.m_41773_());
        assertTrue(world.player.m_36335_().m_41519_(castling.m_41720_()));
    }

    @Test
    void withNoTargetInRangeTheUseDoesNotStart() {
        TestWorld world = new TestWorld();
        world.hold(ModItems.CASTLING.get(), 1);
        world.spawn(EntityType.f_20510_, 20.5D, 64.0D, 0.5D);
        world.use(0);
        assertFalse(world.player.m_6117_());
    }
}
