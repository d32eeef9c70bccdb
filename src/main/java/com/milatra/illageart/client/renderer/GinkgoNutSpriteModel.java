/*
 * Supplies GeckoLib with the ginkgo nut sprite's geometry, texture and animation files. Each
 * method ignores the entity and builds a new ResourceLocation per call, using fixed illageart
 * paths.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.GinkgoNutSpriteEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class GinkgoNutSpriteModel extends GeoModel<GinkgoNutSpriteEntity> {
    
    @Override
    public ResourceLocation getModelResource(GinkgoNutSpriteEntity animatable) {
        return new ResourceLocation("illageart", "geo/ginkgo_nut_sprite.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GinkgoNutSpriteEntity animatable) {
        return new ResourceLocation("illageart", "textures/entity/ginkgo_nut_sprite.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GinkgoNutSpriteEntity animatable) {
        return new ResourceLocation("illageart", "animations/ginkgo_nut_sprite.animation.json");
    }
}
