/*
 * Covers the mechanist boss in three scenarios that each build their own TestWorld. The first
 * picks a target near a vigilant sentry and hovers above it. It also rejects one damage source,
 * caps a 100-point hit and shows a boss bar to the player. The second fires a seeded 28-bullet
 * burst, then a 68-point hit and five tithe projectiles. The third teleports away from a player
 * who is too close.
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

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

class MechanistEntityTest {
    /**
     * A box large enough to count every bullet and blood projectile near the spawn points of the
     * second test.
     */
    private static final AABB ALL = new AABB(-60, 0, -60, 60, 200, 60);

    @Test
    void fliesAboveItsTargetTargetsNonRaidersCapsHitsAndShowsABar() throws Exception {
        TestWorld w = new TestWorld();
        MechanistEntity mech = w.spawn(ModEntities.MECHANIST.get(), 200.5, 67, 0.5);
        // A fixed seed keeps the mechanist's rolls, and so its choice of target, the same on every
        // run.
        mech.m_217043_().setSeed(2);
        w.tick(1);
        w.spawn(EntityType.f_20513_, 202.5, 64, 0.5);
        w.spawn(ModEntities.VIGILANT_SENTRY.get(), 201.5, 64, 0.5);
        var pig = w.spawn(EntityType.f_20510_, 206.5, 64, 0.5);
        pig.m_21557_(true); // a wandering pig walks into the sentry's reach
        // Ticks until a target appears, giving up after 100 ticks, so the assertion below also
        // catches a run where no target was ever chosen.
        for (int i = 0; i < 100 && mech.m_5448_() == null; i++) w.tick(1);
        assertSame(pig, mech.m_5448_());
        w.tick(40);
        // The pig stands at y 64, so 64.75 is about three quarters of a block above it, with 0.3
        // of slack.
        assertEquals(64.75, mech.m_20186_(), 0.3);

        MechanistEntity boss = w.spawn(ModEntities.MECHANIST.get(), -40, 64, 0);
        // This damage source is rejected outright, so the hurt call reports false.
        assertFalse(boss.m_6469_(w.level.m_269111_().m_268989_(), 10));
        boss.m_6469_(w.level.m_269111_().m_269264_(), 100);
        // The boss's full health is 95, as the bar check below shows. A 100-point hit leaves 78,
        // so one hit removes at most 17.
        assertEquals(95 - 17, boss.m_21223_(), 1e-3);
        w.tick(1);
        // The bar sits in a private field, so it is read by reflection.
        var field = MechanistEntity.class.getDeclaredField("bossEvent");
        field.setAccessible(true);
        ServerBossEvent bar = (ServerBossEvent) field.get(boss);
        // After one tick the bar's progress follows health: 78 / 95, about 0.821.
        assertEquals(78 / 95F, bar.m_142717_(), 1e-4);
        assertTrue(bar.m_8324_().contains(w.player));
    }

    @Test
    void fightsWithBurstSnipeAndTithe() {
        TestWorld w = new TestWorld();
        w.player.m_21051_(Attributes.f_22276_).m_22100_(500);
        w.player.m_21153_(500);
        MechanistEntity mech = w.spawn(ModEntities.MECHANIST.get(), 12.5, 64.75, 0.5);
        mech.m_217043_().setSeed(2);
        mech.m_6710_(w.player);
        w.tick(6);
        // After six ticks with seed 2, the burst has put 28 bullets into the world at once.
        assertEquals(28, w.level.m_6443_(BallisticBulletEntity.class, ALL, e -> true).size());
        List<Float> drops = new ArrayList<>();
        Set<Integer> tithes = new HashSet<>();
        // Each tick records the player's health drop and the ids of any blood projectiles. The
        // player's 500 health lets every attack land without the player dying.
        for (int i = 0; i < 160; i++) {
            float before = w.player.m_21223_();
            w.tick(1);
            drops.add(before - w.player.m_21223_());
            w.level.m_6443_(BloodProjectileEntity.class, ALL, e -> true).forEach(e -> tithes.add(e.m_19879_()));
        }
        assertTrue(drops.stream().anyMatch(d -> Math.abs(d - 68) < 1e-3), drops.toString());
        // Counting distinct entity ids means a projectile alive over many ticks is counted once:
        // five tithe projectiles in 160 ticks.
        assertEquals(5, tithes.size());
    }

    @Test
    void phaseShiftsFifteenToTwentyBlocksAwayFromACloseTarget() {
        TestWorld w = new TestWorld();
        MechanistEntity mech = w.spawn(ModEntities.MECHANIST.get(), 3.5, 64.75, 0.5);
        mech.m_6710_(w.player);
        w.tick(1);
        // Distance is measured on the horizontal plane from x 0.5, z 0.5. The range 14.5 to 20.5
        // allows half a block of slack around 15 to 20.
        double dx = mech.m_20185_() - 0.5;
        double dz = mech.m_20189_() - 0.5;
        double distance = Math.sqrt(dx * dx + dz * dz);
        assertTrue(distance >= 14.5 && distance <= 20.5, "distance " + distance);
    }
}
