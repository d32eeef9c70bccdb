/*
 * Renders the mechanist through GeckoLib using the nested MechanistModel, which serves fixed
 * geometry, texture and animation locations. preRender runs a scale step on the pose before
 * handing every argument on to GeckoLib's own preRender. getTextureLocation routes any animatable
 * through m_5478_, whose path matches the model's texture.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.MechanistEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MechanistRenderer extends GeoEntityRenderer<MechanistEntity> {
    public MechanistRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MechanistModel());
    }

    @Override
    public ResourceLocation m_5478_(MechanistEntity animatable) {
        return new ResourceLocation("illageart", "textures/entity/mechanist.png");
    }

    @Override
    public void preRender(PoseStack poseStack, MechanistEntity animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        // With all three factors at 1.0, the pose is left as it was; a value such as 1.1 would
        // enlarge every axis by ten percent before super runs.
        poseStack.m_85841_(1.0F, 1.0F, 1.0F);
        // Every argument is passed through untouched, so only the scale step above sets this
        // renderer apart from GeckoLib's default pre-render.
        super.preRender(poseStack, animatable, model, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // The cast is unchecked, so an animatable of any other type throws ClassCastException.
        return m_5478_((MechanistEntity) animatable);
    }

    // 内部模型类
    public static class MechanistModel extends GeoModel<MechanistEntity> {
        /**
         * Created once when the class loads and shared by every mechanist. The texture path equals
         * the one m_5478_ builds, so both lookups agree.
         */
        private static final ResourceLocation MODEL =
                new ResourceLocation("illageart", "geo/mechanist.geo.json");
        private static final ResourceLocation TEXTURE =
                new ResourceLocation("illageart", "textures/entity/mechanist.png");
        private static final ResourceLocation ANIMATION =
                new ResourceLocation("illageart", "animations/mechanist.animation.json");

        @Override
        public ResourceLocation getModelResource(MechanistEntity animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(MechanistEntity animatable) {
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(MechanistEntity animatable) {
            return ANIMATION;
        }
    }


}
