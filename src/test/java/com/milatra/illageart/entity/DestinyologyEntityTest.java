/*
 * Runs the destinyology boss against the player under fixed random seeds and checks the world tick
 * by tick. One fight covers its potion rings and its heaviest hit, another the range of its first
 * syringe and the burst after its health is cut, and a third the timing of its pillars and
 * teleports. Projectiles aged zero ticks are the ones made on the tick just run.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.phys.AABB;

class DestinyologyEntityTest {
    /**
     * Big enough to hold every projectile and pillar the boss makes.
     */
    private static final AABB AREA = new AABB(-300, 0, -300, 300, 300, 300);

    @Test
    void inAFightItThrowsThreePotionRingsOfEightAndLeapsIntoAThirtySixDamageSlam() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 2));
        DestinyologyEntity boss = world.spawn(ModEntities.DESTINYOLOGY.get(), 7.5, 64, 0.5);
        boss.m_217043_().setSeed(3);
        Set<String> rings = new HashSet<>();
        float biggestHit = 0;
        for (int t = 0; t < 600 && (rings.size() < 3 || biggestHit == 0); t++) {
            float health = world.player.m_21223_();
            world.tick(1);
            biggestHit = Math.max(biggestHit, health - world.player.m_21223_());
            // Potions aged zero were thrown this tick, and a ring is all eight of them, keyed by
            // the first potion's effect and amplifier so repeats count once.
            List<ThrownPotion> thrown = world.level.m_6443_(ThrownPotion.class, AREA, e -> e.f_19797_ == 0);
            if (thrown.isEmpty()) continue;
            assertEquals(8, thrown.size());
            MobEffectInstance effect = PotionUtils.getMobEffects(thrown.get(0).m_7846_()).get(0);
            rings.add(effect.m_19544_() + "/" + effect.m_19564_());
            // Refilling the player keeps it alive and measures every later loss from 20.
            world.player.m_21153_(20.0F);
        }
        assertEquals(Set.of(MobEffects.f_19597_ + "/2", MobEffects.f_19613_ + "/2", ModEffects.LETHAL_POISON.get() + "/0"), rings);
        // A 36-point slam must show up as a 14.4 drop in one tick after the 0.4 scaling.
        assertEquals(36.0F * 0.4F, biggestHit, 0.01F);
    }

    @Test
    void itShootsSyringesFromAfarAndBelowHalfHealthAnInjectionStormOfSeventyEight() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        DestinyologyEntity boss = world.spawn(ModEntities.DESTINYOLOGY.get(), 15.5, 64, 0.5);
        boss.m_217043_().setSeed(3);
        double firstShotFrom = -1;
        for (int t = 0; t < 300 && firstShotFrom < 0; t++) {
            world.tick(1);
            if (!world.level.m_6443_(SyringeEntity.class, AREA, e -> e.f_19797_ == 0).isEmpty()) firstShotFrom = boss.m_20270_(world.player);
        }
        assertTrue(firstShotFrom > 8.0, "first shot from " + firstShotFrom);

        // With health set to 70, a storm of exactly 78 new syringes must come within 300 ticks,
        // after which health must be back to at least 86.
        boss.m_21153_(70.0F);
        int storm = 0;
        for (int t = 0; t < 300 && storm < 78; t++) {
            world.tick(1);
            storm += world.level.m_6443_(SyringeEntity.class, AREA, e -> e.f_19797_ == 0).size();
        }
        assertEquals(78, storm);
        assertTrue(boss.m_21223_() >= 86.0F);
    }

    @Test
    void fifteenSecondsIntoAFightAndThenEveryTwentyFiveItLeavesAPillarAndTeleportsAway() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        DestinyologyEntity boss = world.spawn(ModEntities.DESTINYOLOGY.get(), 15.5, 64, 0.5);
        boss.m_217043_().setSeed(3);
        while (boss.m_5448_() == null) world.tick(1);
        // The first pillar comes on the 299th tick after a target is found, and sits within 1
        // block of where the boss stood.
        world.tick(298);
        assertTrue(world.level.m_6443_(SacrificialPillarEntity.class, AREA, e -> true).isEmpty());
        net.minecraft.world.phys.Vec3 from = boss.m_20182_();
        world.tick(1);
        List<SacrificialPillarEntity> pillars = world.level.m_6443_(SacrificialPillarEntity.class, AREA, e -> true);
        assertEquals(1, pillars.size());
        assertTrue(pillars.get(0).m_20182_().m_82554_(from) < 1.0);
        double jump = boss.m_20182_().m_82554_(from);
        assertTrue(jump > 0 && jump <= 17.0, "teleported " + jump);
        // 498 more ticks add no pillar; then, with the player moved 40 blocks off and health at
        // 15, the 500th tick after the first pillar must bring a second pillar of the AID type.
        world.tick(498);
        assertEquals(1, world.level.m_6443_(SacrificialPillarEntity.class, AREA, e -> true).size());
        world.player.m_6034_(boss.m_20185_() + 40.0, 64, boss.m_20189_());
        boss.m_21153_(15.0F);
        world.tick(1);
        assertEquals(1, world.level.m_6443_(SacrificialPillarEntity.class, AREA,
                e -> e.getPillarType() == SacrificialPillarEntity.PillarType.AID && e != pillars.get(0)).size());
    }
}
