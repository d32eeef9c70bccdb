/*
 * Tests the dark spider renderer. Spawned beside the player and rendered once, it must report the
 * mod's darkspider texture, emit at least one vertex, and scale its model pose by 2.5.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;

class DarkSpiderRendererTest {
    @Test
    void theDarkSpiderIsDrawnWithItsTextureAtTwoAndAHalfTimesItsSize() {
        TestWorld world = new TestWorld();
        EntityRenderers.Rendered r = EntityRenderers.render(world.spawn(ModEntities.DARK_SPIDER.get(), 3, 64, 0), 0);
        assertEquals(new ResourceLocation("illageart", "textures/entity/darkspider.png"), r.texture());
        assertTrue(r.vertices() > 0);
        // Only the x component of the scale is read, within 1e-4.
        assertEquals(2.5F, r.modelPose().getScale(new Vector3f()).x, 1e-4);
    }
}
