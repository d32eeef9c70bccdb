/*
 * Draws the morph illager with GeckoLib. Every getter ignores the entity it is given and returns
 * one of three fixed resources: a geometry file, a texture and an animation file. The renderer
 * below asks this model for its bones by name, so those bone names must exist in the geometry
 * file.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.MorphIllagerEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class MorphIllagerModel extends GeoModel<MorphIllagerEntity> {
    /**
     * Built once per class load and shared by all instances; the texture path must stay in step
     * with the one the renderer builds in m_5478_.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/morph_illager.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/morph_illager.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("illageart", "animations/morph_illager.animation.json");

    @Override
    public ResourceLocation getModelResource(MorphIllagerEntity object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(MorphIllagerEntity object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(MorphIllagerEntity animatable) {
        return ANIMATION;
    }

}
