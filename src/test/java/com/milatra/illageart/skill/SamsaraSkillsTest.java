/*
 * Covers a botanist's SAMSARA title, each test in a fresh TestWorld, with the skills called
 * directly. Wither light takes 5 plus 5% of max health from the target and gives f_19615_ at
 * amplifier 0. Death sweep hits and throws only a pig in front. Revive drain heals 15 at once and
 * one more for each drained hit. Extinction fires at tick 100: it removes a pig, hurts the player
 * and gives the botanist two effects, which a hit during the hiding takes away.
 */
package com.milatra.illageart.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class SamsaraSkillsTest {
    /** A Samsara botanist whose own skill rolls are held off (no AI); its skills still tick with it. */
    private BotanistEntity botanist(TestWorld w, double x, double z) {
        BotanistEntity botanist = w.spawn(ModEntities.BOTANIST.get(), x, 64, z);
        botanist.m_21557_(true);
        return botanist;
    }

    private Pig pig(TestWorld w, double x, double z) {
        Pig pig = w.spawn(EntityType.f_20510_, x, 64, z);
        pig.m_21557_(true);
        return pig;
    }

    @Test
    void witherLightBeamsTheTargetAndDeathSweepCutsOnlyWhatIsInFront() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 20.5, 20.5);
        Pig target = pig(w, 20.5, 28.5);
        botanist.m_6710_(target);
        botanist.getSamsaraSkills().castPrimary();
        w.tick(1);
        // 5% of a 20-health pig is 1, so 20 − (5 + 1) = 14.
        assertEquals(14.0F, target.m_21223_(), 1.0E-4, "5 + 5% of max health");
        assertEquals(0, target.m_21124_(MobEffects.f_19615_).m_19564_());
        // The front pig stands 4 blocks toward the target on z, and the behind pig 4 blocks the
        // other way.
        Pig front = pig(w, 20.5, 24.5);
        Pig behind = pig(w, 20.5, 16.5);
        botanist.getSamsaraSkills().castSecondary();
        // The sweep lands on the call itself: front loses 10 and gets more than 2 of z velocity,
        // away from the botanist.
        assertEquals(10.0F, front.m_21223_(), 1.0E-4);
        assertTrue(front.m_20184_().f_82481_ > 2.0, "thrown away from the botanist");
        assertEquals(20.0F, behind.m_21223_());
    }

    @Test
    void reviveDrainHealsFifteenAndDrainsTheTargetThroughItsBeams() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 20.5, 20.5);
        Pig target = pig(w, 20.5, 28.5);
        botanist.m_6710_(target);
        botanist.m_21153_(300.0F);
        botanist.getSamsaraSkills().castSurvival();
        // The 15 heal is applied on the call: 300 goes to 315.
        assertEquals(315.0F, botanist.m_21223_(), 1.0E-4);
        w.tick(1);
        assertEquals(12.0F, target.m_21223_(), 1.0E-4);
        // One tick later the target is at 12 and the botanist at 316.
        assertEquals(316.0F, botanist.m_21223_(), 1.0E-4, "each drained hit gives 1 back");
    }

    @Test
    void extinctionChargesFiveSecondsThenHurtsPlayersRemovesOthersAndHides() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 5.5, 0.5);
        Pig pig = pig(w, 9.5, 0.5);
        w.player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(100.0);
        w.player.m_21153_(100.0F);
        botanist.m_21153_(100.0F);
        botanist.getSamsaraSkills().castUltimate();
        // At 99 ticks nothing has happened yet; the next tick is the hundredth, five seconds.
        w.tick(99);
        assertTrue(pig.m_6084_());
        assertEquals(100.0F, w.player.m_21223_());
        w.tick(1);
        assertTrue(pig.m_213877_());
        // The player, raised to 100, ends at 80 or below.
        assertTrue(w.player.m_21223_() <= 80.0F, "20 magic, then the blast");
        // The botanist then has f_19609_ for 200 ticks and f_19605_ at amplifier 1.
        assertEquals(200, botanist.m_21124_(MobEffects.f_19609_).m_19557_());
        assertEquals(1, botanist.m_21124_(MobEffects.f_19605_).m_19564_());
    }

    @Test
    void aHitOnTheHiddenBotanistEndsTheHidingEarly() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 20.5, 20.5);
        botanist.m_21153_(100.0F);
        botanist.getSamsaraSkills().castUltimate();
        // 112 + 8 = 120 ticks, which the existing comment puts 20 ticks into the hiding, so the
        // hiding starts at tick 100.
        w.tick(112);
        // evoker fangs at its feet bite on their eighth tick, 20 ticks into the hiding
        w.spawn(EntityType.f_20569_, 20.5, 64, 20.5);
        w.tick(8);
        assertTrue(botanist.m_21223_() < 100.0F, "bitten");
        // After the bite both effects are gone, so the 200-tick hiding ended early.
        assertFalse(botanist.m_21023_(MobEffects.f_19609_));
        assertFalse(botanist.m_21023_(MobEffects.f_19605_));
    }
}
