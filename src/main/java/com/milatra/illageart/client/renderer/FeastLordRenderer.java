/*
 * Renders the feast lord with GeckoLib, using a nested model that returns three fixed illageart
 * paths for geometry, texture and animations. The renderer adds no behaviour of its own beyond
 * passing that model to the GeckoLib renderer.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.FeastLordEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FeastLordRenderer extends GeoEntityRenderer<FeastLordEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/feast_lord.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/feast_lord.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/feast_lord.animation.json");

    public FeastLordRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FeastLordModel());
    }

    /**
     * Holds no state: each method ignores the entity, so every feast lord shares one model,
     * texture and animation set.
     */
    private static class FeastLordModel extends GeoModel<FeastLordEntity> {
        @Override
        public ResourceLocation getModelResource(FeastLordEntity entity) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(FeastLordEntity entity) {
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(FeastLordEntity entity) {
            return ANIMATIONS;
        }
    }
}
