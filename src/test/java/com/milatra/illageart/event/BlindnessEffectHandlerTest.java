/*
 * Checks how the MobEffects.f_19610_ effect changes mobs in a TestWorld. The first case follows a
 * zombie's f_22277_ attribute value and its target as ticks pass. The second counts how often a
 * witch's arrows leave a target's health unchanged. Each case sets a random seed so its outcome
 * repeats from run to run.
 */
package com.milatra.illageart.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;

class BlindnessEffectHandlerTest {
    @Test
    void aBlindMobFollowsAThirdAsFarUntilItEndsAndABlindPlayerIsSeenLessFar() {
        TestWorld world = new TestWorld();
        Zombie zombie = world.spawn(EntityType.f_20501_, 18.5, 64, 0.5);
        // The seed is set before the effect is added, so the zombie's random choices are the same
        // in every run.
        zombie.m_217043_().setSeed(3);
        // Amplifier 1 for 20 ticks: one tick later the attribute must read 35 / 3, about 11.667,
        // and after 31 ticks in all the effect has run out and it must read 35 again.
        zombie.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 20, 1));
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0));
        world.tick(1);
        assertEquals(35.0 / 3, zombie.m_21133_(Attributes.f_22277_), 1e-6);
        world.tick(30);
        assertEquals(35.0, zombie.m_21133_(Attributes.f_22277_), 1e-6);
        assertNull(zombie.m_5448_(), "a blind player is seen only 35 x 0.3 = 10.5 blocks far");
        // After 131 ticks in all, the player's 100-tick effect has ended, so the zombie must now
        // target the player.
        world.tick(100);
        assertSame(world.player, zombie.m_5448_());
    }

    @Test
    void aBlindShootersArrowMissesAboutHalfTheTimeAtAmplifierOne() {
        TestWorld world = new TestWorld();
        Witch shooter = world.spawn(EntityType.f_20495_, 10.5, 64, 10.5);
        shooter.m_21557_(true);
        shooter.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 1000, 1));
        shooter.m_217043_().setSeed(7);
        int misses = 0;
        // Each of the 40 shots uses a fresh zombie, so damage from earlier shots cannot change the
        // miss count.
        for (int i = 0; i < 40; i++) {
            Zombie target = world.spawn(EntityType.f_20501_, 0.5, 64, -5.5);
            target.m_21557_(true);
            Arrow arrow = new Arrow(world.level, shooter);
            // The arrow starts 1.2 blocks in front of the target on the z axis and is sent along
            // -z, so two ticks are enough for it to reach the target unless it misses.
            arrow.m_6034_(0.5, 65, -4.3);
            arrow.m_6686_(0, 0, -1, 3.0F, 0);
            world.level.m_7967_(arrow);
            world.tick(2);
            // A target still at full health after two ticks counts as a miss.
            if (target.m_21223_() == target.m_21233_()) misses++;
            arrow.m_146870_();
            target.m_146870_();
        }
        // The band of 10 to 30 allows for chance around the expected 20 misses out of 40, while
        // the seed keeps the actual count the same from run to run.
        assertTrue(misses >= 10 && misses <= 30, "30% + 20% per level: about 20 of 40 miss, got " + misses);
    }
}
