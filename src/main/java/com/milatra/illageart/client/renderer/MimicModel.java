/*
 * Tells GeckoLib where the mimic's geometry, texture and animation files are. It creates a fresh
 * ResourceLocation with the same fixed path on every call. MimicRenderer constructs one instance,
 * and its GeoEntityRenderer base queries it while drawing.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.MimicEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class MimicModel extends GeoModel<MimicEntity> {
    @Override
    public ResourceLocation getModelResource(MimicEntity object) {
        return new ResourceLocation("illageart", "geo/mimic.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MimicEntity object) {
        return new ResourceLocation("illageart", "textures/entity/mimic.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MimicEntity animatable) {
        return new ResourceLocation("illageart", "animations/mimic.animation.json");
    }
}
