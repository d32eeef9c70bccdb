/*
 * Walks a floating elder through its render states and checks texture, scale and vertical
 * translation of the model pose in each: plain, sitting, mid-transformation and transformed. Each
 * flag is set back before the next one is set, so every assertion sees one state alone.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.FloatingElderEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;

class FloatingElderRendererTest {
    /**
     * Reads only the x component of the pose's scale.
     */
    private static float scale(EntityRenderers.Rendered r) {
        return r.modelPose().getScale(new Vector3f()).x;
    }

    @Test
    void theElderSitsLowerPulsesWhileTransformingAndFloatsLargerWithItsOwnTextureOnceTransformed() {
        TestWorld world = new TestWorld();
        FloatingElderEntity elder = world.spawn(ModEntities.FLOATING_ELDER.get(), 3, 64, 0);
        EntityRenderers.Rendered plain = EntityRenderers.render(elder, 0);
        assertEquals(new ResourceLocation("illageart", "textures/entity/floating_elder.png"), plain.texture());
        assertEquals(1.0F, scale(plain), 1e-4);

        elder.setSitting(true);
        // Sitting lowers the model by 0.3 on y.
        assertEquals(-0.3F, EntityRenderers.render(elder, 0).modelPose().getTranslation(new Vector3f()).y, 1e-4);
        elder.setSitting(false);

        // A timer of 20 sits at the middle of the 40-tick pulse, where the scale reaches 1.3.
        elder.setTransformTimer(20);
        assertEquals(1.3F, scale(EntityRenderers.render(elder, 0)), 1e-4, "half way through the 40 ticks the pulse is at its peak");
        elder.setTransformTimer(0);

        // Transformed uses its own texture, a fixed 1.15 scale and a bobbing y offset.
        elder.setTransformed(true);
        EntityRenderers.Rendered transformed = EntityRenderers.render(elder, 0);
        assertEquals(new ResourceLocation("illageart", "textures/entity/floating_elder_transformed.png"), transformed.texture());
        assertEquals(1.15F, scale(transformed), 1e-4);
        // The expected bob is recomputed from f_19797_ as sin(f_19797_ × 0.1) × 0.05. At 10 it is
        // sin(1) × 0.05, about 0.042; at 0 it is 0.
        float bob = (float) Math.sin(elder.f_19797_ * 0.1F) * 0.05F;
        assertEquals(bob, transformed.modelPose().getTranslation(new Vector3f()).y, 1e-4);
    }
}
