/*
 * Points GeckoLib at the lightning arrow's geometry, texture and animation files. It builds a new
 * ResourceLocation with a fixed path on every call. LightningArrowRenderer creates it and queries
 * it while drawing.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.LightningArrowEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class LightningArrowModel extends GeoModel<LightningArrowEntity> {
    @Override
    public ResourceLocation getModelResource(LightningArrowEntity object) {
        return new ResourceLocation("illageart", "geo/lightning_arrow.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(LightningArrowEntity object) {
        return new ResourceLocation("illageart", "textures/entity/lightning_arrow.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LightningArrowEntity animatable) {
        return new ResourceLocation("illageart", "animations/lightning_arrow.animation.json");
    }
}
