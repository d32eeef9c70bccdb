/*
 * Checks the pioneer's texture and its held stack. The texture is pioneer_level1 to
 * pioneer_level3, following setLevel. The MAINHAND stack, counted under the iron_axe render type,
 * is hidden while isArmPose is true with no target. It is drawn once the player is given through
 * m_6710_.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.PioneerEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class PioneerRendererTest {
    private static final RenderType AXE = RenderType.m_110452_(new ResourceLocation("textures/item/iron_axe.png"));

    @Test
    void theTextureFollowsTheLevelAndHeldItemsHideWhileTheArmsAreCrossed() {
        TestWorld world = new TestWorld();
        PioneerEntity pioneer = world.spawn(ModEntities.PIONEER.get(), 60.5, 64, 0.5);
        // Each level from 1 to 3 is set on the same entity and rendered straight away, with no
        // tick in between.
        for (int level = 1; level <= 3; level++) {
            pioneer.setLevel(level);
            assertEquals(new ResourceLocation("illageart", "textures/entity/pioneer_level" + level + ".png"),
                    EntityRenderers.render(pioneer, 0).texture());
        }
        pioneer.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
        // A tick runs between each change and its check, so the pose reflects the current target
        // state.
        world.tick(1);
        assertTrue(pioneer.isArmPose(), "no target: arms crossed");
        // With no target the stack adds no vertices.
        assertEquals(0, EntityRenderers.render(pioneer, 0).verticesByType().getOrDefault(AXE, 0));
        pioneer.m_6710_(world.player);
        world.tick(1);
        // One tick after m_6710_ the stack's vertices appear.
        assertTrue(EntityRenderers.render(pioneer, 0).verticesByType().getOrDefault(AXE, 0) > 0);
    }
}
