/*
 * Checks the Ballistic Staff's use. One use must fire five bullets at speed 4 whose horizontal
 * headings spread from -15 to 15 degrees, cost one durability and start a cooldown. A second use
 * during the cooldown must do nothing, and the cooldown must be over after 10 ticks.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.BallisticBulletEntity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

class BallisticStaffTest {
    @Test
    void firesFiveBulletsInAThirtyDegreeFanForOneDurabilityAndTenTicksOfCooldown() {
        TestWorld world = new TestWorld();
        ItemStack staff = world.hold(ModItems.BALLISTIC_STAFF.get(), 1);
        world.use(0);
        // A 16-block box around the player, in which the bullets are still found because no tick
        // has run since the shot.
        List<BallisticBulletEntity> bullets = world.level.m_6443_(BallisticBulletEntity.class,
                new AABB(-8, 56, -8, 8, 72, 8), e -> true);
        assertEquals(5, bullets.size());
        double min = 90, max = -90;
        for (BallisticBulletEntity bullet : bullets) {
            Vec3 motion = bullet.m_20184_();
            // Each bullet's speed, the length of its motion vector, must be 4 within 0.1.
            assertEquals(4.0D, motion.m_82553_(), 0.1D);
            // atan2 of x over z gives the heading in degrees from the +z axis, so a bullet sent
            // straight along +z reads 0.
            double angle = Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_));
            min = Math.min(min, angle);
            max = Math.max(max, angle);
        }
        // The outermost bullets must sit near -15 and 15 degrees, a 30-degree fan, within 2
        // degrees of each.
        assertEquals(-15.0D, min, 2.0D);
        assertEquals(15.0D, max, 2.0D);
        assertEquals(1, staff.m_41773_());
        assertTrue(world.player.m_36335_().m_41519_(staff.m_41720_()));
        world.use(0);
        // The count is still 5 and durability is unchanged, so the use made during the cooldown
        // fired nothing.
        assertEquals(5, world.level.m_6443_(BallisticBulletEntity.class, new AABB(-8, 56, -8, 8, 72, 8), e -> true).size());
        assertEquals(1, staff.m_41773_());
        // After 10 ticks the cooldown must be over.
        world.tick(10);
        assertFalse(world.player.m_36335_().m_41519_(staff.m_41720_()));
    }
}
