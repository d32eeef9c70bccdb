/*
 * Checks the extra units that the raid wave handlers add. After each of five waves it counts only
 * entities whose persistent data has the illageart.generated flag and compares them with a table
 * of running totals. Guards and feast lords appear from wave 1, charms and scribes from wave 3,
 * and three further types from wave 4. At the end every guard in the area must belong to the raid.
 */
package com.milatra.illageart.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.CharmEntity;
import com.milatra.illageart.entity.DivineApostleEntity;
import com.milatra.illageart.entity.FeastLordEntity;
import com.milatra.illageart.entity.GuardEntity;
import com.milatra.illageart.entity.JubuerEntity;
import com.milatra.illageart.entity.ScribeEntity;
import com.milatra.illageart.entity.SwordAttackerEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.phys.AABB;

class IllageartRaidEventsTest {
    private static final AABB AREA = new AABB(-64, -64, -64, 64, 320, 64);

    /** Those the wave handlers added; an illager swap may make one more of a type. */
    private static int count(TestWorld world, Class<? extends Entity> type) {
        return world.level.m_6443_(type, AREA, e -> e.getPersistentData().m_128471_("illageart.generated")).size();
    }

    @Test
    void wavesAddGuardsAndFeastLordsFromWaveOneCharmsAndScribesFromThreeTheRestFromFourOneEachOnNormal() {
        TestWorld world = new TestWorld();
        Raid raid = new Raid(1, world.level, new BlockPos(0, 64, 0));
        // These three types share the last column of the table, because they all first appear on
        // the same wave.
        Class<?>[] fromFour = {JubuerEntity.class, DivineApostleEntity.class, SwordAttackerEntity.class};
        // Each row gives the totals after waves 1 to 5, with columns for guards, feast lords,
        // charms, scribes and the three from-four types; a 1 that repeats means no further unit
        // was added.
        int[][] expected = {{1, 1, 0, 0, 0}, {1, 1, 0, 0, 0}, {1, 1, 1, 1, 0}, {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}};
        for (int wave = 0; wave < 5; wave++) {
            raid.spawnNextWave();
            int[] want = expected[wave];
            assertEquals(want[0], count(world, GuardEntity.class), "guards after wave " + (wave + 1));
            assertEquals(want[1], count(world, FeastLordEntity.class), "feast lords after wave " + (wave + 1));
            assertEquals(want[2], count(world, CharmEntity.class), "charms after wave " + (wave + 1));
            assertEquals(want[3], count(world, ScribeEntity.class), "scribes after wave " + (wave + 1));
            for (Class<?> type : fromFour) {
                assertEquals(want[4], count(world, type.asSubclass(Entity.class)), type.getSimpleName() + " after wave " + (wave + 1));
            }
        }
        // This loop checks every guard in AREA, not only the flagged ones, so a guard made by an
        // illager swap must also be a member of the raid.
        for (Raider guard : world.level.m_6443_(GuardEntity.class, AREA, e -> true)) {
            assertTrue(raid.m_150221_().contains(guard));
        }
    }
}
