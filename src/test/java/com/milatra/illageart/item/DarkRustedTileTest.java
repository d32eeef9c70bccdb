/*
 * Uses the dark rusted tile once and counts the HarvesterEntity instances around the origin. With
 * none nearby, exactly one must appear at a horizontal distance of 6.5 to 12.5 from the player's
 * start, carrying MobEffects.f_19606_ and f_19605_ at amplifier 2, with the single tile used up
 * and a cooldown set. With a harvester already placed forty blocks away, nothing is added and the
 * tile is kept.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.HarvesterEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

class DarkRustedTileTest {
    /**
     * Returns every HarvesterEntity in a box 160 wide on x and z and 0 to 128 high, which covers
     * both the summon spot and the harvester placed at x 40.5.
     */
    private static List<HarvesterEntity> harvesters(TestWorld world) {
        return world.level.m_6443_(HarvesterEntity.class, new AABB(-80, 0, -80, 80, 128, 80), e -> true);
    }

    @Test
    void summonsAStrengthenedHarvesterEightToTwelveBlocksAwayOutsideTheNether() {
        TestWorld world = new TestWorld();
        ItemStack tile = world.hold(ModItems.DARK_RUSTED_TILE.get(), 1);
        world.use(0);
        List<HarvesterEntity> found = harvesters(world);
        assertEquals(1, found.size());
        HarvesterEntity harvester = found.get(0);
        double distance = Math.hypot(harvester.m_20185_() - 0.5D, harvester.m_20189_() - 0.5D);
        assertTrue(distance >= 6.5D && distance <= 12.5D);
        assertEquals(2, harvester.m_21124_(MobEffects.f_19606_).m_19564_());
        assertEquals(2, harvester.m_21124_(MobEffects.f_19605_).m_19564_());
        assertEquals(0, tile.m_41613_());
        assertTrue(world.player.m_36335_().m_41519_(ModItems.DARK_RUSTED_TILE.get()));
    }

    @Test
    void aHarvesterAlreadyWithinSixtyFourRefusesTheSummon() {
        TestWorld world = new TestWorld();
        ItemStack tile = world.hold(ModItems.DARK_RUSTED_TILE.get(), 1);
        world.spawn(ModEntities.HARVESTER.get(), 40.5D, 64.0D, 0.5D);
        world.use(0);
        assertEquals(1, harvesters(world).size());
        assertEquals(1, tile.m_41613_());
    }
}
