/*
 * Tests for the spider summoner boss, which runs different attacks at different values set through
 * m_21153_. Most tests use summoner() to give it a value and the player as its target, then tick
 * and count spawned entities, effects, blocks or arrow timings. The last two check how it takes
 * damage, that it survives one heavy hit, that it dies after its animation, and that it still dies
 * after being saved and loaded during that animation.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SplittableRandom;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

class SpiderSummonerEntityTest {
    /**
     * Every query in this class except the blood storm count searches this box, 200 wide on x and
     * z.
     */
    private static final AABB ALL = new AABB(-100, 0, -100, 100, 200, 100);

    /**
     * Each call sets the shared player back to 1000 and its f_22278_ value to 1 before spawning,
     * so a second call in the same test also resets any change the first summoner made to the
     * player.
     */
    private static SpiderSummonerEntity summoner(TestWorld w, double x, float health) {
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        w.player.m_21051_(Attributes.f_22278_).m_22100_(1);
        SpiderSummonerEntity summoner = w.spawn(ModEntities.SPIDER_SUMMONER.get(), x, 64, 0.5);
        summoner.m_21153_(health);
        summoner.m_6710_(w.player);
        return summoner;
    }

    @Test
    void shootsVenomousArrowsAndCommandsArthropodsToItsTarget() {
        TestWorld w = new TestWorld();
        summoner(w, 10.5, 150);
        // The spider is 20 past the summoner and is never given a target by the test, so its
        // target at the end can only come from the summoner.
        var spider = w.spawn(EntityType.f_20479_, 30.5, 64, 0.5);
        // Ticks until the player has f_19614_, for at most 100 ticks; both effects are then
        // expected at amplifier 1.
        for (int i = 0; i < 100 && !w.player.m_21023_(MobEffects.f_19614_); i++) w.tick(1);
        assertEquals(1, w.player.m_21124_(MobEffects.f_19614_).m_19564_());
        assertEquals(1, w.player.m_21124_(MobEffects.f_19597_).m_19564_());
        assertSame(w.player, spider.m_5448_());
    }

    @Test
    void withoutATargetItHealsOnePerSecond() {
        TestWorld w = new TestWorld();
        // With no m_6710_ call the summoner has no target; 40 ticks at one per second take 100 to
        // 102.
        SpiderSummonerEntity summoner = w.spawn(ModEntities.SPIDER_SUMMONER.get(), 10.5, 64, 0.5);
        summoner.m_21557_(true);
        summoner.m_21153_(100);
        w.tick(40);
        assertEquals(102.0F, summoner.m_21223_(), 1.0E-4);
    }

    @Test
    void aboveHalfHealthItSummonsCaveSpidersAndWebsCloseTargets() {
        TestWorld w = new TestWorld();
        summoner(w, 4.5, 150);
        w.tick(1);
        // Exactly five cave spiders appear within one tick at the value of 150.
        assertEquals(5, w.level.m_6443_(CaveSpider.class, ALL, e -> true).size());
        w.tick(3);
        // After 3 more ticks the block at 0, 64, 0 must have become Blocks.f_50033_.
        assertTrue(w.level.m_8055_(new BlockPos(0, 64, 0)).m_60713_(Blocks.f_50033_));
    }

    @Test
    void betweenThirtyAndFiftyPercentItCallsADarkSpiderNetTrapsAndUpToThreeLightSpiders() {
        TestWorld w = new TestWorld();
        summoner(w, 10.5, 50);
        w.tick(2);
        assertEquals(1, w.level.m_6443_(DarkSpiderEntity.class, ALL, e -> true).size());
        // One dark spider and four net traps appear within 2 ticks; 400 more ticks bring the light
        // spiders to exactly three.
        assertEquals(4, w.level.m_6443_(NetTrapEntity.class, ALL, e -> true).size());
        w.tick(400);
        assertEquals(3, w.level.m_6443_(LightSpiderEntity.class, ALL, e -> true).size());
    }

    @Test
    void betweenThirtyAndFiftyPercentItsBeamHitsATargetInLineForSevenWithSlownessThreeAndAMissCostsItOne() {
        TestWorld w = new TestWorld();
        w.player.m_6034_(10.5, 64, 6.5);
        SpiderSummonerEntity summoner = summoner(w, 10.5, 50);
        SpiderSummonerEntity missing = summoner(w, 60.5, 50);
        summoner.m_217043_().setSeed(1);
        missing.m_217043_().setSeed(1);
        w.tick(2);
        // The second summoner() call put the player back at 1000, so 993 is the beam's 7, and
        // amplifier 2 on f_19597_ is the third level.
        assertEquals(993.0F, w.player.m_21223_(), 1.0E-4);
        assertEquals(2, w.player.m_21124_(MobEffects.f_19597_).m_19564_());
        assertFalse(summoner.m_21023_(MobEffects.f_19606_));
        // Both summoners start at 50, so the one that missed must end exactly 0.75 below the one
        // that hit.
        assertEquals(summoner.m_21223_() - 0.75F, missing.m_21223_(), 1.0E-4, "the miss's 1, taken at 3/4 below half health");
        assertTrue(missing.m_21023_(MobEffects.f_19606_));
    }

    @Test
    void atThirtyPercentItFiresBurstsOfEightAndTakesResistanceFive() {
        TestWorld w = new TestWorld();
        SpiderSummonerEntity summoner = summoner(w, 10.5, 40);
        Set<Integer> seen = new HashSet<>();
        List<Integer> shots = new ArrayList<>();
        for (int i = 0; i < 80; i++) {
            w.tick(1);
            // Only arrows whose m_36789_() is exactly 1.5 are counted, and the id set records the
            // loop index of the tick on which each new arrow first shows up.
            for (Arrow a : w.level.m_6443_(Arrow.class, ALL, a -> a.m_36789_() == 1.5)) {
                if (seen.add(a.m_19879_())) shots.add(i);
            }
        }
        assertEquals(4, summoner.m_21124_(MobEffects.f_19606_).m_19564_());
        List<Integer> gaps = new ArrayList<>();
        for (int i = 1; i < shots.size(); i++) gaps.add(shots.get(i) - shots.get(i - 1));
        // The first nine gaps are seven of 6 ticks and then one of 21: eight arrows 6 ticks apart,
        // a pause, and then the next burst.
        assertEquals(List.of(6, 6, 6, 6, 6, 6, 6, 21, 6), gaps.subList(0, 9));
    }

    @Test
    void belowTwentyPercentItRainsThirtyFiveBloodProjectiles() {
        TestWorld w = new TestWorld();
        SpiderSummonerEntity summoner = summoner(w, 10.5, 20);
        w.tick(1);
        // This box runs from -40 to 60 on x and 60 to 120 in height, above the summoner at x 10.5,
        // and must hold exactly 35 blood projectiles after one tick.
        assertEquals(35, w.level.m_6443_(BloodProjectileEntity.class, new AABB(-40, 60, -40, 60, 120, 40), e -> true).size());
        assertTrue(summoner.isBloodStorm);
    }

    @Test
    void survivesOnceCapsHitsIgnoresItsOwnAndDiesAfterItsAnimationWithItsBow() {
        TestWorld w = new TestWorld();
        var sources = w.level.m_269111_();
        SpiderSummonerEntity capped = w.spawn(ModEntities.SPIDER_SUMMONER.get(), 300, 64, 0);
        // A fresh summoner that takes 100 ends at 132, so the hit was capped at 18.
        capped.m_6469_(sources.m_269264_(), 100);
        assertEquals(150 - 18, capped.m_21223_(), 1e-3);
        // Damage sourced from a newly created dark spider is refused, as is each of the two
        // effects below.
        assertFalse(capped.m_6469_(sources.m_269333_(ModEntities.DARK_SPIDER.get().m_20615_(w.level)), 10));
        assertFalse(capped.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100)));
        assertFalse(capped.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100)));

        int bows = 0;
        // Eight bosses are each seeded from SplittableRandom(i), so the bow count is the same on
        // every run; they stand 10 apart so the drop boxes stay separate.
        for (int i = 0; i < 8; i++) {
            SpiderSummonerEntity boss = w.spawn(ModEntities.SPIDER_SUMMONER.get(), -300 + i * 10, 64, 0);
            boss.m_217043_().setSeed(new SplittableRandom(i).nextLong());
            // A hit of 500 is accepted yet leaves 5, and the following 100 starts the death; the
            // boss still counts as alive, with isDyingAnimation set, after 45 ticks, and is dead
            // 10 ticks later.
            assertTrue(boss.m_6469_(sources.m_269264_(), 500));
            assertEquals(5, boss.m_21223_(), 1e-3);
            boss.m_6469_(sources.m_269264_(), 100);
            w.tick(45);
            assertTrue(boss.m_6084_() && boss.isDyingAnimation);
            w.tick(10);
            assertTrue(boss.m_21224_());
            bows += w.level.m_6443_(ItemEntity.class, boss.m_20191_().m_82400_(3),
                    e -> e.getItem().m_150930_(IllageArt.venomousbow.get())).size();
        }
        // Between 2 and 6 of the 8 bosses may drop the venomous bow.
        assertTrue(bows >= 2 && bows <= 6, "bows " + bows);
    }

    @Test
    void reloadedDuringItsDeathAnimationItStillDies() {
        TestWorld w = new TestWorld();
        var sources = w.level.m_269111_();
        SpiderSummonerEntity boss = w.spawn(ModEntities.SPIDER_SUMMONER.get(), 300, 64, 0);
        boss.m_6469_(sources.m_269264_(), 500);
        boss.m_6469_(sources.m_269264_(), 100);
        // The boss is saved 20 ticks into its animation and loaded into a new world; 35 more ticks
        // there make the same 55 that the test above needs, so the save keeps its progress.
        w.tick(20);
        TestWorld reloaded = new TestWorld();
        SpiderSummonerEntity loaded = ModEntities.SPIDER_SUMMONER.get().m_20615_(reloaded.level);
        loaded.m_20258_(boss.m_20240_(new CompoundTag()));
        reloaded.level.m_7967_(loaded);
        reloaded.tick(35);
        assertTrue(loaded.m_21224_());
    }
}
