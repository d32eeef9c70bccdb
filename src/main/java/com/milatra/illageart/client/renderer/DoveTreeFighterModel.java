/*
 * Supplies GeckoLib with the dove tree fighter's geometry, texture and animation files. Each
 * method ignores the entity and builds a new ResourceLocation per call, using the same three
 * illageart paths the renderer also defines.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.DoveTreeFighterEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class DoveTreeFighterModel extends GeoModel<DoveTreeFighterEntity> {
    
    @Override
    public ResourceLocation getModelResource(DoveTreeFighterEntity animatable) {
        return new ResourceLocation("illageart", "geo/dove_tree_fighter.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DoveTreeFighterEntity animatable) {
        return new ResourceLocation("illageart", "textures/entity/dove_tree_fighter.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DoveTreeFighterEntity animatable) {
        return new ResourceLocation("illageart", "animations/dove_tree_fighter.animation.json");
    }
}
