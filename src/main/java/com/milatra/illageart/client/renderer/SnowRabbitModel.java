/*
 * Tells GeckoLib which geometry, texture and animation files to load for SnowRabbitEntity; all
 * three paths are fixed, so the entity passed in never changes the result.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.SnowRabbitEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class SnowRabbitModel extends GeoModel<SnowRabbitEntity> {
    @Override
    public ResourceLocation getModelResource(SnowRabbitEntity animatable) {
        return new ResourceLocation("illageart", "geo/snow_rabbit.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SnowRabbitEntity animatable) {
        // Matches SnowRabbitRenderer.TEXTURE, which the renderer returns for its texture lookups.
        return new ResourceLocation("illageart", "textures/entity/snow_rabbit.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SnowRabbitEntity animatable) {
        return new ResourceLocation("illageart", "animations/snow_rabbit.animation.json");
    }
}
