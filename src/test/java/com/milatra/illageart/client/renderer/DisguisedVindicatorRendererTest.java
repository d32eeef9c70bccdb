/*
 * Checks that one disguised vindicator renders in two ways. While isDisguised is true, it draws
 * with the villager texture at scale 0.95, and its MAINHAND stack adds no vertices. After
 * setDisguised(false), it draws its own texture at scale 1.0 and the stack's vertices appear. Each
 * render goes through EntityRenderers.render at partial tick 0. Its Rendered result gives the
 * texture, the model pose and a vertex count for each RenderType.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.DisguisedVindicatorEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class DisguisedVindicatorRendererTest {
    /**
     * Render type built on the vanilla iron_sword item texture. A vertex count under it shows
     * whether the held stack was drawn.
     */
    private static final RenderType SWORD = RenderType.m_110452_(new ResourceLocation("textures/item/iron_sword.png"));

    @Test
    void disguisedItLooksLikeAVillagerWithoutASwordAndRevealedItsSwordShows() {
        TestWorld world = new TestWorld();
        DisguisedVindicatorEntity vindicator = world.spawn(ModEntities.DISGUISED_VINDICATOR.get(), 3, 64, 0);
        vindicator.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        // A fresh spawn is expected to start disguised, and the first half of the test depends on
        // that default.
        assertTrue(vindicator.isDisguised());
        EntityRenderers.Rendered disguised = EntityRenderers.render(vindicator, 0);
        assertEquals(new ResourceLocation("illageart", "textures/entity/villager.png"), disguised.texture());
        assertEquals(0.95F, disguised.modelPose().getScale(new Vector3f()).x, 1e-4);
        // getOrDefault gives 0 when SWORD is absent from the map, so this passes whether the type
        // was never used or emitted nothing.
        assertEquals(0, disguised.verticesByType().getOrDefault(SWORD, 0));

        // Only the disguise flag changes between the two renders, so every difference below comes
        // from it.
        vindicator.setDisguised(false);
        EntityRenderers.Rendered revealed = EntityRenderers.render(vindicator, 0);
        assertEquals(new ResourceLocation("illageart", "textures/entity/disguised_vindicator.png"), revealed.texture());
        assertEquals(1.0F, revealed.modelPose().getScale(new Vector3f()).x, 1e-4);
        assertTrue(revealed.verticesByType().getOrDefault(SWORD, 0) > 0);
    }
}
