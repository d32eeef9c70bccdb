/*
 * Tests a botanist under the FINALITY title, each test in a fresh TestWorld. A killed botanist
 * comes back at 1 health and takes no damage while it returns. Against a target at half health it
 * then heals to full, but against a healthy player it ends at 0 health with a blast that breaks
 * the ground. Timed spells put a moved target back and kill a crowd. The ultimate casts one other
 * title's ultimate per 40 ticks, then leaves fireworks, a level X debuff on the player and effects
 * on the botanist. The helpers spawn each mob with AI off, so only the ticking skills act.
 */
package com.milatra.illageart.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.phys.AABB;

class FinalitySkillsTest {
    private BotanistEntity botanist(TestWorld w, double x, double z) {
        BotanistEntity botanist = w.spawn(ModEntities.BOTANIST.get(), x, 64, z);
        botanist.m_21557_(true);
        botanist.setCurrentTitle(BotanistEntity.Title.FINALITY);
        return botanist;
    }

    private Pig pig(TestWorld w, double x, double z) {
        Pig pig = w.spawn(EntityType.f_20510_, x, 64, z);
        pig.m_21557_(true);
        return pig;
    }

    @Test
    void aKilledFinalityBotanistReturnsInvulnerableAtOneHealthAndRevivesWhenItsTargetIsLow() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 20.5, 20.5);
        Pig target = pig(w, 30.5, 20.5);
        // The pig is set to 10 of the 20 health pigs show in these tests, the low target the test
        // name calls for.
        target.m_21153_(10.0F);
        botanist.m_6710_(target);
        botanist.m_6074_();
        // Right after the kill call the botanist reads 1.0 health instead of 0.
        assertEquals(1.0F, botanist.m_21223_());
        w.tick(20);
        botanist.m_6469_(w.level.m_269111_().m_269075_(w.player), 10.0F);
        // Twenty ticks in, a 10-point hit from the player leaves it at 1.
        assertEquals(1.0F, botanist.m_21223_(), "nothing hurts it while it returns");
        w.tick(130);
        // By 150 ticks it is back at its full m_21233_ value.
        assertEquals(botanist.m_21233_(), botanist.m_21223_(), 1.0E-4);
        botanist.m_6469_(w.level.m_269111_().m_269075_(w.player), 10.0F);
        // The 10-point hit now costs 7.5, since 2.5, a quarter of it, is healed back, as the
        // message says.
        assertEquals(botanist.m_21233_() - 7.5F, botanist.m_21223_(), 1.0E-4, "hurt again once returned, a quarter healed back");
    }

    @Test
    void aReturnAgainstAHealthyTargetEndsInAPowerFiveBlast() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 6.5, 0.5);
        // The f_22276_ attribute and health are raised to 100 so the player is healthy. The blast
        // must then leave the player below 100.
        w.player.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        w.player.m_21153_(100.0F);
        botanist.m_6710_(w.player);
        botanist.m_6074_();
        w.tick(150);
        assertEquals(0.0F, botanist.m_21223_());
        assertTrue(w.player.m_21223_() < 100.0F);
        // The block under the botanist's feet at (6, 63, 0) is air after the blast.
        assertTrue(w.level.m_8055_(new BlockPos(6, 63, 0)).m_60795_(), "a mob blast breaks the ground");
    }

    @Test
    void telekinesisPullsAMovedTargetBackAndSeekingPeaceStrikesACrowd() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 20.5, 20.5);
        Pig target = pig(w, 20.5, 40.5);
        botanist.m_6710_(target);
        w.tick(200);
        // After 200 ticks the pig is moved 10 blocks along x, and ten ticks later it is back at x
        // 20.5.
        target.m_6021_(30.5, 64, 40.5);
        w.tick(10);
        assertEquals(20.5, target.m_20185_(), 1.0E-6, "put back where the spell caught it");
        List<Pig> crowd = new ArrayList<>();
        // Ten pigs in a five-by-two grid, x 18.5 to 22.5 and z 18.5 or 21.5, surround the botanist
        // at (20.5, 20.5). 50 damage is more than their 20 health.
        for (int i = 0; i < 10; i++) crowd.add(pig(w, 18.5 + (i % 5), 18.5 + (i / 5) * 3));
        w.tick(20);
        assertTrue(crowd.stream().allMatch(p -> p.m_21224_()), "50 magic each");
    }

    @Test
    void chaosFinaleCastsTheOtherThreeUltimatesThenFireworksDebuffsAndLastingBuffs() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 15.5, 0.5);
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000.0);
        w.player.m_21153_(1000.0F);
        botanist.m_6710_(w.player);
        botanist.m_21153_(100.0F);
        botanist.getFinalitySkills().castUltimate();
        w.tick(40);
        // The three flags are summed so the check holds whichever of the three ultimates the
        // schedule has reached at 40 ticks.
        int cast = (botanist.getSamsaraSkills().isCastingExtinction() ? 1 : 0)
                + (botanist.getGluttonySkills().isCastingGlory() ? 1 : 0)
                + (botanist.getIntoxicationSkills().isCastingCards() ? 1 : 0);
        assertEquals(1, cast, "one ultimate every 40 ticks");
        w.tick(80);
        AABB around = botanist.m_20191_().m_82400_(10);
        // At 120 ticks there are 50 rockets within 10 blocks of the botanist.
        assertEquals(50, w.level.m_6443_(FireworkRocketEntity.class, around, e -> true).size());
        // Amplifier 9 is level X.
        assertTrue(w.player.m_21220_().stream().anyMatch(e -> e.m_19564_() == 9), "a level X debuff");
        MobEffectInstance speed = botanist.m_21124_(MobEffects.f_19596_);
        // Speed is at amplifier 4 and f_19605_ at amplifier 2.
        assertEquals(4, speed.m_19564_());
        assertEquals(2, botanist.m_21124_(MobEffects.f_19605_).m_19564_());
    }
}
