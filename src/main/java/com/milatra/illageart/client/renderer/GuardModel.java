/*
 * Supplies GeckoLib with the guard's geometry, texture and animation file locations. It returns
 * the same three constant ResourceLocations for every entity instance, so all guards share one
 * model, skin and animation set. GuardRenderer creates one of these and its GeoEntityRenderer base
 * queries it while drawing.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.GuardEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class GuardModel extends GeoModel<GuardEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/guard.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/guard.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/guard.animation.json");


    @Override
    public ResourceLocation getModelResource(GuardEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(GuardEntity object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(GuardEntity animatable) {
        return ANIMATIONS;
    }

}
