/*
 * Checks the periodic cleanup of raiders tagged illageart_replaced. A tagged raider must still be
 * present one tick before the game time reaches a multiple of 100. On that tick it must be removed
 * and taken out of its raid, while an untagged raider stays.
 */
package com.milatra.illageart.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;

class EntityCleanupEventsTest {
    @Test
    void everyHundredTicksARaiderTaggedReplacedLeavesItsRaidAndIsRemoved() {
        TestWorld world = new TestWorld();
        Raid raid = new Raid(1, world.level, new BlockPos(0, 64, 0));
        raid.spawnNextWave();
        // the illager swaps of EntityReplacementEvents are made as the wave joins; swapped ones are dying
        Raider[] raiders = raid.m_150221_().stream().filter(r -> r.m_6084_() && r.m_19880_().isEmpty())
                .toArray(Raider[]::new);
        // The call covers every raider in the raid, not just the two picked, so none of the others
        // act differently during the ticks that follow.
        raid.m_150221_().forEach(r -> r.m_21557_(true));
        // At least two raiders must pass the filter, or indexing the array throws.
        Raider tagged = raiders[0];
        Raider other = raiders[1];
        tagged.m_20049_("illageart_replaced");
        // Moves to one tick before the next multiple of 100; for example, at game time 250 it
        // ticks 49 times to reach 299, and the next tick brings it to 300.
        world.tick(99 - (int) (world.level.m_46467_() % 100));
        assertFalse(tagged.m_213877_(), "not before the hundredth tick");
        world.tick(1);
        assertTrue(tagged.m_213877_());
        assertNull(tagged.m_37885_());
        assertFalse(raid.m_150221_().contains(tagged));
        assertFalse(other.m_213877_(), "an untagged raider stays");
    }
}
