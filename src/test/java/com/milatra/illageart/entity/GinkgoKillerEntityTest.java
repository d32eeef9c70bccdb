/*
 * Checks a ginkgo killer's attack timings against a player held 8 blocks away, and that its idle
 * animation plays when no player is near. The second test reads the geckolib controller straight
 * from the entity's animatable cache and processes one frame itself.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

class GinkgoKillerEntityTest {
    @Test
    void withATargetWithinSixteenItFiresABulletEveryEightyTicksAndSummonsSpritesEveryTwoHundredForty() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        GinkgoKillerEntity killer = world.spawn(ModEntities.GINKGO_KILLER.get(), 8.5, 64, 0.5);
        killer.m_6710_(world.player);
        AABB area = killer.m_20191_().m_82400_(30.0);
        List<Integer> shots = new ArrayList<>();
        List<Integer> summons = new ArrayList<>();
        for (int t = 0; t < 270; t++) {
            // Resetting the player each tick keeps the target within 16 blocks however the fight
            // goes.
            world.player.m_6034_(0.5, 64, 0.5);
            world.tick(1);
            if (!world.level.m_6443_(BallisticBulletEntity.class, area, e -> e.f_19797_ == 0 && e.m_19749_() == killer).isEmpty()) shots.add(t);
            // New sprites appear at most three per tick, and a tick with any counts as one summon.
            int sprites = world.level.m_6443_(GinkgoNutSpriteEntity.class, area, e -> e.f_19797_ == 0).size();
            if (sprites > 0) {
                assertTrue(sprites <= 3);
                summons.add(t);
            }
        }
        assertEquals(List.of(shots.get(0), shots.get(0) + 80, shots.get(0) + 160), shots.subList(0, 3));
        // Within 270 ticks there are exactly two summons, 240 apart, and the killer has not left
        // its spawn point.
        assertEquals(List.of(summons.get(0), summons.get(0) + 240), summons);
        assertTrue(killer.m_20182_().m_82554_(new net.minecraft.world.phys.Vec3(8.5, 64, 0.5)) < 0.01);
    }

    @Test
    void itsIdleAnimationLoopPlaysWhileItNeitherAttacksNorSummons() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(100, 64, 100);
        GinkgoKillerEntity killer = world.spawn(ModEntities.GINKGO_KILLER.get(), 8.5, 64, 0.5);
        world.tick(5);
        AnimationController<GinkgoKillerEntity> controller = killer.getAnimatableInstanceCache()
                .<GinkgoKillerEntity>getManagerForId(killer.m_19879_()).getAnimationControllers().get("mainController");
        // Processing once with zero limb swing, zero partial tick and no movement picks the
        // animation the controller would play now.
        controller.process(new AnimationState<>(killer, 0, 0, 0, false));
        assertTrue(controller.isPlaying());
        assertEquals("RawAnimation{idle(loop)}", controller.getCurrentRawAnimation().toString());
    }
}
