/*
 * Covers the Anger entity. A spitter killed while targeting a pig must leave exactly one Anger in
 * the box around it, aimed at that pig, with 4 health, taking extra damage and removed on its
 * 600th tick. A second test spawns an Anger with no target and expects the test player as its
 * target after a single tick.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class AngerEntityTest {
    @Test
    void aDyingSpitterLeavesAnAngerThatChasesItsTargetTakesMoreDamageAndFadesAfterThirtySeconds() {
        TestWorld world = new TestWorld();
        Pig pig = world.spawn(EntityType.f_20510_, 20, 64, 0);
        SpitterEntity spitter = world.spawn(ModEntities.SPITTER.get(), 10, 64, 0);
        // The spitter is given the pig as its target before it is killed, so the Anger can take
        // over that target.
        spitter.m_6710_(pig);
        spitter.m_6074_();
        List<AngerEntity> angers = world.level.m_6443_(AngerEntity.class, new AABB(0, 54, -10, 20, 74, 10), e -> true);
        assertEquals(1, angers.size());
        AngerEntity anger = angers.get(0);
        assertSame(pig, anger.m_5448_());
        assertEquals(4.0F, anger.m_21223_());
        // A 2-point hit leaves 1 of 4 health, which means the Anger takes 3, that is 2 x 1.5.
        anger.m_6469_(world.level.m_269111_().m_269264_(), 2.0F);
        assertEquals(1.0F, anger.m_21223_(), 1e-4);
        // Alive after 599 ticks and removed on the next one, which fixes the lifetime at exactly
        // 600 ticks, thirty seconds at 20 ticks a second.
        world.tick(599);
        assertFalse(anger.m_213877_());
        world.tick(1);
        assertTrue(anger.m_213877_());
    }

    @Test
    void anAngerWithoutTargetPicksTheNearestSurvivalPlayer() {
        TestWorld world = new TestWorld();
        AngerEntity anger = world.spawn(ModEntities.ANGER.get(), 5, 66, 0);
        world.tick(1);
        assertSame(world.player, anger.m_5448_());
    }
}
