/*
 * Renders the scribe with GeckoLib using the nested ScribeModel's fixed geometry, texture and
 * animation files. preRender scales the pose stack by 1.0 on every axis, so it leaves the size
 * unchanged. Different factors there would resize the whole model before GeckoLib draws it.
 * m_5478_ builds the same texture path the model holds, so the two must be changed together.
 * getTextureLocation forwards GeckoLib's generic lookup to m_5478_.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.ScribeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ScribeRenderer extends GeoEntityRenderer<ScribeEntity> {
    public ScribeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ScribeModel());
    }

    @Override
    public ResourceLocation m_5478_(ScribeEntity animatable) {
        // A new ResourceLocation is created on each call; the path equals ScribeModel.TEXTURE.
        return new ResourceLocation("illageart", "textures/entity/scribe.png");
    }

    @Override
    public void preRender(PoseStack poseStack, ScribeEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                          VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight,
                          int packedOverlay, float red, float green, float blue, float alpha) {
        // Must run before super.preRender for a scale to reach every bone; with 1.0 on all axes
        // nothing changes.
        poseStack.m_85841_(1.0f, 1.0f, 1.0f);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // Casts to ScribeEntity, so passing any other animatable throws ClassCastException.
        return this.m_5478_((ScribeEntity) animatable);
    }

    /**
     * Ignores the entity passed in, so every scribe shares these resources and any change here
     * applies to all of them.
     */
    public static class ScribeModel extends GeoModel<ScribeEntity> {
        private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/scribe.geo.json");
        private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/scribe.png");
        private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/scribe.animation.json");

        @Override
        public ResourceLocation getModelResource(ScribeEntity animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(ScribeEntity animatable) {
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(ScribeEntity animatable) {
            return ANIMATIONS;
        }

    }
}
