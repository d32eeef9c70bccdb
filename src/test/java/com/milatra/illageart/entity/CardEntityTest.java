/*
 * Tests the cards from the Botanist's ultimate. Four cards circle the target player 3 blocks out,
 * and a hit from anything but a player does not pick one. Left unpicked for 300 ticks, every card
 * is removed and the death card takes 17 of the player's 20 health.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class CardEntityTest {
    @Test
    void cardsCircleTheTargetOnlyAPlayerCanPickOneAndAnUnpickedDeathCardLandsAfterFifteenSeconds() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = w.spawn(ModEntities.BOTANIST.get(), 8.5, 64, 0.5);
        // The botanist is frozen with 100 health and the player as its target, and the ultimate is
        // cast directly instead of waiting for its AI.
        botanist.m_21557_(true);
        botanist.m_21153_(100.0F);
        botanist.m_6710_(w.player);
        botanist.getIntoxicationSkills().castUltimate();
        w.tick(5);
        List<CardEntity> cards = w.level.m_6443_(CardEntity.class, w.player.m_20191_().m_82400_(6), e -> true);
        assertEquals(4, cards.size());
        for (CardEntity card : cards) {
            // Each card is checked to sit 3 blocks from x 0.5, z 0.5 in the flat plane.
            assertEquals(3.0, Math.hypot(card.m_20185_() - 0.5, card.m_20189_() - 0.5), 1.0E-3);
        }
        Pig pig = w.spawn(EntityType.f_20510_, 3.5, 64, 3.5);
        // A pig hitting a card is refused.
        assertFalse(cards.get(0).m_6469_(w.level.m_269111_().m_269333_(pig), 5.0F), "only a player picks");
        // After 294 more ticks the player is still at 20. On the next tick, the 300th since the
        // cast, fifteen seconds at 20 ticks a second, every card is gone and the player drops to
        // 3: 85% of a max of 20 is 17.
        w.tick(294);
        assertEquals(20.0F, w.player.m_21223_());
        w.tick(1);
        assertTrue(cards.stream().allMatch(CardEntity::m_213877_));
        assertEquals(3.0F, w.player.m_21223_(), 1.0E-4, "death takes 85% of max health");
    }
}
