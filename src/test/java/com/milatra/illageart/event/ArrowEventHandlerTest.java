/*
 * Checks the setting that removes arrows shot by mobs once they land. With the setting on, a
 * pillager's arrow must be removed and the player's arrow must stay. With the setting off, the
 * pillager's arrow must stay too. The setting is global, so a finally block turns it off again
 * even if an assertion fails.
 */
package com.milatra.illageart.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.Config;
import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.projectile.Arrow;

class ArrowEventHandlerTest {
    /**
     * Makes an arrow owned by the shooter, sends it straight down at 1.5 with no spread, and adds
     * it to the level.
     */
    private static Arrow shotDown(TestWorld world, LivingEntity shooter) {
        Arrow arrow = new Arrow(world.level, shooter);
        arrow.m_6686_(0, -1, 0, 1.5F, 0);
        world.level.m_7967_(arrow);
        return arrow;
    }

    @Test
    void aMobsArrowThatHitsTheGroundIsRemovedWhenTheSettingIsOnAndAPlayersStays() {
        TestWorld world = new TestWorld();
        Pillager pillager = world.spawn(EntityType.f_20513_, 6, 64, 0);
        Config.REMOVE_NON_PLAYER_ARROWS_ON_GROUND.set(true);
        try {
            Arrow mobs = shotDown(world, pillager);
            Arrow players = shotDown(world, world.player);
            // Ten ticks give both arrows time to land.
            world.tick(10);
            assertTrue(mobs.m_213877_(), "the pillager's arrow is gone once it lands");
            assertFalse(players.m_213877_(), "the player's arrow stays");
            // The setting is turned off partway through, so only arrows that land afterwards are
            // kept.
            Config.REMOVE_NON_PLAYER_ARROWS_ON_GROUND.set(false);
            Arrow kept = shotDown(world, pillager);
            world.tick(10);
            assertFalse(kept.m_213877_(), "with the setting off the arrow stays");
        } finally {
            // Put back to off, whatever happened above, so later tests do not run with arrow
            // removal on.
            Config.REMOVE_NON_PLAYER_ARROWS_ON_GROUND.set(false);
        }
    }
}
