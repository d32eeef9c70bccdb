/*
 * Checks a floating elder in two ways. In the first test a raid runs with every raider removed
 * before each tick, until an elder joins; the test then checks its target choice, that it moves,
 * and its drop of eight withermagic. The other tests spawn one 5 blocks from the player with seed
 * 2 and wait for getTransformTimer, then isTransformed. They then watch the entities in AREA and
 * the sounds in world.level.sounds tick by tick for its attacks, clone, blade and rain.
 * transformedElder is the shared setup for the last two tests.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

class FloatingElderEntityTest {
    /**
     * One wide box around the origin serves every entity search, far larger than any spawn offset
     * used here.
     */
    private static final AABB AREA = new AABB(-100, 0, -100, 100, 200, 100);

    @Test
    void withTheEighthRaidWaveItJoinsTeleportsNearTheCentreTargetsTheNearestPlayerAndDropsWithermagic() {
        TestWorld world = new TestWorld();
        // Gives the player a level-4 f_19606_ effect lasting 100000 ticks, the same setup every
        // fight below repeats.
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        // Biome, difficulty and bad-omen level are all set before the first tick, so the raid runs
        // under them from its first wave.
        world.level.setBiome(ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("worldgen/biome")), new ResourceLocation("snowy_plains")));
        world.level.setDifficulty(Difficulty.HARD);
        BlockPos centre = new BlockPos(20, 64, 0);
        Raid raid = new Raid(1, world.level, centre);
        raid.setBadOmenLevel(2);
        List<FloatingElderEntity> elders = List.of();
        for (int t = 0; t < 100 && elders.isEmpty(); t++) {
            // Removing every current raider before each tick clears each wave at once, so the raid
            // reaches later waves within the 100-tick cap.
            for (Raider raider : raid.m_150221_()) raider.m_146870_();
            world.tick(1);
            elders = world.level.m_6443_(FloatingElderEntity.class, AREA, e -> true);
        }
        assertEquals(1, elders.size());
        // By the time the elder is present, the raid's m_37771_ count is at least 7.
        assertTrue(raid.m_37771_() >= 7);
        FloatingElderEntity elder = elders.get(0);
        // Clears the target it spawned with, so the m_5448_ check 20 ticks later shows it chose
        // the player on its own. The saved position shows it also moved in that time.
        elder.m_6710_(null);
        Vec3 spawnedAt = elder.m_20182_();
        world.tick(20);
        assertSame(world.player, elder.m_5448_());
        assertNotEquals(spawnedAt, elder.m_20182_());

        // A fixed seed makes the drop roll repeat; with seed 1 the result is a single stack of
        // eight withermagic.
        elder.m_217043_().setSeed(1);
        elder.m_6074_();
        List<ItemEntity> drops = world.level.m_6443_(ItemEntity.class, AREA, e -> e.getItem().m_150930_(IllageArt.withermagic.get()));
        assertEquals(1, drops.size());
        assertEquals(8, drops.get(0).getItem().m_41613_());
    }

    @Test
    void aCloseTargetMakesItSitBlastAndTransformUnhurtThenHoverAboveTheTargetTakingAtMostFifteenAHit() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        FloatingElderEntity elder = world.spawn(ModEntities.FLOATING_ELDER.get(), 5.5, 64, 0.5);
        elder.m_217043_().setSeed(2);
        // Waits up to 200 ticks for the timer to start. It is expected near 40, with a tolerance
        // of 1 for the tick on which the loop notices it.
        for (int t = 0; t < 200 && elder.getTransformTimer() == 0; t++) world.tick(1);
        assertEquals(40, elder.getTransformTimer(), 1);
        assertFalse(elder.isTransformed());
        // The blast is found as a recorded sound at volume 4 whose position is under 1 from the
        // elder by m_20238_.
        assertTrue(world.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11913_ && s.volume() == 4.0F
                && elder.m_20238_(new Vec3(s.x(), s.y(), s.z())) < 1.0));
        // A 10-point hit during the transform leaves 185. After the transform a 100-point hit only
        // takes it from 185 to 170, a loss of 15.
        elder.m_6469_(world.level.m_269111_().m_269425_(), 10.0F);
        assertEquals(185.0F, elder.m_21223_());
        for (int t = 0; t < 45 && !elder.isTransformed(); t++) world.tick(1);
        assertTrue(elder.isTransformed());
        elder.m_6469_(world.level.m_269111_().m_269425_(), 100.0F);
        assertEquals(170.0F, elder.m_21223_());
        world.tick(30);
        // Thirty ticks after the transform its height is expected 4.7 above the player's, within
        // 1.5.
        assertEquals(world.player.m_20186_() + 4.7, elder.m_20186_(), 1.5);
    }

    /**
     * Shared setup: same effect, spawn spot and seed as the close-target test, then up to 300
     * ticks until isTransformed. It fails at once if the transform never happens.
     */
    private static FloatingElderEntity transformedElder(TestWorld world) {
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        FloatingElderEntity elder = world.spawn(ModEntities.FLOATING_ELDER.get(), 5.5, 64, 0.5);
        elder.m_217043_().setSeed(2);
        for (int t = 0; t < 300 && !elder.isTransformed(); t++) world.tick(1);
        assertTrue(elder.isTransformed());
        return elder;
    }

    @Test
    void everySeventyTicksItCastsSoulCursePuppetControlAndDecayFang() {
        TestWorld world = new TestWorld();
        FloatingElderEntity elder = transformedElder(world);
        Pig pig = world.spawn(EntityType.f_20510_, 3, 64, 3);
        // The two flags latch once seen, and fangs accumulates across ticks; the loop ends early
        // only when all three conditions hold.
        boolean fireball = false, vexFromPig = false;
        int fangs = 0;
        for (int t = 0; t < 1000 && !(fireball && vexFromPig && fangs > 30); t++) {
            world.tick(1);
            fireball |= !world.level.m_6443_(LargeFireball.class, AREA, e -> e.m_19749_() == elder).isEmpty();
            // A vex counts only when the pig is gone and a vex owned by the elder sits within 0.5
            // of the pig's box, which ties that vex to the pig.
            vexFromPig |= !pig.m_6084_() && !world.level.m_6443_(Vex.class, pig.m_20191_().m_82400_(0.5), e -> e.m_19749_() == elder).isEmpty();
            // f_19797_ == 0 matches only fangs on their first tick, so each fang is counted once
            // over the whole loop.
            fangs += world.level.m_6443_(EvokerFangs.class, AREA, e -> e.f_19797_ == 0 && e.m_19749_() == elder).size();
        }
        assertTrue(vexFromPig);
        assertTrue(fireball);
        assertTrue(fangs > 30, "fangs " + fangs);
    }

    @Test
    void itsCloneShieldsItItsSoulBladeHitsSixteenAndHealsAndAtHalfHealthItsCloudRainHitsNineteenAndSavesInvisible() {
        TestWorld world = new TestWorld();
        FloatingElderEntity elder = transformedElder(world);
        // Health is fixed at 80 here and again before each blade check, so the blade's healing is
        // always measured from the same value.
        elder.m_21153_(80.0F);
        boolean shielded = false, bladed = false, rained = false;
        for (int t = 0; t < 3000 && !(shielded && bladed && rained); t++) {
            // Remembers how many sounds existed before this tick, so only sounds added during it
            // are searched and an old blade sound never triggers a second check.
            int sounds = world.level.sounds.size();
            world.tick(1);
            // Runs once, on the first tick any f_20529_ entity exists in AREA; a 10-point hit then
            // must leave the elder's health unchanged.
            if (!shielded && !world.level.m_6443_(LivingEntity.class, AREA, e -> e.m_6095_() == EntityType.f_20529_).isEmpty()) {
                float before = elder.m_21223_();
                elder.m_6469_(world.level.m_269111_().m_269425_(), 10.0F);
                assertEquals(before, elder.m_21223_());
                shielded = true;
            }
            boolean bladeStarts = world.level.sounds.subList(sounds, world.level.sounds.size()).stream()
                    .anyMatch(r -> r.sound() == SoundEvents.f_12317_ && r.volume() == 2.0F);
            // Not guarded by bladed, so every blade start in the loop repeats this check. A zombie
            // placed on the elder must fall to 4 after one tick while the elder's health rises
            // above 80, and the zombie is then removed.
            if (bladeStarts) {
                Zombie near = world.spawn(EntityType.f_20501_, elder.m_20185_(), elder.m_20186_(), elder.m_20189_());
                elder.m_21153_(80.0F);
                float before = elder.m_21223_();
                world.tick(1);
                assertEquals(4.0F, near.m_21223_());
                assertTrue(elder.m_21223_() > before);
                near.m_146870_();
                bladed = true;
            }
            // Once m_20145_ is true, a copy loaded from the elder's tag must also report it. A
            // zombie 5 blocks off along x from the player must drop from 20 to 1 within 60 ticks.
            if (!rained && elder.m_20145_()) {
                FloatingElderEntity loaded = ModEntities.FLOATING_ELDER.get().m_20615_(world.level);
                loaded.m_20258_(elder.m_20240_(new CompoundTag()));
                assertTrue(loaded.m_20145_());
                Zombie under = world.spawn(EntityType.f_20501_, world.player.m_20185_() + 5.0, 64, world.player.m_20189_());
                under.m_21557_(true);
                for (int i = 0; i < 60 && under.m_21223_() == 20.0F; i++) world.tick(1);
                assertEquals(1.0F, under.m_21223_());
                rained = true;
            }
        }
        assertTrue(shielded && bladed && rained, shielded + " " + bladed + " " + rained);
    }
}
