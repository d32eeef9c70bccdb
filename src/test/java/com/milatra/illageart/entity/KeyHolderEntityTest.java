/*
 * Covers the key holder boss: its health-driven forms, each active skill run on its own, and its
 * passives. The holder helper writes a skill cooldown table into the boss's saved data and loads
 * it back, so that exactly one skill is ready. It also raises the player to 300 health so that
 * repeated hits can be measured. Several tests poll with a tick limit rather than waiting a fixed
 * time.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.phys.AABB;

class KeyHolderEntityTest {
    /**
     * The skill names double as keys in the saved cooldown table.
     */
    private static final List<String> SKILLS = List.of("WORLD_LIGHT", "LIGHT_CONVERGENCE", "LIGHT_PRAYER",
            "DARK_ROSE", "SHADOW_HAND", "DARK_RIVER_THORN", "BLOOD_MOON", "FINAL_KEY");
    private static final AABB ALL = new AABB(-60, 0, -60, 60, 400, 60);

    /** A key holder at (3.5, 64, 0.5) that stands still, targets the player and has only the given skill ready. */
    private static KeyHolderEntity holder(TestWorld w, float health, String ready) {
        w.player.m_21051_(Attributes.f_22276_).m_22100_(300);
        w.player.m_21153_(300);
        w.player.m_21051_(Attributes.f_22278_).m_22100_(1);
        KeyHolderEntity kh = w.spawn(ModEntities.KEY_HOLDER.get(), 3.5, 64, 0.5);
        CompoundTag tag = kh.m_20240_(new CompoundTag());
        CompoundTag cooldowns = new CompoundTag();
        for (String skill : SKILLS) cooldowns.m_128405_(skill, skill.equals(ready) ? 0 : 10000);
        tag.m_128365_("SkillCooldowns", cooldowns);
        // The cooldowns take effect only through this load, so the table must be written into the
        // saved tag first.
        kh.m_20258_(tag);
        kh.m_21153_(health);
        kh.m_21051_(Attributes.f_22279_).m_22100_(0);
        kh.m_6710_(w.player);
        kh.m_217043_().setSeed(1);
        return kh;
    }

    private static BossEvent.BossBarColor barColor(KeyHolderEntity kh) throws Exception {
        // Reads the private bossEvent field by reflection, which fails if that field is renamed.
        var field = KeyHolderEntity.class.getDeclaredField("bossEvent");
        field.setAccessible(true);
        return ((BossEvent) field.get(kh)).m_18862_();
    }

    /** Ticks until the condition holds, at most the given ticks; returns whether it held. */
    private static boolean tickUntil(TestWorld w, int max, java.util.function.BooleanSupplier until) {
        // Checks the condition before each tick, so it returns at once without ticking if the
        // condition already holds.
        for (int i = 0; i < max && !until.getAsBoolean(); i++) w.tick(1);
        return until.getAsBoolean();
    }

    @Test
    void healthSetsTheFormWithItsDamageCutImmunitiesCapAndBar() throws Exception {
        TestWorld w = new TestWorld();
        KeyHolderEntity light = w.spawn(ModEntities.KEY_HOLDER.get(), 40, 64, 0);
        w.tick(1);
        assertEquals(BossEvent.BossBarColor.YELLOW, barColor(light));
        light.m_6469_(w.level.m_269111_().m_269425_(), 10);
        // In light form a 10-point hit costs only 6.5. A fresh key holder starts at 175.
        assertEquals(175 - 6.5F, light.m_21223_(), 1e-3);
        assertFalse(light.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100)));

        KeyHolderEntity capped = w.spawn(ModEntities.KEY_HOLDER.get(), -40, 64, 0);
        capped.m_6469_(w.level.m_269111_().m_269264_(), 100);
        // A 100-point hit from this source is capped at 15.
        assertEquals(175 - 15, capped.m_21223_(), 1e-3);

        KeyHolderEntity dark = w.spawn(ModEntities.KEY_HOLDER.get(), 0, 64, 40);
        // Setting health to 60 switches it to the dark form on the next tick.
        dark.m_21153_(60);
        w.tick(1);
        assertEquals(KeyHolderEntity.FORM_DARK, dark.getCurrentForm());
        assertEquals(BossEvent.BossBarColor.PURPLE, barColor(dark));
        float before = dark.m_21223_();
        dark.m_6469_(w.level.m_269111_().m_269425_(), 10);
        // In dark form a 10-point hit costs 9.
        assertEquals(before - 9, dark.m_21223_(), 1e-3);
        assertFalse(dark.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100)));
        assertTrue(dark.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100)));
    }

    @Test
    void worldLightHurtsEveryoneWithinFiveForFourEveryTwentyTicks() {
        TestWorld w = new TestWorld();
        holder(w, 175, "WORLD_LIGHT");
        List<Integer> hits = new java.util.ArrayList<>();
        for (int i = 0; i < 80; i++) {
            // Records each tick where the player drops, checking that every drop is exactly 4.
            float before = w.player.m_21223_();
            w.tick(1);
            if (w.player.m_21223_() < before) {
                assertEquals(4, before - w.player.m_21223_(), 1e-3);
                hits.add(i);
            }
        }
        assertTrue(hits.size() >= 2, hits.toString());
        // Consecutive drops must be exactly 20 ticks apart.
        for (int i = 1; i < hits.size(); i++) assertEquals(20, hits.get(i) - hits.get(i - 1));
    }

    @Test
    void lightConvergenceJumpsToTheTargetAndBlastsUpTo62() {
        TestWorld w = new TestWorld();
        KeyHolderEntity kh = holder(w, 175, "LIGHT_CONVERGENCE");
        assertTrue(tickUntil(w, 100, () -> w.player.m_21223_() < 300));
        // After the jump the key holder stands at x 0.5, moved from its start at 3.5.
        assertEquals(0.5, kh.m_20185_(), 1e-6);
        // The blast costs the player about 62, within 1.
        assertEquals(62, 300 - w.player.m_21223_(), 1.0);
    }

    @Test
    void lightPrayerHidesBlinksAtItsOwnHeightThenGivesStrengthAndHeals() {
        TestWorld w = new TestWorld();
        KeyHolderEntity kh = holder(w, 100, "LIGHT_PRAYER");
        assertTrue(tickUntil(w, 40, kh::m_20145_));
        // While hidden it must still be at its own height of 64.
        assertEquals(64, kh.m_20186_(), 1e-6);
        assertTrue(tickUntil(w, 70, () -> kh.m_21023_(MobEffects.f_19600_)));
        assertFalse(kh.m_20145_());
        assertEquals(1, kh.m_21124_(MobEffects.f_19600_).m_19564_());
        // After the prayer it holds amplifier 1 of the effect and has healed from 100 to 112.
        assertEquals(112, kh.m_21223_(), 1e-3);
    }

    private static boolean sounded(TestWorld w, net.minecraft.sounds.SoundEvent sound) {
        // Searches every sound the test level has recorded so far.
        return w.level.sounds.stream().anyMatch(r -> r.sound() == sound);
    }

    @Test
    void darkRoseSoundsAtItsStartThenShoots36WitherArrows() {
        TestWorld w = new TestWorld();
        holder(w, 60, "DARK_ROSE");
        assertTrue(tickUntil(w, 100, () -> !w.level.m_6443_(Arrow.class, ALL, a -> true).isEmpty()));
        // The sound has to be played no later than the tick the first arrow appears.
        assertTrue(sounded(w, SoundEvents.f_11736_));
        assertEquals(36, w.level.m_6443_(Arrow.class, ALL, a -> true).size());
        assertTrue(tickUntil(w, 10, () -> w.player.m_21023_(MobEffects.f_19615_)));
        assertEquals(1, w.player.m_21124_(MobEffects.f_19615_).m_19564_());
    }

    @Test
    void shadowHandSoundsAtItsStartThenRaisesEightHandsAroundTheTarget() {
        TestWorld w = new TestWorld();
        holder(w, 60, "SHADOW_HAND");
        AABB near = new AABB(-2.6, 63, -2.6, 3.6, 66, 3.6);
        assertTrue(tickUntil(w, 100, () -> !w.level.m_6443_(ShadowHandEntity.class, ALL, e -> true).isEmpty()));
        assertTrue(sounded(w, SoundEvents.f_11868_));
        // The box reaches about 3.1 blocks to each side of (0.5, 0.5), and exactly eight hands
        // must spawn inside it.
        assertEquals(8, w.level.m_6443_(ShadowHandEntity.class, near, e -> true).size());
    }

    @Test
    void bloodMoonSoundsAtItsStartThenFliesAtTheTarget() {
        TestWorld w = new TestWorld();
        holder(w, 60, "BLOOD_MOON");
        assertTrue(tickUntil(w, 100, () -> !w.level.m_6443_(BloodMoonProjectileEntity.class, ALL, e -> true).isEmpty()));
        assertTrue(sounded(w, SoundEvents.f_11736_));
        BloodMoonProjectileEntity moon = w.level.m_6443_(BloodMoonProjectileEntity.class, ALL, e -> true).get(0);
        // An x speed near -0.3 means the projectile flies from x 3.5 toward the lower x target
        // side.
        assertEquals(-0.3, moon.m_20184_().f_82479_, 0.05);
    }

    @Test
    void darkRiverThornKnocksBackThenReleasesTwiceTheStoredDamage() {
        TestWorld w = new TestWorld();
        KeyHolderEntity kh = holder(w, 60, "DARK_RIVER_THORN");
        assertTrue(tickUntil(w, 100, () -> w.player.m_21223_() < 300));
        // The thorn's first knockback hit costs 5, taking the player from 300 to 295.
        assertEquals(295, w.player.m_21223_(), 1e-3);
        float health = kh.m_21223_();
        assertTrue(kh.m_6469_(w.level.m_269111_().m_269264_(), 10));
        // The 10-point hit is stored rather than taken, so the key holder's health does not
        // change.
        assertEquals(health, kh.m_21223_(), 1e-3);
        // Moves the player back next to the key holder and stops its motion so the release can
        // reach it.
        w.player.m_6021_(0.5, 64, 0.5);
        w.player.m_20334_(0, 0, 0);
        assertTrue(tickUntil(w, 200, () -> w.player.m_21223_() < 295));
        // The release deals twice the stored 10, taking the player from 295 to 275.
        assertEquals(275, w.player.m_21223_(), 1e-3);
    }

    @Test
    void finalKeyRootsHealsAndHalvesDamageWhileItsFieldHitsFor18() {
        TestWorld w = new TestWorld();
        KeyHolderEntity kh = holder(w, 15, "FINAL_KEY");
        assertTrue(tickUntil(w, 100, kh::m_21525_));
        // Waits until the key holder has healed from 15 to at least 30 while the skill runs.
        assertTrue(tickUntil(w, 30, () -> kh.m_21223_() >= 30));
        w.tick(1);
        assertTrue(kh.m_21525_());
        float health = kh.m_21223_();
        kh.m_6469_(w.level.m_269111_().m_269264_(), 10);
        // With the field active, a 10-point hit costs only 5.
        assertEquals(health - 5, kh.m_21223_(), 1e-3);
        w.tick(40);
        // After 40 ticks the field has hit the player once, for 18.
        assertEquals(300 - 18, w.player.m_21223_(), 1e-3);
        w.tick(180);
        assertFalse(kh.m_21525_());
        // Once the field ends the player has taken six hits of 18, for 108 in total.
        assertEquals(300 - 6 * 18, w.player.m_21223_(), 1e-3);
    }

    @Test
    void passivesStrikeCloseTargetsPullDownHighOnesRegenerateJoinRaidsAndDropTheKey() {
        TestWorld w = new TestWorld();
        KeyHolderEntity kh = holder(w, 100, "NONE");
        // Standing 3 blocks away and 4 blocks higher earns a 3-point strike and a downward pull
        // faster than 0.15.
        w.player.m_6021_(6.5, 68, 0.5);
        w.tick(1);
        assertEquals(300 - 3, w.player.m_21223_(), 1e-3);
        assertTrue(w.player.m_20184_().f_82480_ < -0.15);
        w.tick(20);
        w.player.m_6021_(3.5, 64, 1.0);
        float health = w.player.m_21223_();
        w.tick(1);
        // Close beside it the player takes 12 in a single tick.
        assertEquals(health - 12, w.player.m_21223_(), 1e-3);

        KeyHolderEntity alone = w.spawn(ModEntities.KEY_HOLDER.get(), 500, 64, 0);
        alone.m_21153_(100);
        w.tick(10);
        // Alone, far from the player, it regains 5 health within 10 ticks.
        assertEquals(105, alone.m_21223_(), 1e-3);
        Raid raid = new Raid(1, w.level, new BlockPos(500, 64, 0));
        w.tick(1);
        // A raid created at its position must take it in within one tick.
        assertSame(raid, alone.m_37885_());

        alone.m_6074_();
        assertEquals(1, w.level.m_6443_(ItemEntity.class, new AABB(490, 50, -10, 510, 80, 10),
                e -> e.getItem().m_150930_(ModItems.CALAMITY_KEY.get())).size());
    }
}
