/*
 * A package-private GeckoLib model for BotanistEntity that has one geometry file and one animation
 * file, and picks its texture from the entity's current title.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.BotanistEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

class BotanistModel extends GeoModel<BotanistEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/botanist.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/botanist.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("illageart", "animations/botanist.animation.json");
    @Override public ResourceLocation getModelResource(BotanistEntity entity) { return MODEL; }

    /**
     * A null entity gets the default texture before getCurrentTitle is called. Otherwise three
     * titles map to the same file as TEXTURE and FINALITY maps to its own. This is a switch
     * expression with no default, so it has to list every title, and a new title value will not
     * compile until it has a case.
     */
    @Override public ResourceLocation getTextureResource(BotanistEntity entity) {
        if (entity == null) return TEXTURE;

            return (switch (entity.getCurrentTitle()) {
                case SAMSARA, INTOXICATION, GLUTTONY -> new ResourceLocation("illageart", "textures/entity/botanist.png");
                case FINALITY -> new ResourceLocation("illageart", "textures/entity/botanist_finally.png");
            });

    }

    @Override public ResourceLocation getAnimationResource(BotanistEntity entity) { return ANIMATION; }
}
