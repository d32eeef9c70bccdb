/*
 * Renders the vigilant sentry through GeckoLib with its nested model class, which supplies fixed
 * geometry, texture and animation paths. Before the parent's preRender runs, the pose stack is
 * scaled evenly by 1.1, so the sentry is drawn ten percent larger than its model. The texture path
 * appears twice, in m_5478_ and in the model's TEXTURE constant, so both must change together.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.VigilantSentryEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class VigilantSentryRenderer extends GeoEntityRenderer<VigilantSentryEntity> {
    public VigilantSentryRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new VigilantSentryModel());
    }

    /**
     * Ignores the entity and returns the same path as VigilantSentryModel.TEXTURE, built again on
     * each call.
     */
    @Override public ResourceLocation m_5478_(VigilantSentryEntity animatable) {
        return new ResourceLocation("illageart", "textures/entity/vigilant_sentry.png");
    }

    @Override
    public void preRender(PoseStack poseStack, VigilantSentryEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // The scale is applied before the parent call so that it covers everything the parent
        // draws in this pass; a part one unit tall comes out 1.1 units tall.
        poseStack.m_85841_(1.1F, 1.1F, 1.1F);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Casts without a check, so any animatable that is not a VigilantSentryEntity throws
     * ClassCastException.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) { return m_5478_((VigilantSentryEntity) animatable); }

    /**
     * Holds the three paths as constants, so each getter returns the same shared instance whatever
     * entity it is given.
     */
    public static class VigilantSentryModel extends GeoModel<VigilantSentryEntity> {
        private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/vigilant_sentry.geo.json");
        private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/vigilant_sentry.png");
        private static final ResourceLocation ANIMATION = new ResourceLocation("illageart", "animations/vigilant_sentry.animation.json");

        @Override public ResourceLocation getModelResource(VigilantSentryEntity animatable) { return MODEL; }
        @Override public ResourceLocation getTextureResource(VigilantSentryEntity animatable) { return TEXTURE; }
        @Override public ResourceLocation getAnimationResource(VigilantSentryEntity animatable) { return ANIMATION; }
    }
}
