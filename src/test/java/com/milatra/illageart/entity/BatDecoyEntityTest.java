/*
 * Checks the bat decoy made by a Morph Illager. A seeded hit on the illager must produce exactly
 * one decoy. Damage to that decoy is passed on to its owner unless the owner itself is the source,
 * and the decoy is removed once the owner is gone.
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

class BatDecoyEntityTest {
    /** A hit makes the morph illager take the decoy form that its seeded roll picks. */
    private BatDecoyEntity morphInto(TestWorld w, MorphIllagerEntity morph, long seed) {
        // The morph illager is frozen and its random seed fixed before the hit, so the same decoy
        // form appears on every run.
        morph.m_21557_(true);
        morph.m_217043_().setSeed(seed);
        // A 2-point hit from the player triggers the change, and one tick lets the decoy appear in
        // the world.
        morph.m_6469_(w.level.m_269111_().m_269075_(w.player), 2.0F);
        w.tick(1);
        // The box reaches 30 blocks around the origin, and exactly one decoy is required there.
        List<BatDecoyEntity> decoys = w.level.m_6443_(BatDecoyEntity.class, new AABB(-30, 50, -30, 30, 90, 30), e -> true);
        assertEquals(1, decoys.size());
        return decoys.get(0);
    }

    @Test
    void damageToTheBatGoesToItsOwnerExceptTheOwnersOwnAndItVanishesWithTheOwner() {
        TestWorld w = new TestWorld();
        MorphIllagerEntity morph = w.spawn(ModEntities.MORPH_ILLAGER.get(), 6.5, 64, 0.5);
        BatDecoyEntity bat = morphInto(w, morph, 0L);
        float batHealth = bat.m_21223_();
        // Twenty ticks pass before the bat is hit, so the owner's hurt cooldown from the morph hit
        // has run out.
        w.tick(20);
        // A 4-point hit from the player is accepted, yet the bat keeps its health and the owner
        // ends at 79, so the damage went to the owner.
        assertTrue(bat.m_6469_(w.level.m_269111_().m_269075_(w.player), 4.0F));
        assertEquals(79.0F, morph.m_21223_(), 1.0E-4);
        assertEquals(batHealth, bat.m_21223_());
        // A hit whose source is the morph illager itself is refused.
        assertFalse(bat.m_6469_(w.level.m_269111_().m_269333_(morph), 4.0F));
        // Once the owner is discarded, the bat is removed on the next tick.
        morph.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
        w.tick(1);
        assertTrue(bat.m_213877_());
    }
}
