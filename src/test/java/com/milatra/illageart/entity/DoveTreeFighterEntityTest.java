/*
 * Lets a dove tree fighter chase the player for 200 ticks. It checks that the fighter ends within
 * 2.5 blocks of the spot 3 above the player, and that its own bullets, aged zero ticks, appear
 * exactly 80 ticks apart. A piranha's attack must then neither land nor change its health.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;

class DoveTreeFighterEntityTest {
    @Test
    void itHoversThreeBlocksAboveItsTargetDropsABulletEveryEightyTicksAndIgnoresItsFellowSummons() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        DoveTreeFighterEntity fighter = world.spawn(ModEntities.DOVE_TREE_FIGHTER.get(), 8.5, 66, 0.5);
        fighter.m_6710_(world.player);
        AABB area = new AABB(-40, 0, -40, 40, 100, 40);
        List<Integer> drops = new ArrayList<>();
        for (int t = 0; t < 200; t++) {
            world.tick(1);
            // Only bullets it owns count, so each drop is recorded once by its tick index.
            if (!world.level.m_6443_(BallisticBulletEntity.class, area, e -> e.f_19797_ == 0 && e.m_19749_() == fighter).isEmpty()) drops.add(t);
        }
        assertTrue(fighter.m_20182_().m_82554_(world.player.m_20182_().m_82520_(0, 3, 0)) <= 2.5, "at " + fighter.m_20182_());
        assertTrue(drops.size() >= 2, drops.toString());
        // With at least two drops in 200 ticks, every gap must be exactly 80.
        for (int i = 1; i < drops.size(); i++) assertEquals(80, drops.get(i) - drops.get(i - 1));

        PiranhaEntity piranha = world.spawn(ModEntities.PIRANHA.get(), 20, 64, 20);
        float before = fighter.m_21223_();
        assertFalse(fighter.m_6469_(world.level.m_269111_().m_269333_(piranha), 5.0F));
        assertEquals(before, fighter.m_21223_());
    }
}
