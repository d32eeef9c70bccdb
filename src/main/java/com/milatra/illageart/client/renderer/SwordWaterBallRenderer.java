/*
 * Renders SwordWaterBallEntity through GeckoLib at a 0.9 render scale with a private nested model;
 * the geometry and texture come from static constants shared with the renderer.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.SwordWaterBallEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SwordWaterBallRenderer extends GeoEntityRenderer<SwordWaterBallEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/sword_water_ball.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/sword_water_ball.png");

    public SwordWaterBallRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SwordWaterBallModel());
        // Set once in the constructor; m_7392_ is not overridden, so no further transform is added
        // on each frame.
        withScale(0.9F);
    }

    @Override
    public ResourceLocation m_5478_(SwordWaterBallEntity animatable) {
        return TEXTURE;
    }

    /**
     * The cast means any other animatable type throws ClassCastException; otherwise this returns
     * TEXTURE, as m_5478_ does.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((SwordWaterBallEntity) animatable);
    }

    /**
     * Reads only the outer MODEL and TEXTURE constants and holds no fields.
     */
    private static class SwordWaterBallModel extends GeoModel<SwordWaterBallEntity> {
        @Override
        public ResourceLocation getModelResource(SwordWaterBallEntity animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(SwordWaterBallEntity animatable) {
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(SwordWaterBallEntity animatable) {
            return null;
        }
    }
}
