/*
 * Gives GeckoLib the geometry, texture and animation locations for a SacrificialPillarEntity; only
 * the texture depends on the entity, while the other two are the same for every pillar.
 */
package com.milatra.illageart.client.model;

import com.milatra.illageart.entity.SacrificialPillarEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SacrificialPillarModel extends GeoModel<SacrificialPillarEntity> {
    
    @Override
    public ResourceLocation getModelResource(SacrificialPillarEntity object) {
        return new ResourceLocation("illageart", "geo/sacrificial_pillar.geo.json"); // 指定模型文件路径
    }
    
    /**
     * The path is built from the pillar type's name field, so a type named abc yields
     * textures/entity/pillar_abc.png; each type needs a file with that exact name.
     */
    @Override
    public ResourceLocation getTextureResource(SacrificialPillarEntity object) {
        // 根据 Entity 的实际类型返回不同纹理
        return new ResourceLocation("illageart", "textures/entity/pillar_" + object.getPillarType().name + ".png");
    }
    
    @Override
    public ResourceLocation getAnimationResource(SacrificialPillarEntity animatable) {
        return new ResourceLocation("illageart", "animations/sacrificial_pillar.animation.json"); // 动画文件路径
    }
}
