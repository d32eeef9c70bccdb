/*
 * Tests the Calamity Nurse in a test world. With no player nearby, it finds a badly hurt raider
 * and heals it fully at the end of a 200-tick cast. Near the player, it fires syringes no less
 * than 40 ticks apart, poisons and hurts the player, and ignores an illager that hits it. The
 * tests also cover its random superpainkiller drop and reloading from saved tags, both mid-attack
 * and with a stale raider id.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.phys.AABB;

class CalamityNurseEntityTest {
    /**
     * One wide box shared by the syringe search and the drop search below.
     */
    private static final AABB AREA = new AABB(-40, 50, -40, 40, 80, 40);

    @Test
    void aFollowedRaiderBelowAFifthOfItsHealthIsHealedFullyAfterATwoHundredTickCast() {
        TestWorld world = new TestWorld();
        // The player is moved 200 blocks away, so the nurse has no player to fight and can turn to
        // healing.
        world.player.m_6034_(200, 64, 200);
        CalamityNurseEntity nurse = world.spawn(ModEntities.CALAMITY_NURSE.get(), 0, 64, 0);
        nurse.m_217043_().setSeed(1);
        world.spawn(ModEntities.FIRER.get(), 4, 64, 0);
        GuardEntity guard = world.spawn(ModEntities.GUARD.get(), 0, 64, 4);
        guard.m_21557_(true);
        // The frozen guard is set to 5 health, below a fifth of its max per the test name.
        guard.m_21153_(5.0F);
        // Ticks until the nurse starts healing, up to 400 ticks, and then checks that the guard is
        // the raider being healed.
        for (int t = 0; t < 400 && !nurse.isHealing(); t++) world.tick(1);
        assertSame(guard, nurse.getTargetRaider());
        assertTrue(nurse.isHealing());
        // 195 ticks into the cast the guard is still at 5. Twenty more ticks end the cast with the
        // guard at full health.
        world.tick(195);
        assertEquals(5.0F, guard.m_21223_());
        world.tick(20);
        assertFalse(nurse.isHealing());
        assertEquals(guard.m_21233_(), guard.m_21223_());
        // With the guard dropped to 5 again, no new cast starts within the next 150 ticks.
        guard.m_21153_(5.0F);
        world.tick(150);
        assertFalse(nurse.isHealing());
    }

    @Test
    void itFiresSyringesAtPlayersEveryFortyTicksButNeverTurnsOnAnIllagerAndMayDropSuperpainkiller() {
        TestWorld world = new TestWorld();
        CalamityNurseEntity nurse = world.spawn(ModEntities.CALAMITY_NURSE.get(), 8.5, 64, 0.5);
        nurse.m_217043_().setSeed(1);
        List<Integer> shots = new ArrayList<>();
        boolean poisoned = false;
        for (int t = 0; t < 160; t++) {
            // The player is put back on the same spot every tick, so the nurse always sees the
            // same range and aim.
            world.player.m_6034_(0.5, 64, 0.5);
            world.tick(1);
            poisoned |= world.player.m_21023_(MobEffects.f_19614_);
            // A syringe with a tick count of 0 was made on this tick, so each recorded t is a
            // shot, and consecutive shots must be at least 40 ticks apart.
            if (!world.level.m_6443_(SyringeEntity.class, AREA, e -> e.f_19797_ == 0).isEmpty()) shots.add(t);
        }
        assertTrue(shots.size() >= 2, shots.toString());
        for (int i = 1; i < shots.size(); i++) assertTrue(shots.get(i) - shots.get(i - 1) >= 40, shots.toString());
        assertTrue(poisoned);
        assertTrue(world.player.m_21223_() < 20.0F);

        Pillager pillager = world.spawn(EntityType.f_20513_, 8, 64, 4);
        // After a hit from a pillager, the nurse must not take that pillager as its target.
        nurse.m_6469_(world.level.m_269111_().m_269333_(pillager), 1.0F);
        assertNotSame(pillager, nurse.m_5448_());

        int drops = 0;
        for (int seed = 0; seed < 40; seed++) {
            CalamityNurseEntity dying = world.spawn(ModEntities.CALAMITY_NURSE.get(), 0, 64, 30);
            // Forty nurses with spread seeds are killed, and between 4 and 18 superpainkiller
            // drops must then lie in AREA.
            dying.m_217043_().setSeed(seed * 0x9E3779B97F4A7C15L);
            dying.m_6074_();
        }
        drops = world.level.m_6443_(ItemEntity.class, AREA, e -> e.getItem().m_150930_(IllageArt.superpainkiller.get())).size();
        assertTrue(drops >= 4 && drops <= 18, "drops " + drops);
    }

    @Test
    void savedMidAttackItStillShootsThePlayerAfterReload() {
        TestWorld world = new TestWorld();
        CalamityNurseEntity nurse = world.spawn(ModEntities.CALAMITY_NURSE.get(), 8.5, 64, 0.5);
        // Waits up to 20 ticks for the attack state. The nurse is then saved and loaded into a
        // separate fresh world, where it must hurt that world's player within 100 ticks.
        for (int t = 0; t < 20 && !nurse.isAttacking(); t++) world.tick(1);
        assertTrue(nurse.isAttacking());
        TestWorld reloaded = new TestWorld();
        CalamityNurseEntity loaded = ModEntities.CALAMITY_NURSE.get().m_20615_(reloaded.level);
        loaded.m_20258_(nurse.m_20240_(new CompoundTag()));
        reloaded.level.m_7967_(loaded);
        reloaded.tick(100);
        assertTrue(reloaded.player.m_21223_() < 20.0F);
    }

    @Test
    void aSavedRaiderIdThatNowBelongsToAnotherMobLoadsWithoutARaider() {
        TestWorld world = new TestWorld();
        CalamityNurseEntity nurse = world.spawn(ModEntities.CALAMITY_NURSE.get(), 0, 64, 0);
        Pig pig = world.spawn(EntityType.f_20510_, 4, 64, 0);
        CompoundTag tag = nurse.m_20240_(new CompoundTag());
        // The saved TargetRaider id is replaced with the pig's entity id, so loading finds a mob
        // that is not a raider and leaves the raider null.
        tag.m_128405_("TargetRaider", pig.m_19879_());
        CalamityNurseEntity loaded = ModEntities.CALAMITY_NURSE.get().m_20615_(world.level);
        loaded.m_20258_(tag);
        assertNull(loaded.getTargetRaider());
    }
}
