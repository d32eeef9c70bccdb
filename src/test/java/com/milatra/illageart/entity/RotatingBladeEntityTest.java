/*
 * Spawns a church wizard with a pig and a witch, each 2.5 blocks from it on opposite sides. The
 * wizard is given a target, which puts four blades on a 2.5-block ring around it. After 60 ticks
 * the pig has been cut and the witch is unhurt. Once the wizard is discarded, every blade is gone
 * on the next tick.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.phys.AABB;

class RotatingBladeEntityTest {
    @Test
    void bladesCircleTheirWizardHittingNonRaidersAndVanishWithoutAWizardNearby() {
        TestWorld w = new TestWorld();
        ChurchWizardEntity wizard = w.spawn(ModEntities.CHURCH_WIZARD.get(), 30.5, 64, 30.5);
        wizard.m_21557_(true);
        // 33.0 - 30.5 = 2.5, so the pig stands right on the blades' ring.
        Pig pig = w.spawn(EntityType.f_20510_, 33.0, 64, 30.5);
        pig.m_21557_(true);
        // The witch is at 30.5 - 28.0 = 2.5 on the other side, the same distance, so only its
        // being a raider can spare it.
        Witch raider = w.spawn(EntityType.f_20495_, 28.0, 64, 30.5);
        raider.m_21557_(true);
        wizard.m_6710_(w.player);
        w.tick(2);
        AABB area = new AABB(20, 60, 20, 40, 70, 40);
        List<RotatingBladeEntity> blades = w.level.m_6443_(RotatingBladeEntity.class, area, e -> true);
        assertEquals(4, blades.size());
        for (RotatingBladeEntity blade : blades) {
            // Each blade's horizontal distance from the wizard is 2.5, with 0.01 of slack.
            assertEquals(2.5, Math.hypot(blade.m_20185_() - wizard.m_20185_(), blade.m_20189_() - wizard.m_20189_()), 0.01);
        }
        w.tick(60);
        assertTrue(pig.m_21223_() < 20.0F, "the pig in the ring was cut");
        assertEquals(raider.m_21233_(), raider.m_21223_(), 1.0E-4, "raiders are spared");
        // With the wizard discarded, no wizard remains nearby, so the blades remove themselves on
        // the next tick.
        wizard.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
        w.tick(1);
        assertTrue(blades.stream().allMatch(b -> b.m_213877_()));
    }
}
