/*
 * Checks the old library's summons. On its own it summons two to four raiders every 200 ticks and
 * hands them its target. In a raid it summons three to six every 100 ticks, each joined to the
 * raid's current wave. A helper finds a tick's summons by comparing the set of raiders before and
 * after that tick.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.phys.AABB;

class OldLibraryEntityTest {
    /**
     * A box wide enough to take in both libraries, at x 10.5 and x 60.5, and everything they
     * summon.
     */
    private static final AABB ALL = new AABB(-100, 0, -100, 200, 200, 100);

    /** The raiders that the next tick adds (a replaced summon counts as its replacement). */
    private static List<Raider> summonsOfNextTick(TestWorld w) {
        // A set snapshot makes the membership check below fast, and it lets raiders that already
        // existed be left out.
        Set<Raider> before = new HashSet<>(w.level.m_6443_(Raider.class, ALL, r -> true));
        w.tick(1);
        // Newcomers that died on arrival, or that carry the generated tag, are left out, so only
        // the summons that remain are counted.
        return w.level.m_6443_(Raider.class, ALL, r -> r.m_6084_() && !before.contains(r)
                && !r.getPersistentData().m_128471_("illageart.generated"));
    }

    @Test
    void summonsTwoToFourWithItsTargetEvery200TicksAndPassesItToIdleIllagers() {
        TestWorld w = new TestWorld();
        OldLibraryEntity library = w.spawn(ModEntities.OLD_LIBRARY.get(), 10.5, 64, 0.5);
        library.m_217043_().setSeed(7L);
        // off the vindicator's way to the player, and marked as generated so no illager swap takes it
        var idle = EntityType.f_20493_.m_20615_(w.level);
        idle.m_7678_(10.5, 64, 15.5, 0.0F, 0.0F);
        // This key marks the vindicator so that the spawn-time illager swap leaves it alone.
        idle.getPersistentData().m_128379_("forgegen", true);
        w.level.m_7967_(idle);
        // 1000 health keeps the player alive through the summoned raiders' attacks until the
        // assertions run.
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        w.player.m_21051_(Attributes.f_22278_).m_22100_(1);
        w.tick(20);
        // Within 20 ticks the library's target has passed to the idle illager.
        assertSame(w.player, idle.m_5448_());
        // 20 + 178 = 198 ticks, so the helper's tick is 199, which must add nothing, and the next
        // is 200, the summon tick.
        w.tick(178);
        assertTrue(summonsOfNextTick(w).isEmpty());
        List<Raider> summoned = summonsOfNextTick(w);
        assertTrue(summoned.size() >= 2 && summoned.size() <= 4, "summoned " + summoned.size());
        summoned.forEach(s -> assertSame(w.player, s.m_5448_()));
    }

    @Test
    void inARaidSummonsThreeToSixEvery100TicksUnderTheRaidsCurrentWave() {
        TestWorld w = new TestWorld();
        Raid raid = new Raid(1, w.level, new BlockPos(60, 64, 0));
        w.tick(1);
        // After one tick the new raid's current wave is 1.
        assertEquals(1, raid.m_37771_());
        OldLibraryEntity library = w.spawn(ModEntities.OLD_LIBRARY.get(), 60.5, 64, 0.5);
        // Joins the library to that wave, so its summons follow the raid timing rather than the
        // 200-tick timing.
        raid.m_37713_(raid.m_37771_(), library, null, true);
        // 99 ticks plus the helper's tick reach the 100-tick summon.
        w.tick(99);
        List<Raider> summoned = summonsOfNextTick(w);
        assertTrue(summoned.size() >= 3 && summoned.size() <= 6, "summoned " + summoned.size());
        summoned.forEach(s -> assertEquals(1, s.m_37887_()));
        assertTrue(raid.m_150221_().containsAll(summoned));
        summoned.forEach(Raider::m_6074_);
        // Killing the summons removes each of them from the raid's raiders.
        assertTrue(summoned.stream().noneMatch(raid.m_150221_()::contains));
    }
}
