/*
 * Supplies GeckoLib with the geometry, texture and animation locations for a CardEntity, all in
 * the illageart namespace. Every card shares one model and one animation. The texture is picked
 * per entity from its card type, so the same geometry shows either the life image or the death
 * image.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.CardEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class CardModel extends GeoModel<CardEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/card.geo.json");
    private static final ResourceLocation TEXTURE_LIFE = new ResourceLocation("illageart", "textures/entity/life_card.png");
    private static final ResourceLocation TEXTURE_DEATH = new ResourceLocation("illageart", "textures/entity/death_card.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("illageart", "animations/card.animation.json");

    @Override
    public ResourceLocation getModelResource(CardEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(CardEntity entity) {
        // Only CardType.LIFE selects the life texture; any other value, null included, falls
        // through the == test to the death texture.
        return entity.getCardType() == CardEntity.CardType.LIFE ? TEXTURE_LIFE : TEXTURE_DEATH;
    }

    @Override
    public ResourceLocation getAnimationResource(CardEntity entity) {
        return ANIMATION;
    }
}
