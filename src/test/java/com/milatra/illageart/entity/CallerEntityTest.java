/*
 * Tests the Caller boss. Hits landed right after it spawns do real damage and make it move. Later
 * hits lose almost all of their damage, which is sent back to the attacker. It uses all four
 * attack kinds and heals when low. A save edited to sit late in the fang skill must carry on to
 * the skill's end after loading.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.phys.AABB;

class CallerEntityTest {
    @Test
    void itTakesFullDamageAndTeleportsWhileWeakElseOnlyAThousandthLandsAndTheHitIsReflected() {
        TestWorld world = new TestWorld();
        // The player is 300 blocks away, and the zombie 400 blocks away is frozen, so the zombie's
        // hit is the only thing acting on the caller.
        world.player.m_6034_(0.5, 64, 300);
        Zombie zombie = world.spawn(EntityType.f_20501_, 400, 64, 0);
        zombie.m_21557_(true);
        CallerEntity caller = world.spawn(ModEntities.CALLER.get(), 0.5, 64, 0.5);
        world.tick(1);
        // One tick after spawning, a 10-point zombie hit must lower health below 151 and move the
        // caller off its spawn spot.
        caller.m_6469_(world.level.m_269111_().m_269333_(zombie), 10.0F);
        assertTrue(caller.m_21223_() < 151.0F, "weak hit " + caller.m_21223_());
        assertTrue(caller.m_20185_() != 0.5 || caller.m_20189_() != 0.5);
        // After 460 more ticks, a 10-point hit from the player must cost under 0.02, about a
        // thousandth. The player drops to 10, which means the full 10 was sent back.
        world.tick(460);
        float before = caller.m_21223_();
        caller.m_6469_(world.level.m_269111_().m_269075_(world.player), 10.0F);
        assertTrue(before - caller.m_21223_() < 0.02F, "strong hit " + (before - caller.m_21223_()));
        assertEquals(10.0F, world.player.m_21223_(), 0.01F);
    }

    @Test
    void itsFightingKitCastsFangsBloodMoonsPotionsAndFireballsAndRevivesBelowThirtyPercent() {
        TestWorld world = new TestWorld();
        // Resistance at amplifier 4 keeps the player alive through the long attack loop.
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        CallerEntity caller = world.spawn(ModEntities.CALLER.get(), 8.5, 64, 0.5);
        AABB area = new AABB(-60, 40, -60, 60, 100, 60);
        Set<Class<?>> seen = new HashSet<>();
        // Runs up to 10000 ticks, stopping once fangs, blood moons, thrown potions and large
        // fireballs have all been seen in the box. The player is put back at the same spot every
        // tick.
        for (int t = 0; t < 10000 && seen.size() < 4; t++) {
            world.player.m_6034_(0.5, 64, 0.5);
            world.tick(1);
            for (Entity e : world.level.m_6443_(Entity.class, area, e -> e instanceof EvokerFangs
                    || e instanceof BloodMoonProjectileEntity || e instanceof ThrownPotion || e instanceof LargeFireball)) {
                seen.add(e.getClass());
            }
        }
        assertEquals(4, seen.size(), seen.toString());

        // At 40 health, below thirty percent per the test name, the first tick that raises health
        // must add between 5 and 15.
        caller.m_21153_(40.0F);
        float healed = 0;
        for (int t = 0; t < 400 && healed == 0; t++) {
            float before = caller.m_21223_();
            world.tick(1);
            healed = Math.max(0, caller.m_21223_() - before);
        }
        assertTrue(healed >= 5.0F && healed <= 15.0F, "healed " + healed);
    }

    @Test
    void aBossSavedLateInTheFangRippleFinishesItAfterLoading() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(0.5, 64, 300);
        CallerEntity caller = world.spawn(ModEntities.CALLER.get(), 0.5, 64, 0.5);
        CompoundTag tag = caller.m_20240_(new CompoundTag());
        // The tag is edited to skill 1 with a cast timer of 40. The original is discarded so only
        // the loaded copy acts, and after forty ticks its saved CurrentSkill must be back at 0.
        tag.m_128405_("CurrentSkill", 1);
        tag.m_128405_("SkillCastTimer", 40);
        caller.m_146870_();
        CallerEntity loaded = ModEntities.CALLER.get().m_20615_(world.level);
        loaded.m_20258_(tag);
        world.level.m_7967_(loaded);
        world.tick(40);
        assertEquals(0, loaded.m_20240_(new CompoundTag()).m_128451_("CurrentSkill"));
    }
}
