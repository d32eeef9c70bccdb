/*
 * Tests a spawn event that swaps pillagers for illager tacticians. Three hundred pillagers spawned
 * in a grid are compared against three hundred of the mod's own tacticians. About one in twenty
 * pillagers is tagged "illageart_replaced", is no longer alive and has one tactician at its exact
 * spot, while the mod's own tacticians are never replaced. In a raid, the private static RANDOM is
 * seeded by reflection so the swap falls within wave 3's join. That keeps the tactician in the
 * raid at wave 3 and brings no spider summoner.
 */
package com.milatra.illageart.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.IllagerTacticianEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.SpiderSummonerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.phys.AABB;

class EntityReplacementEventsTest {
    /**
     * The box spans 400 by 200 by 400 blocks and covers both grids.
     */
    private static final AABB AREA = new AABB(-200, 0, -200, 200, 200, 200);

    @Test
    void aboutOneInTwentyPillagersBecomesATacticianInPlaceAndTheModsOwnAreNotReplacedAgain() {
        TestWorld world = new TestWorld();
        List<Pillager> pillagers = new ArrayList<>();
        List<IllagerTacticianEntity> own = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            // Pillagers fill a 20 by 15 grid three blocks apart at x 100 to 157, and the mod's
            // tacticians mirror it at negative x.
            pillagers.add(world.spawn(EntityType.f_20513_, 100 + (i % 20) * 3, 64, (i / 20) * 3));
            own.add(world.spawn(ModEntities.ILLAGER_TACTICIAN.get(), -100 - (i % 20) * 3, 64, (i / 20) * 3));
        }
        List<Pillager> replaced = pillagers.stream().filter(p -> p.m_19880_().contains("illageart_replaced")).toList();
        // 5% of 300 is 15; the wide 3 to 40 band allows for the random draw.
        assertTrue(replaced.size() >= 3 && replaced.size() <= 40, "about 5% of 300, got " + replaced.size());
        for (Pillager p : replaced) {
            assertFalse(p.m_6084_());
            List<IllagerTacticianEntity> there = world.level.m_6443_(IllagerTacticianEntity.class, p.m_20191_(), t -> t.m_20182_().equals(p.m_20182_()));
            assertEquals(1, there.size(), "a tactician takes the pillager's place");
        }
        // The count is 300 own plus one per replaced pillager, so no own tactician was swapped
        // out.
        assertEquals(300 + replaced.size(), world.level.m_6443_(IllagerTacticianEntity.class, AREA, e -> true).size());
        assertTrue(own.stream().noneMatch(t -> t.m_19880_().contains("illageart_replaced")), "the mod's tacticians stay");
    }

    @Test
    void aRaidPillagerIsSwappedWithinItsJoinSoItsTacticianKeepsItsWaveAndBringsNoBossOfTheNext() throws Exception {
        TestWorld world = new TestWorld();
        Raid raid = new Raid(1, world.level, new BlockPos(0, 64, 0));
        raid.spawnNextWave();
        // Two waves are spawned first so the seeded draws apply to the third.
        raid.spawnNextWave();
        Field random = EntityReplacementEvents.class.getDeclaredField("RANDOM");
        random.setAccessible(true);
        ((Random) random.get(null)).setSeed(917516L); // the first pillager of wave 3 is swapped
        raid.spawnNextWave();
        // The tactician is found in the raid's own m_150221_ list with wave 3, so it joined in the
        // pillager's place.
        List<Raider> tacticians = raid.m_150221_().stream()
                .filter(r -> r instanceof IllagerTacticianEntity && r.m_37887_() == 3).toList();
        assertEquals(1, tacticians.size(), "the swap is made within the join");
        world.tick(1);
        // After one tick there is still no spider summoner.
        assertEquals(0, world.level.m_6443_(SpiderSummonerEntity.class, AREA, e -> true).size(), "the spider summoner comes with wave 4");
    }
}
