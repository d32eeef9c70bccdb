/*
 * Charges the flowing bloom for 40 ticks with a spider 4 blocks away and pigs at 6 and 12, then
 * checks which mobs are hit, the durability spent and the cooldown.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.item.ItemStack;

class FlowingBloomTest {
    @Test
    void aFortyTickChargeKillsMobsAtSixteenOrLessAndHitsOthersInEightForSixteen() {
        TestWorld world = new TestWorld();
        ItemStack bloom = world.hold(ModItems.FLOWING_BLOOM.get(), 1);
        Spider spider = world.spawn(EntityType.f_20479_, 4.5D, 64.0D, 0.5D);
        spider.m_21557_(true);
        Pig near = world.spawn(EntityType.f_20510_, 0.5D, 64.0D, 6.5D);
        Pig far = world.spawn(EntityType.f_20510_, 12.5D, 64.0D, 0.5D);
        near.m_21557_(true);
        far.m_21557_(true);
        // At 39 ticks nothing has happened yet. The 40th tick kills the spider and drops the near
        // pig by 16, from 20.0 to 4.0, while the far pig is untouched.
        world.use(39);
        assertEquals(20.0F, near.m_21223_(), 1.0E-4F);
        world.tick(1);
        assertTrue(spider.m_21224_());
        assertEquals(4.0F, near.m_21223_(), 1.0E-4F);
        assertEquals(20.0F, far.m_21223_(), 1.0E-4F);
        assertEquals(1, bloom.m_41773_());
        assertTrue(world.player.m_36335_().m_41519_(bloom.m_41720_()));
    }
}
