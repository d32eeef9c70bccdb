/*
 * Renders DestinyologyEntity through GeckoLib. A nested model class names its geometry, texture
 * and animation files in the illageart namespace, and the renderer sets a wider f_114477_ than the
 * other renderers do.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.DestinyologyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DestinyologyRenderer extends GeoEntityRenderer<DestinyologyEntity> {
    
    public DestinyologyRenderer(EntityRendererProvider.Context renderManager) {
        // Each renderer instance creates its own DestinyologyModel.
        super(renderManager, new DestinyologyModel());
        this.f_114477_ = 0.8F;  // shadowRadius
    }

    /**
     * Each getter builds a new ResourceLocation on every call instead of reusing a constant; the
     * paths never change between calls.
     */
    public static class DestinyologyModel extends GeoModel<DestinyologyEntity> {
        @Override
        public ResourceLocation getModelResource(DestinyologyEntity animatable) {
            // The path is the same for every entity, because the animatable argument is never
            // read; the texture and animation getters below work the same way.
            return new ResourceLocation("illageart", "geo/destinyology.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(DestinyologyEntity animatable) {
            return new ResourceLocation("illageart", "textures/entity/destinyology.png");
        }

        @Override
        public ResourceLocation getAnimationResource(DestinyologyEntity animatable) {
            return new ResourceLocation("illageart", "animations/destinyology.animation.json");
        }
    }
}
