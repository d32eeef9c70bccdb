/*
 * Supplies GeckoLib with the geometry, texture and animation files for SeaRealmAlgaeEntity; every
 * getter ignores the entity passed in and returns a fixed path under the illageart namespace.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.SeaRealmAlgaeEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class SeaRealmAlgaeModel extends GeoModel<SeaRealmAlgaeEntity> {
    @Override
    public ResourceLocation getModelResource(SeaRealmAlgaeEntity animatable) {
        // A new ResourceLocation is built on each call; the texture path below matches
        // SeaRealmAlgaeRenderer.TEXTURE.
        return new ResourceLocation("illageart", "geo/sea_realm_algae.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SeaRealmAlgaeEntity animatable) {
        return new ResourceLocation("illageart", "textures/entity/sea_realm_algae.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SeaRealmAlgaeEntity animatable) {
        return new ResourceLocation("illageart", "animations/sea_realm_algae.animation.json");
    }
}
