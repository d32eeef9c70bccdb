/*
 * Checks what happens during raids and drops. It runs vanilla raids wave by wave and counts the
 * mod's units in a fixed box. It checks that a raid unit leaves its raid when it dies and that the
 * no_drop_mob tag stops both item and experience drops. It also checks two item conversions done
 * with right-click use: a glass bottle at y 320 and blaze rods at y -60. The counting helper and
 * AREA are shared by every test here.
 */
package com.milatra.illageart.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ChurchWizardEntity;
import com.milatra.illageart.entity.DarkSpiderEntity;
import com.milatra.illageart.entity.FloatingElderEntity;
import com.milatra.illageart.entity.KeyHolderEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.SpiderSummonerEntity;
import com.milatra.illageart.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

class EventHandlerTest {
    /**
     * A box 128 blocks wide around the raid centre at 0, 64, 0, from y -64 up to 320, large enough
     * to hold the spawned waves.
     */
    private static final AABB AREA = new AABB(-64, -64, -64, 64, 320, 64);

    /**
     * Counts every entity of the class inside AREA, whatever raid it belongs to.
     */
    private static int count(TestWorld world, Class<? extends Entity> type) {
        return world.level.m_6443_(type, AREA, e -> true).size();
    }

    @Test
    void raidWavesBringTheSpiderSummonerOnWaveFourTheKeyHolderOnTheLastAndAWizardEachWave() {
        TestWorld world = new TestWorld();
        Raid raid = new Raid(1, world.level, new BlockPos(0, 64, 0));
        for (int wave = 1; wave <= 5; wave++) {
            raid.spawnNextWave();
            // The expected numbers are running totals: none through wave 3, then one after wave 4
            // that is still the only one after wave 5.
            assertEquals(wave >= 4 ? 1 : 0, count(world, SpiderSummonerEntity.class), "spider summoners after wave " + wave);
            // Wizards add up, one more per wave, so after wave n there are n of them.
            assertEquals(wave, count(world, ChurchWizardEntity.class), "church wizards after wave " + wave);
        }
        assertEquals(1, count(world, KeyHolderEntity.class));
        // The single key holder must report this same Raid instance through m_37885_.
        assertSame(raid, world.level.m_6443_(KeyHolderEntity.class, AREA, e -> true).get(0).m_37885_());
    }

    @Test
    void theFloatingElderOfTheEighthWaveInTheSnowDoesNotTargetTheRaidLeader() {
        TestWorld world = new TestWorld();
        // The biome is set before the raid is created, so every wave spawns in snowy_plains.
        world.level.setBiome(ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("worldgen/biome")), new ResourceLocation("snowy_plains")));
        Raid raid = new Raid(1, world.level, new BlockPos(0, 64, 0));
        for (int wave = 1; wave <= 8; wave++) raid.spawnNextWave();
        // get(0) needs at least one elder after eight waves; if there is none, it throws instead
        // of failing an assertion.
        FloatingElderEntity elder = world.level.m_6443_(FloatingElderEntity.class, AREA, e -> true).get(0);
        // This checks that the elder targets no Raider of any kind, which is stricter than the
        // message's wording about its own raid.
        assertFalse(elder.m_5448_() instanceof Raider, "no raider of its own raid");
    }

    @Test
    void aRaidUnitThatDiesLeavesItsRaid() {
        TestWorld world = new TestWorld();
        Raid raid = new Raid(1, world.level, new BlockPos(0, 64, 0));
        raid.spawnNextWave();
        ChurchWizardEntity wizard = world.level.m_6443_(ChurchWizardEntity.class, AREA, e -> true).get(0);
        assertTrue(raid.m_150221_().contains(wizard));
        wizard.m_6074_();
        // Checked right after m_6074_, with no tick in between, so leaving the raid has to happen
        // during the death itself.
        assertFalse(raid.m_150221_().contains(wizard));
        assertNull(wizard.m_37885_());
    }

    @Test
    void aMobTaggedNoDropMobDropsNeitherItemsNorExperience() {
        TestWorld world = new TestWorld();
        // The spiders are 8 blocks apart, so the item searches around each body, inflated by 1,
        // cannot pick up the other spider's drops.
        DarkSpiderEntity plain = killedSpider(world, 4, false);
        DarkSpiderEntity tagged = killedSpider(world, -4, true);
        assertEquals(1, world.level.m_6443_(ItemEntity.class, plain.m_20191_().m_82400_(1), e -> true).size());
        assertEquals(0, world.level.m_6443_(ItemEntity.class, tagged.m_20191_().m_82400_(1), e -> true).size());
        // TestWorld's level records each experience drop as an entity and amount pair; the
        // untagged spider must give exactly 15.
        assertTrue(world.level.experience.stream().anyMatch(x -> x.entity() == plain && x.amount() == 15));
        assertTrue(world.level.experience.stream().noneMatch(x -> x.entity() == tagged));
    }

    private static DarkSpiderEntity killedSpider(TestWorld world, double x, boolean noDrop) {
        // Both spiders get the same main-hand item and setup, so the no_drop_mob tag is the only
        // difference between them.
        DarkSpiderEntity spider = world.spawn(ModEntities.DARK_SPIDER.get(), x, 64, 0);
        spider.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        spider.m_21409_(EquipmentSlot.MAINHAND, 2.0F);
        if (noDrop) spider.m_20049_("no_drop_mob");
        // 1000 damage credited to the player is far more than the spider can survive, which the
        // next line checks.
        spider.m_6469_(world.level.m_269111_().m_269075_(world.player), 1000.0F);
        assertFalse(spider.m_6084_());
        return spider;
    }

    @Test
    void aGlassBottleHighUpBecomesBottledSkyAndABlazeRodDeepDownSometimesUndergroundDepth() {
        TestWorld world = new TestWorld();
        world.hold(Items.f_42590_, 1);
        world.use(0);
        // At the starting height of y 64, use must leave the held item a plain glass bottle.
        assertSame(Items.f_42590_, world.player.m_21205_().m_41720_(), "at y 64 the bottle is only a bottle");
        world.player.m_7678_(0.5, 320, 0.5, 0, 0);
        world.use(0);
        assertSame(ModItems.BOTTLED_SKY.get(), world.player.m_21205_().m_41720_());

        world.player.m_7678_(0.5, -60, 0.5, 0, 0);
        // The level's random seed is set before the 60 uses, so the number of conversions is the
        // same in every run.
        world.level.f_46441_.setSeed(11);
        ItemStack rods = world.hold(Items.f_42585_, 64);
        for (int i = 0; i < 60; i++) world.use(0);
        // The number of rods used up is counted as the number of conversions, because the stack
        // began at 64.
        int made = 64 - rods.m_41613_();
        // 35% of 60 is 21; the band from 8 to 36 allows for chance around that value.
        assertTrue(made >= 8 && made <= 36, "about 35% of 60 uses, got " + made);
        int depths = 0;
        // The whole inventory is searched because the converted items may land in any slot or
        // stack.
        for (ItemStack stack : world.player.m_150109_().f_35974_) {
            if (stack.m_41720_() == ModItems.UNDERGROUND_DEPTH.get()) depths += stack.m_41613_();
        }
        // Each rod used up must have become exactly one Underground Depth.
        assertEquals(made, depths);
    }
}
