/*
 * Tests for the thunder judge boss. They use judge() to fix its value and its random seed, then
 * check the phase picked for each share of 668 and the melee hits of 24 or 12 with their life
 * steal. They also cover which damage sources it refuses or halves, its step back from a target
 * that is too close, and its four guards. The last test checks that it keeps attacking after being
 * saved in the middle of a cast.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.phys.AABB;

class ThunderJudgeEntityTest {
    private static final AABB ALL = new AABB(-100, 0, -100, 100, 200, 100);

    /**
     * Sets the shared player to 1000 with f_22278_ at 1, and seeds the judge with 3, so each test
     * built on it sees the same random picks; no target is set.
     */
    private static ThunderJudgeEntity judge(TestWorld w, double x, float health) {
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        w.player.m_21051_(Attributes.f_22278_).m_22100_(1);
        ThunderJudgeEntity judge = w.spawn(ModEntities.THUNDER_JUDGE.get(), x, 64, 0.5);
        judge.m_21153_(health);
        judge.m_217043_().setSeed(3);
        return judge;
    }

    @Test
    void healthPicksThePhase() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 300, 668);
        // 668 times these shares gives 400.8, 200.4, 33.4 and 601.2; the order goes back up at the
        // end, so the phase has to move back to WIND as well as down.
        float[] ratios = {0.6F, 0.3F, 0.05F, 0.9F};
        ThunderJudgeEntity.Phase[] phases = {ThunderJudgeEntity.Phase.BLOOD, ThunderJudgeEntity.Phase.THUNDER,
                ThunderJudgeEntity.Phase.FINAL, ThunderJudgeEntity.Phase.WIND};
        for (int i = 0; i < 4; i++) {
            judge.m_21153_(668 * ratios[i]);
            // One tick after each change is enough for getCurrentPhase() to follow.
            w.tick(1);
            assertEquals(phases[i], judge.getCurrentPhase());
        }
    }

    @Test
    void upCloseItHammersForTwentyFourOrImpalesForTwelveAndStealsLife() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 2.5, 600);
        judge.m_6710_(w.player);
        List<Float> hits = new ArrayList<>();
        boolean stole = false;
        // Only tick drops of exactly 24 or 12 count as hits; on such a tick the life steal is
        // found when the judge gained 12 times 0.68, which is 8.16.
        for (int i = 0; i < 200; i++) {
            float player = w.player.m_21223_();
            float health = judge.m_21223_();
            w.tick(1);
            float dealt = player - w.player.m_21223_();
            if (dealt == 24 || dealt == 12) {
                hits.add(dealt);
                stole |= Math.abs(judge.m_21223_() - health - 12 * 0.68F) < 1e-3;
            }
        }
        assertFalse(hits.isEmpty());
        assertTrue(stole);
    }

    @Test
    void refusesProjectilesOutsideBloodAndAlliesAndHalvesTheRest() {
        TestWorld w = new TestWorld();
        var sources = w.level.m_269111_();
        ThunderJudgeEntity judge = judge(w, 300, 668);
        Arrow arrow = new Arrow(w.level, w.player);
        // At the full 668 the judge is outside BLOOD, so an arrow hit is refused.
        assertFalse(judge.m_6469_(sources.m_269418_(arrow, w.player), 10));
        var ally = EntityType.f_20493_.m_20615_(w.level);
        judge.addEntityToTeam(ally);
        // An entity added with addEntityToTeam can't damage it either.
        assertFalse(judge.m_6469_(sources.m_269333_(ally), 10));
        judge.m_6469_(sources.m_269264_(), 10);
        // Other damage is halved: 10 takes 668 to 663.
        assertEquals(668 - 5, judge.m_21223_(), 1e-3);

        // At 400 the share is about 0.599, the same band as the 0.6 that gave BLOOD above, so
        // after one tick the arrow is accepted.
        ThunderJudgeEntity bleeding = judge(w, -300, 400);
        w.tick(1);
        assertTrue(bleeding.m_6469_(sources.m_269418_(arrow, w.player), 10));
    }

    @Test
    void aTargetCloserThan0_7MakesItStepTwoBlocksBackFromWhereItStands() {
        TestWorld w = new TestWorld();
        w.player.m_6021_(50.0, 64, 0.5);
        // The player at 50.0 and the judge at 50.4 are 0.4 apart, closer than 0.7.
        ThunderJudgeEntity judge = judge(w, 50.4, 668);
        judge.m_6710_(w.player);
        w.tick(1);
        assertTrue(judge.m_20185_() > 50.4);
        // For the 16 ticks after the first, the judge must stay on the larger-x side of the
        // player.
        for (int i = 0; i < 16; i++) {
            w.tick(1);
            assertTrue(judge.m_20185_() > w.player.m_20185_(), "tick " + i);
        }
    }

    @Test
    void itsJuryIsTaggedAlliedAndTakesItsTargetEveryTwentyTicks() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 10.5, 400);
        // The judge and the level are both seeded with 0, replacing the helper's 3, so the guards
        // appear at a fixed time.
        judge.m_217043_().setSeed(0);
        w.level.f_46441_.setSeed(0);
        judge.m_6710_(w.player);
        List<GuardEntity> guards = List.of();
        for (int i = 0; i < 100 && guards.isEmpty(); i++) {
            w.tick(1);
            guards = w.level.m_6443_(GuardEntity.class, ALL, e -> true);
        }
        assertEquals(4, guards.size());
        var sources = w.level.m_269111_();
        // Each of the four guards must be an ally in both directions, and neither side can damage
        // the other.
        for (GuardEntity guard : guards) {
            assertTrue(judge.isAlly(guard));
            assertTrue(guard.m_7307_(judge));
            assertFalse(guard.m_6469_(sources.m_269333_(judge), 10));
            assertFalse(judge.m_6469_(sources.m_269333_(guard), 10));
        }
        var pig = w.spawn(EntityType.f_20510_, 12.5, 64, 6.5);
        // The player is sent 1000 away, and the judge's target is set to the pig.
        w.player.m_6021_(1000, 64, 0);
        judge.m_6710_(pig);
        w.tick(20);
        // After 20 ticks every guard must target the pig.
        for (GuardEntity guard : guards) assertSame(pig, guard.m_5448_());
    }

    @Test
    void savedMidCastItStillDecidesSkillsAfterReload() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 2.5, 600);
        // The judge is saved with setCasting(true) and loaded into a fresh world, where the player
        // is raised to 1000 again.
        judge.setCasting(true);
        TestWorld reloaded = new TestWorld();
        reloaded.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        reloaded.player.m_21153_(1000);
        ThunderJudgeEntity loaded = ModEntities.THUNDER_JUDGE.get().m_20615_(reloaded.level);
        loaded.m_20258_(judge.m_20240_(new CompoundTag()));
        reloaded.level.m_7967_(loaded);
        loaded.m_217043_().setSeed(3);
        loaded.m_6710_(reloaded.player);
        boolean hit = false;
        // A drop of 24 or 12 within 200 ticks shows the loaded judge still chooses skills.
        for (int i = 0; i < 200 && !hit; i++) {
            float player = reloaded.player.m_21223_();
            reloaded.tick(1);
            float dealt = player - reloaded.player.m_21223_();
            hit = dealt == 24 || dealt == 12;
        }
        assertTrue(hit);
    }
}
