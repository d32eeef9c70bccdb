/*
 * Checks the wither form of a morph illager. Hitting the illager with seed 3 spawns a single
 * WitherDecoyEntity, which then takes the illager's target and will not attack its owner. A hit on
 * the decoy reaches the owner as 2% of the damage, and the decoy is removed one tick after the
 * owner is discarded. morphInto does the hit and the search for the decoy, and the test does the
 * rest.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.phys.AABB;

class WitherDecoyEntityTest {
    /** A hit makes the morph illager take the decoy form that its seeded roll picks. */
    private WitherDecoyEntity morphInto(TestWorld w, MorphIllagerEntity morph, long seed) {
        // The illager is frozen so the decoy appears inside the search box near the origin.
        morph.m_21557_(true);
        morph.m_217043_().setSeed(seed);
        morph.m_6469_(w.level.m_269111_().m_269075_(w.player), 2.0F);
        w.tick(1);
        List<WitherDecoyEntity> decoys = w.level.m_6443_(WitherDecoyEntity.class, new AABB(-30, 50, -30, 30, 90, 30), e -> true);
        // Exactly one decoy must exist; a second spawn or none fails here.
        assertEquals(1, decoys.size());
        return decoys.get(0);
    }

    @Test
    void theWitherTakesItsOwnersTargetPassesDamageToTheOwnerAndVanishesWithIt() {
        TestWorld w = new TestWorld();
        MorphIllagerEntity morph = w.spawn(ModEntities.MORPH_ILLAGER.get(), 6.5, 64, 0.5);
        Pig pig = w.spawn(EntityType.f_20510_, 12.5, 64, 0.5);
        pig.m_21557_(true);
        WitherDecoyEntity wither = morphInto(w, morph, 3L);
        // The target is set on the owner, not the decoy; the next tick must copy it across.
        morph.m_6710_(pig);
        w.tick(1);
        assertEquals(pig, wither.m_5448_());
        assertFalse(wither.m_6779_(morph));
        w.tick(20);
        assertTrue(wither.m_6469_(w.level.m_269111_().m_269075_(w.player), 10.0F));
        // A 10-point hit on the decoy reaches the owner as 0.2, taking it from 83 to 82.8.
        assertEquals(83.0F - 0.2F, morph.m_21223_(), 1.0E-4, "the owner takes 2% in wither form");
        // Discarding the owner must take the decoy with it on the next tick.
        morph.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
        w.tick(1);
        assertTrue(wither.m_213877_());
    }
}
