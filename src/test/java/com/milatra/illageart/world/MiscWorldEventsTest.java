/*
 * Tests world events, each in a fresh TestWorld. From day 5 a pioneer tagged "harassment_pioneer"
 * appears at night 12 to 48 blocks from the player and targets the player, one per cycle. The
 * player's persistent data keeps "HarassmentLastDay" and "HarassmentWaiting" after m_11286_. A try
 * made in daylight fails and the next waits about 3600 ticks. A player's death clears the
 * pioneer's target and its "target_" tag. Creating a TestWorld gives four flowers the m_110463_
 * render type.
 */
package com.milatra.illageart.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.PioneerEntity;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.AABB;

class MiscWorldEventsTest {
    /**
     * DAY is the tick length of one day; NIGHT is a time of day used as an offset, so 4 × DAY +
     * NIGHT = 114000 falls on day 4 and 5 × DAY + NIGHT = 138000 on day 5.
     */
    private static final long DAY = 24000L;
    private static final long NIGHT = 18000L;

    private static List<PioneerEntity> pioneers(TestWorld world) {
        // The box is 120 blocks wide around the origin and covers heights from −64 to 320.
        return world.level.m_6443_(PioneerEntity.class, new AABB(-60, -64, -60, 60, 320, 60), e -> true);
    }

    @Test
    void fromDayFiveAPioneerComesOutOfTheDarkInSightTargetingThePlayerAndTheStateIsSavedAtLogout() {
        TestWorld world = new TestWorld();
        world.level.m_8615_(4 * DAY + NIGHT);
        world.tick(5);
        assertTrue(pioneers(world).isEmpty(), "not before day 5");
        world.level.m_8615_(5 * DAY + NIGHT);
        world.tick(1);
        List<PioneerEntity> found = pioneers(world);
        assertEquals(1, found.size());
        PioneerEntity pioneer = found.get(0);
        double distance = Math.sqrt(Math.pow(pioneer.m_20185_() - 0.5, 2) + Math.pow(pioneer.m_20189_() - 0.5, 2));
        // The 11 to 49 bound leaves a block of slack around the 12 to 48 in the message.
        assertTrue(distance >= 11 && distance <= 49, "12 to 48 blocks away, got " + distance);
        assertSame(world.player, pioneer.m_5448_());
        assertTrue(pioneer.m_19880_().contains("harassment_pioneer"));
        world.tick(20);
        assertEquals(1, pioneers(world).size(), "one a cycle");

        world.server.m_6846_().m_11286_(world.player);
        CompoundTag saved = world.player.getPersistentData();
        // 138000 / DAY = 5, the day that was stored.
        assertEquals(5, saved.m_128451_("HarassmentLastDay"));
        assertTrue(saved.m_128471_("HarassmentWaiting"));
    }

    @Test
    void aFailedTryWaitsTheRetryIntervalBeforeTheNext() {
        TestWorld world = new TestWorld();
        // The first tick runs at 1000 ticks into day 5, in daylight, so that try fails.
        world.level.m_8615_(5 * DAY + 1000);
        world.tick(1);
        world.level.m_8615_(5 * DAY + NIGHT - 3000);
        // Moving the time to night does not reset the wait: 100 + 3480 = 3580 ticks still show
        // nothing, and 30 more, about 3610, show one.
        world.tick(100);
        assertTrue(pioneers(world).isEmpty(), "the daylight try failed, the next comes 3600 ticks later");
        world.tick(3480);
        assertTrue(pioneers(world).isEmpty());
        world.tick(30);
        assertEquals(1, pioneers(world).size());
    }

    @Test
    void whenThePlayerDiesItsHarassingPioneersDropItAsTarget() {
        TestWorld world = new TestWorld();
        world.level.m_8615_(5 * DAY + NIGHT);
        world.tick(1);
        PioneerEntity pioneer = pioneers(world).get(0);
        // The tag joins "target_" to the player's UUID with its dashes removed.
        String tag = "target_" + world.player.m_20148_().toString().replace("-", "");
        assertTrue(pioneer.m_19880_().contains(tag));
        // 1000 damage drops the player to not alive, and that clears the pioneer's target and tag.
        world.player.m_6469_(world.level.m_269111_().m_269341_(), 1000.0F);
        assertFalse(world.player.m_6084_());
        assertNull(pioneer.m_5448_());
        assertFalse(pioneer.m_19880_().contains(tag));
    }

    @Test
    void theFourFlowersGetTheCutoutRenderLayerAtClientSetup() {
        // Creating a TestWorld on its own is enough to set up these render types.
        new TestWorld();
        assertSame(RenderType.m_110463_(), ItemBlockRenderTypes.m_109282_(IllageArt.DEVOURING_FLOWER.get()));
        assertSame(RenderType.m_110463_(), ItemBlockRenderTypes.m_109282_(IllageArt.LONELY_SKULL_FLOWER.get()));
        assertSame(RenderType.m_110463_(), ItemBlockRenderTypes.m_109282_(IllageArt.PSYCHEDELIC_ROSE.get()));
        assertSame(RenderType.m_110463_(), ItemBlockRenderTypes.m_109282_(IllageArt.MIXED_FLOWER.get()));
    }
}
