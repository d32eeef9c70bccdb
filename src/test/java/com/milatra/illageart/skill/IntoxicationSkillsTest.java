/*
 * Covers a botanist's INTOXICATION title, each test in a fresh TestWorld, with the four skills
 * called directly. Judgement hits 9 damage and slowness at amplifier 2 on the 28th tick, reaching
 * a pig 6 blocks away but not one 10 blocks away. Death addiction at once applies poison and
 * slowness at amplifier 125, and pigs keep their m_21525_ flag for about 150 ticks. Physiological
 * removal undoes a heal one tick later. The card ultimate lays four cards around the player, and
 * picking a life card heals the player and ends the cast. A dead target makes the cast time out.
 */
package com.milatra.illageart.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.CardEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class IntoxicationSkillsTest {
    private BotanistEntity botanist(TestWorld w, double x, double z) {
        BotanistEntity botanist = w.spawn(ModEntities.BOTANIST.get(), x, 64, z);
        botanist.m_21557_(true);
        botanist.setCurrentTitle(BotanistEntity.Title.INTOXICATION);
        return botanist;
    }

    private Pig pig(TestWorld w, double x, double z) {
        Pig pig = w.spawn(EntityType.f_20510_, x, 64, z);
        pig.m_21557_(true);
        return pig;
    }

    @Test
    void judgementSlamsNineIntoAllWithinEightWithSlownessThree() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 20.5, 20.5);
        Pig near = pig(w, 26.5, 20.5);
        Pig far = pig(w, 30.5, 20.5);
        botanist.getIntoxicationSkills().castPrimary();
        // Nothing lands on ticks 1 to 27, so the hit comes on tick 28: the near pig goes from 20
        // to 11 health.
        w.tick(27);
        assertEquals(20.0F, near.m_21223_());
        w.tick(1);
        assertEquals(11.0F, near.m_21223_(), 1.0E-4);
        // Amplifier 2 is the slowness three of the test name.
        assertEquals(2, near.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(20.0F, far.m_21223_());
    }

    @Test
    void deathAddictionPoisonsAndAllButStopsEverythingWithinTwelve() {
        TestWorld w = new TestWorld();
        // The player starts 8 blocks from the botanist on one side and the pig 8 blocks on the
        // other, both inside twelve.
        BotanistEntity botanist = botanist(w, 8.5, 0.5);
        Pig pig = pig(w, 16.5, 0.5);
        botanist.getIntoxicationSkills().castSecondary();
        // The effects are present straight after the call, with no tick in between.
        assertEquals(0, w.player.m_21124_(MobEffects.f_19614_).m_19564_());
        assertEquals(125, w.player.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(125, pig.m_21124_(MobEffects.f_19597_).m_19564_());
        assertTrue(pig.m_21023_(MobEffects.f_19614_));
        // The flag is still set at 145 ticks and clear by 155, which brackets the 150 in the
        // message.
        w.tick(145);
        assertTrue(pig.m_21525_(), "no AI for 150 ticks");
        w.tick(10);
        assertFalse(pig.m_21525_());
    }

    @Test
    void physiologicalRemovalKeepsTheTargetsHealthFromRising() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 20.5, 20.5);
        Pig target = pig(w, 20.5, 28.5);
        target.m_21153_(10.0F);
        botanist.m_6710_(target);
        botanist.getIntoxicationSkills().castSurvival();
        // The heal takes health from 10 to 20 at once. It is undone on the next tick, not blocked
        // when it happens.
        target.m_5634_(10.0F);
        assertEquals(20.0F, target.m_21223_());
        w.tick(1);
        assertEquals(10.0F, target.m_21223_(), "healing is taken back on the next tick");
    }

    @Test
    void lifeAndDeathCardsCircleTheTargetAndTheLifeCardAPlayerPicksHealsIt() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 8.5, 0.5);
        botanist.m_21153_(100.0F);
        botanist.m_6710_(w.player);
        w.player.m_21153_(10.0F);
        botanist.getIntoxicationSkills().castUltimate();
        w.tick(2);
        AABB around = w.player.m_20191_().m_82400_(6);
        List<CardEntity> cards = w.level.m_6443_(CardEntity.class, around, e -> true);
        // Two ticks after the cast there are four cards within 6 blocks of the player, one of them
        // DEATH.
        assertEquals(4, cards.size());
        assertEquals(1, cards.stream().filter(c -> c.getCardType() == CardEntity.CardType.DEATH).count());
        assertEquals(10.0F, w.player.m_21223_(), "nothing decided yet");
        CardEntity life = cards.stream().filter(c -> c.getCardType() == CardEntity.CardType.LIFE).findFirst().get();
        w.player.m_5706_(life);
        // A quarter of the player's max health is 5, taking 10 to 15.
        assertEquals(15.0F, w.player.m_21223_(), 1.0E-4, "a quarter of max health");
        // Picking one card removes all four and ends the cast.
        assertTrue(cards.stream().allMatch(CardEntity::m_213877_));
        assertFalse(botanist.getIntoxicationSkills().isCastingCards());
    }

    @Test
    void cardsTimingOutAfterTheTargetDiesEndTheCast() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 20.5, 20.5);
        Pig target = pig(w, 20.5, 28.5);
        botanist.m_21153_(100.0F);
        botanist.m_6710_(target);
        botanist.getIntoxicationSkills().castUltimate();
        // The target dies right after the cast, and 300 ticks later the timeout has ended it.
        target.m_6074_();
        w.tick(300);
        assertFalse(botanist.getIntoxicationSkills().isCastingCards(), "the timeout ends the cast");
    }
}
