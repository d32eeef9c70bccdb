/*
 * Checks the rabbit decoy. Damage dealt to it goes to its morph illager owner, the rabbit's own
 * health stays full, and a hit from the owner is rejected. It disappears after 200 ticks. A helper
 * forces the morph through a seeded hit and returns the one rabbit decoy that results.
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

class RabbitDecoyEntityTest {
    /** A hit makes the morph illager take the decoy form that its seeded roll picks. */
    private RabbitDecoyEntity morphInto(TestWorld w, MorphIllagerEntity morph, long seed) {
        morph.m_21557_(true);
        morph.m_217043_().setSeed(seed);
        morph.m_6469_(w.level.m_269111_().m_269075_(w.player), 2.0F);
        w.tick(1);
        List<RabbitDecoyEntity> decoys = w.level.m_6443_(RabbitDecoyEntity.class, new AABB(-30, 50, -30, 30, 90, 30), e -> true);
        assertEquals(1, decoys.size());
        return decoys.get(0);
    }

    @Test
    void damageToTheRabbitGoesToItsOwnerAndItVanishesAtTheEndOfItsLifetime() {
        TestWorld w = new TestWorld();
        MorphIllagerEntity morph = w.spawn(ModEntities.MORPH_ILLAGER.get(), 6.5, 64, 0.5);
        // Seed 6 is the one that rolls the rabbit form.
        RabbitDecoyEntity rabbit = morphInto(w, morph, 6L);
        w.tick(20);
        assertTrue(rabbit.m_6469_(w.level.m_269111_().m_269075_(w.player), 4.0F));
        // Once the rabbit has taken this hit, the morph's health is 79, so the damage was passed
        // on to it.
        assertEquals(79.0F, morph.m_21223_(), 1.0E-4);
        assertEquals(rabbit.m_21233_(), rabbit.m_21223_());
        // A hit whose source is the morph itself is rejected.
        assertFalse(rabbit.m_6469_(w.level.m_269111_().m_269333_(morph), 4.0F));
        // With the helper's tick, 1 + 20 + 178 = 199 ticks, the rabbit is still present; two ticks
        // later it is gone, after 200 ticks of life.
        w.tick(178);
        assertFalse(rabbit.m_213877_());
        w.tick(2);
        assertTrue(rabbit.m_213877_(), "200 ticks of life");
    }
}
