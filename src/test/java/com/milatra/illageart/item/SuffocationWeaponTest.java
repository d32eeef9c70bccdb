/*
 * Checks that a hit with this sword adds an extra in-wall damage hit and Mining Fatigue to the
 * target, and costs two durability.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

class SuffocationWeaponTest {
    @Test
    void aHitAddsTheInWallHitAndMiningFatigueThree() {
        TestWorld world = new TestWorld();
        ItemStack sword = world.hold(ModItems.SUFF01789.get(), 1);
        LivingEntity spider = world.spawn(EntityType.f_20479_, 1.5, 64, 0.5);
        world.tick(1);
        world.level.f_46441_.setSeed(1L); // rolls 0.73 and 0.10: boosted, and the 79% lands
        world.player.m_5706_(spider);
        // the swing of 5, then the full in-wall hit of 7 x 1.1 = 7.7
        assertEquals(16.0F - 5.0F - 7.7F, spider.m_21223_(), 0.01F);
        MobEffectInstance fatigue = spider.m_21124_(MobEffects.f_19599_);
        // Amplifier 2 is Mining Fatigue III, lasting 40 ticks.
        assertEquals(2, fatigue.m_19564_());
        assertEquals(40, fatigue.m_19557_());
        // The single attack costs two durability points.
        assertEquals(2, sword.m_41773_());
    }
}
