/*
 * Checks that the ten-pick extraction wave stores its picks in the player's persistent data when
 * the use starts and then hands them out over time. The expected totals come from that stored
 * queue, and carried sums the inventory outside the first slot.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.ForgeRegistries;

class ExtractionWaveTenTest {
    @Test
    void afterTheFirstPickOneComesEveryTenTicksAndAllTenWithAnEpicByTheEnd() {
        TestWorld world = new TestWorld();
        // Seed 3 fixes the random rolls, so the check for at least one Rarity.EPIC pick gives the
        // same result on every run.
        world.level.f_46441_.setSeed(3L);
        ItemStack wave = world.hold(ModItems.EXTRACTION_WAVE_TEN.get(), 1);
        world.use(0);
        CompoundTag queue = world.player.getPersistentData().m_128469_("ExtractionWaveTenExtractedItems")
                .m_128469_("items").m_6426_();
        // Three picks must be carried after 35 ticks, and all ten after 100 ticks in total.
        world.tick(35);
        assertEquals(queued(queue, 3), carried(world));
        world.tick(65);
        assertEquals(queued(queue, 10), carried(world));
        assertEquals(0, wave.m_41613_());
        boolean epic = false;
        for (int i = 0; i < 10; i++) {
            String id = queue.m_128469_(String.valueOf(i)).m_128461_("item");
            epic |= new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id))).m_41791_() == Rarity.EPIC;
        }
        assertTrue(epic);
    }

    @Test
    void lettingGoAfterSomePicksUsesUpTheWave() {
        TestWorld world = new TestWorld();
        ItemStack wave = world.hold(ModItems.EXTRACTION_WAVE_TEN.get(), 1);
        world.use(35);
        world.player.m_21253_();
        assertTrue(carried(world) > 0);
        assertEquals(0, wave.m_41613_());
    }

    /**
     * Adds up the 'count' of the queue entries '0' through picks minus one.
     */
    private static int queued(CompoundTag queue, int picks) {
        int count = 0;
        for (int i = 0; i < picks; i++) {
            count += queue.m_128469_(String.valueOf(i)).m_128451_("count");
        }
        return count;
    }

    /**
     * Sums the stack sizes in f_35974_ after its first entry, so the held wave is left out of the
     * total.
     */
    private static int carried(TestWorld world) {
        return world.player.m_150109_().f_35974_.stream().skip(1).mapToInt(ItemStack::m_41613_).sum();
    }
}
