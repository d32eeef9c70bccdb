/*
 * Tests the tactician's crossbow volley and how it shares targets. The helper builds each
 * tactician the way a command summon does, so it arrives with its own gear. The volley test waits
 * for the first tick in which its arrows appear. The sharing test puts one tactician inside a
 * 32-block radius and one outside it.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

class IllagerTacticianEntityTest {
    /** Summoned as the start summons it. */
    private static IllagerTacticianEntity tactician(TestWorld world, double x, double z) {
        // Runs the spawn setup with MobSpawnType.COMMAND before the tactician is added to the
        // level. The crossbow check in the first test relies on this setup.
        IllagerTacticianEntity tactician = ModEntities.ILLAGER_TACTICIAN.get().m_20615_(world.level);
        tactician.m_6034_(x, 64, z);
        tactician.m_6518_(world.level, world.level.m_6436_(BlockPos.m_274561_(x, 64, z)), MobSpawnType.COMMAND, null, null);
        world.level.m_7967_(tactician);
        return tactician;
    }

    @Test
    void itsCrossbowShotComesWithFourMoreArrowsFromAroundTheTarget() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        IllagerTacticianEntity tactician = tactician(world, 10.5, 0.5);
        assertTrue(tactician.m_21205_().m_150930_(Items.f_42717_), "its own gear: a crossbow");
        tactician.m_6710_(world.player);
        AABB area = new AABB(-40, 0, -40, 40, 200, 40);
        List<AbstractArrow> volley = List.of();
        // Polls for up to 200 ticks and keeps only arrows of age 0 owned by the tactician, so the
        // whole volley from one tick is caught together.
        for (int t = 0; t < 200 && volley.isEmpty(); t++) {
            world.tick(1);
            volley = world.level.m_6443_(AbstractArrow.class, area, e -> e.f_19797_ == 0 && e.m_19749_() == tactician);
        }
        assertEquals(5, volley.size());
        // Four of the five arrows must start about 4 blocks from the player horizontally, within 1
        // block; the fifth is the tactician's own shot.
        assertEquals(4, volley.stream().filter(a -> Math.abs(Math.hypot(a.m_20185_() - world.player.m_20185_(), a.m_20189_() - world.player.m_20189_()) - 4.0) < 1.0).count());
    }

    @Test
    void itSharesItsTargetWithPillagersWithinThirtyTwo() {
        TestWorld world = new TestWorld();
        // Keeps the player out of range so that only the pig can become a target.
        world.player.m_6034_(300, 64, 300);
        Pig pig = world.spawn(EntityType.f_20510_, 0.5, 64, 10.5);
        IllagerTacticianEntity leader = tactician(world, 0.5, 0.5);
        IllagerTacticianEntity near = tactician(world, 20.5, 0.5);
        // The near tactician stands 20 blocks from the leader, inside 32. The far one stands 60
        // blocks away, outside it.
        IllagerTacticianEntity far = tactician(world, 0.5, 60.5);
        near.m_21557_(true);
        far.m_21557_(true);
        leader.m_6710_(pig);
        // Two ticks are enough for the shared target to reach the near tactician.
        world.tick(2);
        assertSame(pig, near.m_5448_());
        assertNull(far.m_5448_());
    }
}
