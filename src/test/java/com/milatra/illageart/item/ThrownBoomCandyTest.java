/*
 * Checks that a thrown boom candy is in flight right after use, explodes within 20 ticks, hurts a
 * pig where it lands, and leaves the ground block in place.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class ThrownBoomCandyTest {
    @Test
    void aThrownCandyExplodesWhereItLandsWithoutBreakingBlocks() {
        TestWorld w = new TestWorld();
        // The pig stands 12 blocks out along z, in the throw's path, and the flag set below keeps
        // it in place.
        Pig pig = w.spawn(EntityType.f_20510_, 0.5, 64, 12.5);
        pig.m_21557_(true);
        w.hold(ModItems.BOOM_CANDY.get(), 1);
        w.use(0);
        AABB around = new AABB(-20, 50, -20, 20, 90, 20);
        assertEquals(1, w.level.m_6443_(BoomCandy.ThrownBoomCandy.class, around, e -> true).size());
        w.tick(20);
        assertTrue(w.level.m_6443_(BoomCandy.ThrownBoomCandy.class, around, e -> true).isEmpty());
        assertTrue(pig.m_21223_() < 20.0F, "hurt by the blast");
        // The block at y 63 under the pig's spot must still be there after the blast.
        assertFalse(w.level.m_8055_(new BlockPos(0, 63, 12)).m_60795_(), "the ground stays");
    }
}
