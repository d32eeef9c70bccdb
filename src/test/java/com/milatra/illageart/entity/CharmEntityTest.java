/*
 * Tests the Charm illager. It takes the player's attacker slot from another mob and lands a hit
 * nine ticks after it swings. It refuses some hits of 10 but none of 40. It buffs itself every 400
 * ticks, more strongly when named MoFy. It takes half the damage dealt to illagers near it.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Zombie;

class CharmEntityTest {
    @Test
    void inAFightItTauntsAndSwingsWithADelayedHit() {
        TestWorld world = new TestWorld();
        Zombie zombie = world.spawn(EntityType.f_20501_, 30, 64, 30);
        zombie.m_21557_(true);
        // The player's last attacker is set to a far zombie. One tick after the charm spawns, the
        // charm has replaced the zombie, which is the taunt.
        world.player.m_6703_(zombie);
        CharmEntity charm = world.spawn(ModEntities.CHARM.get(), 1.5, 64, 0.5);
        charm.m_217043_().setSeed(1);
        world.tick(1);
        assertSame(charm, world.player.m_21188_());
        int swingAt = -1, hitAt = -1;
        for (int t = 1; t < 60 && hitAt < 0; t++) {
            world.tick(1);
            // Records the first tick the arm pose reads ATTACKING and the first tick the player
            // drops below 20.
            if (swingAt < 0 && charm.m_6768_() == AbstractIllager.IllagerArmPose.ATTACKING) swingAt = t;
            if (world.player.m_21223_() < 20.0F) hitAt = t;
        }
        assertTrue(swingAt > 0);
        // The hit lands exactly nine ticks after the swing starts and takes 3 of the player's 20.
        assertEquals(swingAt + 9, hitAt);
        assertEquals(17.0F, world.player.m_21223_());
    }

    @Test
    void itBlocksAboutFortyPercentOfHitsUpToThirtyFive() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(200, 64, 200);
        Zombie zombie = world.spawn(EntityType.f_20501_, 30, 64, 30);
        DamageSource hit = world.level.m_269111_().m_269333_(zombie);
        int blocked = 0, bigBlocked = 0;
        // Each of fifty charms takes a 10-point hit, and a twin with the same seed takes a
        // 40-point hit. Between 12 and 28 of the small hits must be refused, and none of the
        // 40-point ones, since 40 is over 35.
        for (int i = 0; i < 50; i++) {
            CharmEntity charm = world.spawn(ModEntities.CHARM.get(), 0, 64, i);
            charm.m_217043_().setSeed(i * 0x9E3779B97F4A7C15L);
            if (!charm.m_6469_(hit, 10.0F)) blocked++;
            CharmEntity other = world.spawn(ModEntities.CHARM.get(), 5, 64, i);
            other.m_217043_().setSeed(i * 0x9E3779B97F4A7C15L);
            if (!other.m_6469_(hit, 40.0F)) bigBlocked++;
        }
        assertTrue(blocked >= 12 && blocked <= 28, "blocked " + blocked);
        assertEquals(0, bigBlocked);
    }

    @Test
    void everyFourHundredTicksItBuffsItselfMoreWhenNamedMoFy() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(200, 64, 200);
        CharmEntity plain = world.spawn(ModEntities.CHARM.get(), 0, 64, 0);
        CharmEntity mofy = world.spawn(ModEntities.CHARM.get(), 5, 64, 0);
        // The second charm is given the literal name MoFy, which raises one buff amplifier from 8
        // to 14.
        mofy.m_6593_(Component.m_237113_("MoFy"));
        // Before tick 400 the plain charm lacks the f_19617_ buff. On tick 400 it gets amplifiers
        // 4, 1 and 8, and no Resistance.
        world.tick(399);
        assertFalse(plain.m_21023_(MobEffects.f_19617_));
        world.tick(1);
        assertEquals(4, plain.m_21124_(MobEffects.f_19616_).m_19564_());
        assertEquals(1, plain.m_21124_(MobEffects.f_19605_).m_19564_());
        assertEquals(8, plain.m_21124_(MobEffects.f_19617_).m_19564_());
        assertEquals(14, mofy.m_21124_(MobEffects.f_19617_).m_19564_());
        assertFalse(plain.m_21023_(MobEffects.f_19606_));
    }

    @Test
    void anIllagerWithinSixBlocksHasHalfOfItsDamageTakenByTheCharmButNotOneFurtherAway() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(200, 64, 200);
        CharmEntity charm = world.spawn(ModEntities.CHARM.get(), 0, 64, 0);
        Pillager near = world.spawn(EntityType.f_20513_, 3, 64, 0);
        Pillager far = world.spawn(EntityType.f_20513_, 20, 64, 0);
        DamageSource hit = world.level.m_269111_().m_269075_(world.player);
        float charmBefore = charm.m_21223_();
        // The pillager 3 blocks away takes 5 of a 10-point hit, the one 20 blocks away takes all
        // 10, and the charm's own health falls.
        near.m_6469_(hit, 10.0F);
        far.m_6469_(hit, 10.0F);
        assertEquals(near.m_21233_() - 5.0F, near.m_21223_(), 1e-4);
        assertEquals(far.m_21233_() - 10.0F, far.m_21223_(), 1e-4);
        assertTrue(charm.m_21223_() < charmBefore);
    }
}
