/*
 * Points GeckoLib at fixed model and animation files for the spider summoner and switches between
 * two textures depending on the entity's current values.
 */
package com.milatra.illageart.client.model;

import com.milatra.illageart.entity.SpiderSummonerEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SpiderSummonerModel extends GeoModel<SpiderSummonerEntity> {

    /**
     * All four locations are built once and shared by every call.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/spider_summoner.geo.json");
    private static final ResourceLocation TEXTURE_NORMAL = new ResourceLocation("illageart", "textures/entity/spidersummoner.png");
    private static final ResourceLocation TEXTURE_BLOOD = new ResourceLocation("illageart", "textures/entity/spidersummoner_blood.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/spider_summoner.animation.json");

    @Override
    public ResourceLocation getModelResource(SpiderSummonerEntity object) {
        return MODEL;
    }

    /**
     * With m_21233_() at 20, the threshold is 4.0, so m_21223_() of 4 picks TEXTURE_BLOOD and 4.5
     * picks TEXTURE_NORMAL; a null entity gets TEXTURE_NORMAL because the null check runs before
     * either call.
     */
    @Override
    public ResourceLocation getTextureResource(SpiderSummonerEntity object) {
        // 血量不高于最大血量的20%时使用带血纹理
        if (object != null && object.m_21223_() <= object.m_21233_() * 0.2F) {
            return TEXTURE_BLOOD;
        }
        return TEXTURE_NORMAL;
    }

    @Override
    public ResourceLocation getAnimationResource(SpiderSummonerEntity object) {
        return ANIMATIONS;
    }
}
