/*
 * Checks that hits with the undetectable blade mark the target so it takes ten percent more damage
 * per stack, and that the target's death removes the vulnerability_target entry from the blade's
 * tag.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

class UndetectableEventHandlerTest {
    @Test
    void theMarkedTargetTakesTenPercentMorePerStackAndItsDeathClearsTheMark() {
        TestWorld world = new TestWorld();
        ItemStack blade = world.hold(ModItems.UNDETECTABLE.get(), 1);
        LivingEntity pig = world.spawn(EntityType.f_20510_, 1.5, 64, 0.5);
        // Max health 100 keeps the pig alive through the three hits and the measured test hit.
        pig.m_21051_(Attributes.f_22276_).m_22100_(100.0D);
        pig.m_21153_(100.0F);
        // Three hits build three stacks, so the later 10 damage becomes 10 x 1.3 = 13.
        for (int i = 0; i < 3; i++) world.player.m_5706_(pig);
        world.tick(20);
        float before = pig.m_21223_();
        pig.m_6469_(world.level.m_269111_().m_269264_(), 10.0F);
        assertEquals(before - 13.0F, pig.m_21223_(), 0.01F);
        // A hit of 1000 far exceeds the pig's 100 health, so it dies, and that death must clear
        // the mark from the blade.
        pig.m_6469_(world.level.m_269111_().m_269341_(), 1000.0F);
        assertFalse(blade.m_41783_().m_128441_("vulnerability_target"));
    }
}
