/*
 * Drives a VigilantSentryEntity in a TestWorld and checks its close blast, bullet spread, slowness
 * buzz, arrow scan, retreat and damage rules. Each check reads spawned entities, effects,
 * positions or health after a set number of ticks. Each test builds its own world and uses the
 * sentry helper, except the damage test, which spawns its own sentry. Two tests reach private
 * fields by reflection (the three cooldowns and bossEvent), so renaming those fields breaks them.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.phys.AABB;

class VigilantSentryEntityTest {
    /**
     * A box 200 blocks wide and 200 high around the origin, big enough to hold every bullet and
     * arrow these tests count.
     */
    private static final AABB ALL = new AABB(-100, 0, -100, 100, 200, 100);

    /**
     * Sets the player's attribute and health to 1000 and another attribute to 1, so repeated hits
     * come off a known total. Then it places a sentry on the x axis at the given health and
     * targets the player.
     */
    private static VigilantSentryEntity sentry(TestWorld w, double x, float health) {
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        w.player.m_21051_(Attributes.f_22278_).m_22100_(1);
        VigilantSentryEntity sentry = w.spawn(ModEntities.VIGILANT_SENTRY.get(), x, 64, 0.5);
        sentry.m_21153_(health);
        sentry.m_6710_(w.player);
        return sentry;
    }

    @Test
    void alertBlastsCloseTargetsUpForUpToTwelve() {
        TestWorld w = new TestWorld();
        // The sentry is frozen, so the 2-block gap to the player at x 0.5 holds for the measured
        // tick.
        sentry(w, 2.5, 110).m_21557_(true);
        w.tick(1);
        // Falloff example: 2 blocks out of a 5-block reach deals 12 × (1 − 2/5) = 7.2, leaving
        // 992.8.
        assertEquals(1000 - 12 * (1 - 2 / 5F), w.player.m_21223_(), 1e-3);
        // A vertical speed above 1 shows the blast threw the player upward.
        assertTrue(w.player.m_20184_().f_82480_ > 1);
    }

    @Test
    void firesADiffuseShotOfTwelveThenBuzzesSlownessAround() {
        TestWorld w = new TestWorld();
        VigilantSentryEntity sentry = sentry(w, 6.5, 110);
        w.tick(1);
        // At 6 blocks the first tick fires the whole spread of twelve at once.
        assertEquals(12, w.level.m_6443_(BallisticBulletEntity.class, ALL, e -> true).size());
        // Ticks until slowness appears, for at most 60 ticks, so the check does not depend on the
        // exact buzz tick.
        for (int i = 0; i < 60 && !w.player.m_21023_(MobEffects.f_19597_); i++) w.tick(1);
        assertEquals(1, w.player.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(3, sentry.m_21124_(MobEffects.f_19605_).m_19564_());
    }

    @Test
    void atHalfHealthItScansThirtyThreeArrows() {
        TestWorld w = new TestWorld();
        // Health 50 is below half of the sentry's 110, which the damage test reads as its starting
        // value.
        VigilantSentryEntity sentry = sentry(w, 16.5, 50);
        Set<Integer> arrows = new HashSet<>();
        for (int i = 0; i < 160; i++) {
            w.tick(1);
            // Arrows are kept by id in a set, so an arrow alive over many ticks counts once. Only
            // arrows owned by this sentry and carrying the value 10 are kept.
            w.level.m_6443_(Arrow.class, ALL, a -> a.m_19749_() == sentry && a.m_36789_() == 10).forEach(a -> arrows.add(a.m_19879_()));
        }
        assertEquals(33, arrows.size());
    }

    @Test
    void backsAwayFromACloseTarget() throws Exception {
        TestWorld w = new TestWorld();
        VigilantSentryEntity sentry = sentry(w, 3.5, 110);
        // A fixed seed makes the sentry's random movement repeat between runs.
        sentry.m_217043_().setSeed(1);
        // Setting all three cooldowns to 1000 keeps every attack idle for the 20 ticks, so any
        // movement comes from backing away.
        for (String cooldown : new String[] {"alertCooldown", "diffuseShotCooldown", "buzzCooldown"}) {
            var field = VigilantSentryEntity.class.getDeclaredField(cooldown);
            field.setAccessible(true);
            field.setInt(sentry, 1000);
        }
        w.tick(20);
        // Starting at 3.5, the sentry must end more than a block farther from the player, who
        // stays at 0.5.
        assertTrue(sentry.m_20185_() > 4.5, "x " + sentry.m_20185_());
        assertEquals(0.5, w.player.m_20185_(), 1e-3);
    }

    @Test
    void refusesItsAlliesAndListedTypesCapsHitsAtTwentyAndShowsABar() throws Exception {
        TestWorld w = new TestWorld();
        var sources = w.level.m_269111_();
        VigilantSentryEntity sentry = w.spawn(ModEntities.VIGILANT_SENTRY.get(), 300, 64, 0);
        // A hit whose source is a mechanist is refused, and so is the next listed source type.
        assertFalse(sentry.m_6469_(sources.m_269333_(ModEntities.MECHANIST.get().m_20615_(w.level)), 10));
        assertFalse(sentry.m_6469_(sources.m_268989_(), 10));
        sentry.m_6469_(sources.m_269264_(), 50);
        // A 50-point hit takes off only 20, leaving 90 of 110.
        assertEquals(110 - 20, sentry.m_21223_(), 1e-3);
        w.tick(1);
        var field = VigilantSentryEntity.class.getDeclaredField("bossEvent");
        field.setAccessible(true);
        ServerBossEvent bar = (ServerBossEvent) field.get(sentry);
        // The bar shows health over maximum: 90 / 110.
        assertEquals(90 / 110F, bar.m_142717_(), 1e-4);
        assertTrue(bar.m_8324_().contains(w.player));
        sentry.m_21153_(50);
        // At 50 health, an arrow shot by the player is refused.
        assertFalse(sentry.m_6469_(sources.m_269418_(new Arrow(w.level, w.player), w.player), 10));
    }
}
