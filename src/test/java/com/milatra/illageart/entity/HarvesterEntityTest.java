/*
 * Exercises the harvester's counter swing after it is hit, its drops when a player kills it, and a
 * long run that waits for every part of its ability kit. The kit test also checks that the
 * harvester takes no damage while dark cities exist. It then shows that this protection does not
 * carry over to a copy loaded from saved data, and that it ends once the cities are killed.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.phys.AABB;

class HarvesterEntityTest {
    /**
     * A box 120 wide and 200 tall around the origin, large enough to catch every projectile, cloud
     * and drop in these tests.
     */
    private static final AABB AREA = new AABB(-60, 0, -60, 60, 200, 60);

    /** A witch hits the harvester from beside it; returns the witch after the harvester's counter swing. */
    private static Witch counterSwing(TestWorld world, HarvesterEntity harvester) {
        // The witch spawns 1.5 blocks to the +x side, so the knockback check further down looks
        // for positive x motion.
        Witch attacker = world.spawn(EntityType.f_20495_, harvester.m_20185_() + 1.5, 64, harvester.m_20189_());
        attacker.m_21557_(true);
        harvester.m_21557_(true);
        harvester.m_6710_(attacker);
        harvester.m_217043_().setSeed(1);
        // This 1.0 hit from the witch is what starts the counter swing; the fixed seed keeps its
        // timing reproducible.
        harvester.m_6469_(world.level.m_269111_().m_269333_(attacker), 1.0F);
        // Clears that effect from the witch first, so the later check sees only what the counter
        // swing applies.
        attacker.m_21195_(MobEffects.f_19615_);
        world.tick(9);
        // After nine ticks the witch must still be untouched. The swing lands on the tenth tick,
        // which the next single tick covers.
        assertEquals(attacker.m_21233_(), attacker.m_21223_());
        world.tick(1);
        return attacker;
    }

    @Test
    void hitFromCloseItSwingsAfterTenTicksForTwelveOrEighteenBelowThirtyPercentWithWitherAndKnockback() {
        TestWorld world = new TestWorld();
        // Moves the player far away so that it plays no part in the fight.
        world.player.m_6034_(300, 64, 300);
        HarvesterEntity harvester = world.spawn(ModEntities.HARVESTER.get(), 0.5, 64, 0.5);
        Witch victim = counterSwing(world, harvester);
        assertEquals(victim.m_21233_() - 12.0F, victim.m_21223_(), 1e-3);
        assertEquals(1, victim.m_21124_(MobEffects.f_19615_).m_19564_());
        // A push of more than 1.0 along +x shows strong knockback away from the harvester.
        assertTrue(victim.m_20184_().f_82479_ > 1.0);

        HarvesterEntity weak = world.spawn(ModEntities.HARVESTER.get(), 0.5, 64, 20.5);
        // At 30 health the harvester is below the thirty-percent mark named in the test, so its
        // swing rises from 12 to 18.
        weak.m_21153_(30.0F);
        victim = counterSwing(world, weak);
        assertEquals(victim.m_21233_() - 18.0F, victim.m_21223_(), 1e-3);
    }

    @Test
    void aKillByAPlayerDropsAGoldenAppleAndAnExtractionWave() {
        TestWorld world = new TestWorld();
        HarvesterEntity harvester = world.spawn(ModEntities.HARVESTER.get(), 10.5, 64, 0.5);
        harvester.m_6469_(world.level.m_269111_().m_269075_(world.player), 1000.0F);
        assertFalse(harvester.m_6084_());
        // Exactly one of each item must drop from the single killing blow.
        assertEquals(1, world.level.m_6443_(ItemEntity.class, AREA, e -> e.getItem().m_150930_(ModItems.ARTISTIC_GOLDEN_APPLE.get())).size());
        assertEquals(1, world.level.m_6443_(ItemEntity.class, AREA, e -> e.getItem().m_150930_(ModItems.EXTRACTION_WAVE.get())).size());
    }

    @Test
    void itsKitFansWitherSkullsChargesStrikesHidesAndStaysUnhurtWhileItsDarkCitiesLiveWhichSavingDoesNotMakeLasting() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        HarvesterEntity harvester = world.spawn(ModEntities.HARVESTER.get(), 7.5, 64, 0.5);
        boolean fan = false, charge = false, strike = false, city = false, hidden = false;
        // Runs for up to 3000 ticks and stops early once all five behaviours have been seen at
        // least once.
        for (int t = 0; t < 3000 && !(fan && charge && strike && city && hidden); t++) {
            world.tick(1);
            // Six or more skulls of age 0 owned by the harvester in the same tick count as one
            // fanned volley.
            fan |= world.level.m_6443_(WitherSkull.class, AREA, e -> e.f_19797_ == 0 && e.m_19749_() == harvester).size() >= 6;
            charge |= harvester.m_21023_(MobEffects.f_19596_) && harvester.m_21124_(MobEffects.f_19596_).m_19564_() == 2;
            // A strike counts only when a lightning bolt and an area effect cloud exist together
            // in the same tick.
            strike |= !world.level.m_6443_(LightningBolt.class, AREA, e -> true).isEmpty()
                    && !world.level.m_6443_(AreaEffectCloud.class, AREA, e -> true).isEmpty();
            hidden |= harvester.m_21023_(MobEffects.f_19609_);
            List<DarkCityEntity> cities = world.level.m_6443_(DarkCityEntity.class, AREA, e -> true);
            // This runs only the first time any dark city is present.
            if (!city && !cities.isEmpty()) {
                float health = harvester.m_21223_();
                harvester.m_6469_(world.level.m_269111_().m_269075_(world.player), 10.0F);
                // While a city lives, a 10-point hit from the player leaves the harvester's health
                // unchanged.
                assertEquals(health, harvester.m_21223_());
                HarvesterEntity loaded = ModEntities.HARVESTER.get().m_20615_(world.level);
                loaded.m_20258_(harvester.m_20240_(new CompoundTag()));
                loaded.m_6469_(world.level.m_269111_().m_269075_(world.player), 1.0E9F);
                // A copy loaded from the saved data dies to a huge hit, so the protection is not
                // written into saved data.
                assertTrue(loaded.m_21224_());
                cities.forEach(Entity::m_6074_);
                world.tick(10);
                harvester.m_6469_(world.level.m_269111_().m_269075_(world.player), 10.0F);
                // Ten ticks after the cities are killed, the same hit must lower the harvester's
                // health again.
                assertTrue(harvester.m_21223_() < health);
                // Sets the harvester to 45 so the rest of the loop can keep watching its skills.
                harvester.m_21153_(45.0F);
                city = true;
            }
        }
        // The message prints all five flags, so a failure shows which behaviour never appeared.
        assertTrue(fan && charge && strike && city && hidden, fan + " " + charge + " " + strike + " " + city + " " + hidden);
    }
}
