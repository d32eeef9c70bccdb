/*
 * Tests for the scribe that run a TestWorld tick by tick. The first gives the scribe a fixed seed
 * and the player as its target. It then ticks until both a Vex and an OldLibraryEntity have
 * appeared, or 300 ticks pass, and checks the vex's main-hand item, the vex's target, the
 * library's owner and where the library appeared. The second spawns a scribe with no target set
 * and checks that after 40 ticks it is more than 8 from the player.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

class ScribeEntityTest {
    /**
     * Every query in this class searches this one box, 120 wide on x and z and 200 tall, centred
     * on the origin.
     */
    private static final AABB ALL = new AABB(-60, 0, -60, 60, 200, 60);

    @Test
    void summonsASwordVexWithItsTargetAndAnOwnedLibraryAhead() {
        TestWorld w = new TestWorld();
        // The player's f_22276_ and m_21153_ values are raised to 1000 here; the other tests in
        // this document start from 20, so this keeps the player going through up to 300 ticks of
        // attacks.
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        ScribeEntity scribe = w.spawn(ModEntities.SCRIBE.get(), 14.5, 64, 0.5);
        scribe.m_217043_().setSeed(1);
        scribe.m_6710_(w.player);
        List<Vex> vexes = List.of();
        List<OldLibraryEntity> libraries = List.of();
        // Each list is queried again only while it is still empty, so it keeps the first non-empty
        // result, and the loop ends once both are filled or after 300 ticks.
        for (int i = 0; i < 300 && (vexes.isEmpty() || libraries.isEmpty()); i++) {
            w.tick(1);
            if (vexes.isEmpty()) vexes = w.level.m_6443_(Vex.class, ALL, e -> true);
            if (libraries.isEmpty()) {
                libraries = w.level.m_6443_(OldLibraryEntity.class, ALL, e -> true);
                // The distance is checked on the very tick the library is first found, so it
                // measures where it was placed; 3 with a delta of 1.0 accepts anything from 2 to
                // 4.
                if (!libraries.isEmpty()) assertEquals(3, libraries.get(0).m_20270_(scribe), 1.0);
            }
        }
        assertEquals(1, vexes.size());
        assertTrue(vexes.get(0).m_6844_(EquipmentSlot.MAINHAND).m_150930_(Items.f_42420_));
        assertSame(w.player, vexes.get(0).m_5448_());
        assertEquals(1, libraries.size());
        assertSame(scribe, libraries.get(0).getOwner());
    }

    @Test
    void fleesPlayersWithinTen() {
        TestWorld w = new TestWorld();
        ScribeEntity scribe = w.spawn(ModEntities.SCRIBE.get(), 4.5, 64, 0.5);
        scribe.m_217043_().setSeed(1);
        w.tick(40);
        // The scribe spawns at x 4.5 and has only 40 ticks to end up more than 8 away from the
        // player.
        assertTrue(scribe.m_20270_(w.player) > 8, "distance " + scribe.m_20270_(w.player));
    }
}
