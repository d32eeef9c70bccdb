/*
 * Checks the reflection chestplate's attribute values once it is worn, and that it turns a
 * skeleton's arrow back. The arrow is built by hand, owned by the skeleton and launched from z 3
 * along negative z. After four ticks the player must be unhurt, and the arrow must be owned by the
 * player and moving along positive z at about 1.2.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

class ReflectionArmorTest {
    @Test
    void theChestplateArmoursAndTurnsASkeletonsArrowBack() {
        TestWorld world = new TestWorld();
        world.player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.REFLECTION_CHESTPLATE.get()));
        world.tick(1);
        assertEquals(8.0D, world.player.m_21133_(Attributes.f_22284_));
        assertEquals(3.0D, world.player.m_21133_(Attributes.f_22285_));
        // The 0.1 value is compared with a tolerance because attribute values are doubles and 0.1
        // has no exact binary form.
        assertEquals(0.1D, world.player.m_21133_(Attributes.f_22278_), 1.0E-6D);

        Skeleton skeleton = world.spawn(EntityType.f_20524_, 0.5, 64, 10.5);
        Arrow arrow = EntityType.f_20548_.m_20615_(world.level);
        arrow.m_5602_(skeleton);
        arrow.m_6034_(0.5, 65.0, 3.0);
        arrow.m_6686_(0.0, 0.0, -1.0, 1.5F, 0.0F);
        world.level.m_7967_(arrow);
        // Seeding the player's random makes any chance roll in the reflection come out the same on
        // every run.
        world.player.m_217043_().setSeed(1L);
        world.tick(4);

        assertEquals(20.0F, world.player.m_21223_());
        assertSame(world.player, arrow.m_19749_());
        Vec3 back = arrow.m_20184_();
        assertTrue(back.f_82481_ > 0.0D, "flies back towards the skeleton: " + back);
        // The arrow was launched at 1.5, so it must come back at about 1.2, slower than it
        // arrived.
        assertEquals(1.2D, back.m_82553_(), 0.05D);
    }
}
