/*
 * Maps SmokeHazeEntity to its GeckoLib geometry, texture and animation files under the illageart
 * namespace; the entity argument is ignored, so every instance shares the same assets.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.SmokeHazeEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class SmokeHazeModel extends GeoModel<SmokeHazeEntity> {
    @Override
    public ResourceLocation getModelResource(SmokeHazeEntity animatable) {
        return new ResourceLocation("illageart", "geo/smoke_haze.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SmokeHazeEntity animatable) {
        // Same path that SmokeHazeRenderer.m_5478_ builds.
        return new ResourceLocation("illageart", "textures/entity/smoke_haze.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SmokeHazeEntity animatable) {
        return new ResourceLocation("illageart", "animations/smoke_haze.animation.json");
    }
}
