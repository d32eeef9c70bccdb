/*
 * Checks the Thunder Judge's THUNDER phase, set by 200 health, with the same seeded-decision steps
 * as the other skill tests. The void rift must first pull the target in and later blast it, and
 * the judge must refuse damage while the rift lasts. Arrest must call allies and root the target.
 * Lightning must strike for magic damage and add slowness.
 */
package com.milatra.illageart.entity.thunder.skill;

import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.decide;
import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.judge;
import static com.milatra.illageart.entity.thunder.skill.ThunderJudges.pig;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.entity.GuardEntity;
import com.milatra.illageart.entity.JubuerEntity;
import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.phys.AABB;

class ThunderPhaseSkillsTest {
    @Test
    void theThunderJudgeResistsAndItsVoidRiftPullsThenBlastsWithFalloffWhileItIsInvulnerable() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.EASY);
        ThunderJudgeEntity judge = judge(w, 200.0F);
        // The target starts 10 blocks off on x, so a pull shows as x dropping below 30.
        Pig target = pig(w, 30.5, 20.5);
        judge.m_6710_(target);
        decide(w, judge, 4986L, 0L);
        // The phase effect is amplifier 1.
        assertEquals(1, judge.m_21124_(MobEffects.f_19606_).m_19564_());
        w.tick(3);
        assertTrue(target.m_20185_() < 30.0, "pulled in");
        // A hit from the player must be refused while the rift is open.
        assertTrue(!judge.m_6469_(w.level.m_269111_().m_269075_(w.player), 10.0F));
        w.tick(23);
        assertTrue(target.m_21223_() < 100.0F, "blasted: 128 x factor, less with distance");
        // After the blast the judge takes damage again.
        assertTrue(judge.m_6469_(w.level.m_269111_().m_269075_(w.player), 10.0F));
    }

    @Test
    void arrestLinesUpEightGuardsAndTwoJubuersAndRootsATargetWithinEight() {
        TestWorld w = new TestWorld();
        ThunderJudgeEntity judge = judge(w, 200.0F);
        Pig target = pig(w, 26.5, 20.5);
        judge.m_6710_(target);
        // Judge roll 1 with level roll 0 gives arrest at this health.
        decide(w, judge, 1L, 0L);
        w.tick(18);
        AABB box = judge.m_20191_().m_82400_(10);
        // Only entities the judge counts as allies are kept.
        List<GuardEntity> guards = w.level.m_6443_(GuardEntity.class, box, judge::isAlly);
        List<JubuerEntity> jubuers = w.level.m_6443_(JubuerEntity.class, box, judge::isAlly);
        assertEquals(8, guards.size());
        assertEquals(2, jubuers.size());
        assertEquals(254, target.m_21124_(MobEffects.f_19597_).m_19564_());
        // Root is amplifier 254 for 100 ticks, within one tick.
        assertEquals(100, target.m_21124_(MobEffects.f_19597_).m_19557_(), 1);
    }

    @Test
    void lightningStrikesTheTargetForFivePlusTwentyFourTimesTheFactorWithSlownessFive() {
        TestWorld w = new TestWorld();
        w.level.setDifficulty(Difficulty.EASY);
        ThunderJudgeEntity judge = judge(w, 200.0F);
        Pig target = pig(w, 30.5, 20.5);
        judge.m_6710_(target);
        // The same judge roll with level roll 4242 gives lightning, so the level's seed also
        // steers the choice.
        decide(w, judge, 1L, 4242L);
        w.tick(17);
        // At least 24 must be lost; the bolt's own damage comes on top.
        assertTrue(target.m_21223_() <= 100.0F - 24.0F, "the bolt and 24 magic");
        assertEquals(4, target.m_21124_(MobEffects.f_19597_).m_19564_());
    }
}
