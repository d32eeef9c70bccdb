/*
 * Supplies GeckoLib with the jubuer's geometry, texture and animation file locations. It returns
 * the same three constant ResourceLocations for every entity instance, so all jubuers share one
 * model, skin and animation set. JubuerRenderer creates one of these and its GeoEntityRenderer
 * base queries it while drawing.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.JubuerEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class JubuerModel extends GeoModel<JubuerEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("illageart","geo/jubuer.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/jubuer.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/jubuer.animation.json");


    @Override
    public ResourceLocation getModelResource(JubuerEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(JubuerEntity object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(JubuerEntity animatable) {
        return ANIMATIONS;
    }

}
