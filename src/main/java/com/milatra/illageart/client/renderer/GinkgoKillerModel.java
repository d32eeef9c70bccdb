/*
 * Supplies GeckoLib with the ginkgo killer's geometry, texture and animation files. Each method
 * ignores the entity and builds a new ResourceLocation per call, using fixed illageart paths.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.GinkgoKillerEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class GinkgoKillerModel extends GeoModel<GinkgoKillerEntity> {
    
    @Override
    public ResourceLocation getModelResource(GinkgoKillerEntity animatable) {
        return new ResourceLocation("illageart", "geo/ginkgo_killer.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GinkgoKillerEntity animatable) {
        return new ResourceLocation("illageart", "textures/entity/ginkgo_killer.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GinkgoKillerEntity animatable) {
        return new ResourceLocation("illageart", "animations/ginkgo_killer.animation.json");
    }
}
