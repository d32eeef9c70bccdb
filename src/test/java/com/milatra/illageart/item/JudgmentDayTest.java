/*
 * Hits a spider raised to 60 health and a plain pig with the judgment day sword. The extra
 * judgment hit is expected only on the spider, and each swing costs one point of m_41773_.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

class JudgmentDayTest {
    @Test
    void aHitOnABigHostileAddsTheJudgmentHitOfSeventeen() {
        TestWorld world = new TestWorld();
        ItemStack sword = world.hold(ModItems.JUDGMENT_DAY.get(), 1);
        LivingEntity spider = world.spawn(EntityType.f_20479_, 1.5, 64, 0.5);
        spider.m_21051_(Attributes.f_22276_).m_22100_(60.0D);
        // The 60.0 set here is the value the 38.0 below is measured from: 60 - 5 - 17 = 38.
        spider.m_21153_(60.0F);
        world.tick(1);
        world.player.m_5706_(spider);
        // the 5 of the swing, then the judgment hit of 5 + 7 + 5 = 17 in full
        assertEquals(38.0F, spider.m_21223_(), 0.01F);
        assertEquals(1, sword.m_41773_());
    }

    @Test
    void aHitWithoutABonusIsOnlyTheSwing() {
        TestWorld world = new TestWorld();
        ItemStack sword = world.hold(ModItems.JUDGMENT_DAY.get(), 1);
        LivingEntity pig = world.spawn(EntityType.f_20510_, 1.5, 64, 0.5);
        world.tick(1);
        world.player.m_5706_(pig);
        // For the pig, only the swing's 5 comes off its own m_21233_.
        assertEquals(pig.m_21233_() - 5.0F, pig.m_21223_(), 0.01F);
        assertEquals(1, sword.m_41773_());
    }
}
