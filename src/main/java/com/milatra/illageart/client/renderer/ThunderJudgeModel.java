/*
 * Tells GeckoLib where the thunder judge's geometry, texture and animation files are, all in the
 * illageart namespace. The entity argument is never read, so every instance shares the same three
 * assets.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class ThunderJudgeModel extends GeoModel<ThunderJudgeEntity> {
    @Override
    public ResourceLocation getModelResource(ThunderJudgeEntity object) {
        // Each getter builds a new ResourceLocation on every call instead of keeping one in a
        // constant.
        return new ResourceLocation("illageart", "geo/thunder_judge.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ThunderJudgeEntity object) {
        return new ResourceLocation("illageart", "textures/entity/thunder_judge.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ThunderJudgeEntity animatable) {
        return new ResourceLocation("illageart", "animations/thunder_judge.animation.json");
    }
}
