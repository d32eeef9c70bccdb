/*
 * Renders the piranha with GeckoLib using a nested model. Each getter returns a fixed path for the
 * geometry, texture or animation file, whatever entity is passed. A new ResourceLocation is
 * created on every call.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.PiranhaEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PiranhaRenderer extends GeoEntityRenderer<PiranhaEntity> {
    public PiranhaRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new PiranhaModel());
    }

    /**
     * Every piranha shares these three resources; a change here affects all of them.
     */
    public static class PiranhaModel extends GeoModel<PiranhaEntity> {
        @Override
        public ResourceLocation getModelResource(PiranhaEntity object) {
            return new ResourceLocation("illageart", "geo/piranha.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(PiranhaEntity object) {
            return new ResourceLocation("illageart", "textures/entity/piranha.png");
        }

        @Override
        public ResourceLocation getAnimationResource(PiranhaEntity object) {
            return new ResourceLocation("illageart", "animations/piranha.animation.json");
        }


    }
}
