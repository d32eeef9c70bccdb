/*
 * Tests the devouring flower block. Placed in the player's own cell, it must affect the player
 * within one tick. It must also report the mod's lethal poison as its stew effect, lasting 100
 * seconds.
 */
package com.milatra.illageart.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;
import com.milatra.illageart.effect.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.FlowerBlock;

class DevouringFlowerBlockTest {
    @Test
    void standingInItGivesHungerIIForThreeSecondsAndTheStewKeepsItsEffect() {
        TestWorld world = new TestWorld();
        FlowerBlock flower = (FlowerBlock) IllageArt.DEVOURING_FLOWER.get();
        // TestWorld stands the player at (0.5, 64, 0.5), so (0, 64, 0) is the very cell the player
        // occupies.
        world.level.m_46597_(new BlockPos(0, 64, 0), flower.m_49966_());
        world.tick(1);
        MobEffectInstance effect = world.player.m_21124_(MobEffects.f_19612_);
        assertEquals(1, effect.m_19564_());
        // 60 ticks is three seconds at 20 ticks per second. Values from 56 up are accepted,
        // leaving room for a few ticks of countdown before the read.
        assertTrue(effect.m_19557_() > 55 && effect.m_19557_() <= 60, effect.toString());
        assertSame(ModEffects.LETHAL_POISON.get(), flower.getSuspiciousEffect());
        // 100 * 20 = 2000 ticks, that is 100 seconds at 20 ticks per second.
        assertEquals(100 * 20, flower.getEffectDuration());
    }
}
