/*
 * Gives GeckoLib fixed geometry, texture and animation locations for CharmEntity. Each getter
 * ignores its argument and returns the same constant, so every charm looks and animates alike.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.CharmEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class CharmModel extends GeoModel<CharmEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/charm.geo.json");
    /**
     * CharmRenderer.m_5478_ builds this same path on its own, so changing the texture means
     * changing both places.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/charm.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/charm.animation.json");

    @Override
    public ResourceLocation getModelResource(CharmEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(CharmEntity object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(CharmEntity object) {
        return ANIMATIONS;
    }
}
