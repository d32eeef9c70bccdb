/*
 * Puts a shadow hand on two pigs at one spot and marks one of them as the owner by entity id.
 * After 12 ticks only the other pig is hurt and carries both effects, the hand refuses a hit, and
 * it is removed on exactly its 40th tick.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class ShadowHandEntityTest {
    @Test
    void theHandHitsNonOwnersInItForEighteenWithSlownessAndWitherAndCannotBeHurt() {
        TestWorld w = new TestWorld();
        Pig victim = w.spawn(EntityType.f_20510_, 6.5, 64, 0.5);
        Pig owner = w.spawn(EntityType.f_20510_, 6.5, 64, 0.5);
        // Both pigs get m_21557_(true) and share the hand's position, so the owner differs from
        // the victim only by the id given to setOwnerId.
        victim.m_21557_(true);
        owner.m_21557_(true);
        ShadowHandEntity hand = w.spawn(ModEntities.SHADOW_HAND.get(), 6.5, 64, 0.5);
        hand.setOwnerId(owner.m_19879_());
        w.tick(12);
        // After 12 ticks the victim sits at 2 health with amplifier 4 on f_19597_, while the owner
        // stays at 20.
        assertEquals(2.0F, victim.m_21223_(), 1.0E-4);
        assertEquals(4, victim.m_21124_(MobEffects.f_19597_).m_19564_());
        assertTrue(victim.m_21023_(MobEffects.f_19615_));
        assertEquals(20.0F, owner.m_21223_());
        assertFalse(hand.m_6469_(w.level.m_269111_().m_269075_(w.player), 10.0F));
        // 12 + 27 = 39 ticks and the hand is still present; the next tick, the 40th, removes it.
        w.tick(27);
        assertFalse(hand.m_213877_(), "it lasts 40 ticks");
        w.tick(1);
        assertTrue(hand.m_213877_());
    }
}
