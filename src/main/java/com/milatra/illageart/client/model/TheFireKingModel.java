/*
 * Gives GeckoLib the geometry, texture and animation files for TheFireKingEntity; each method
 * ignores its argument and returns a fixed location, and the class is marked to load only on the
 * client side.
 */
package com.milatra.illageart.client.model;

import com.milatra.illageart.entity.TheFireKingEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;

/***
 * 烈火之神模型类
 */
@OnlyIn(Dist.CLIENT)
public class TheFireKingModel extends GeoModel<TheFireKingEntity> {
    // 提供模型文件路径
    @Override
    public ResourceLocation getModelResource(TheFireKingEntity entity) {
        // A new ResourceLocation is made on each call, although the value is always the same.
        return new ResourceLocation("illageart", "geo/the_fire_king.geo.json");
    }

    // 提供纹理文件路径
    @Override
    public ResourceLocation getTextureResource(TheFireKingEntity entity) {
        return new ResourceLocation("illageart", "textures/entity/thefireking.png");
    }

    // 提供动画文件路径
    @Override
    public ResourceLocation getAnimationResource(TheFireKingEntity entity) {
        return new ResourceLocation("illageart", "animations/the_fire_king.animation.json");
    }
}
