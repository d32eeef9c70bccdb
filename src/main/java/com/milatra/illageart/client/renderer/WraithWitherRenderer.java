/*
 * Renders the wraith wither through GeckoLib with its nested model class, which supplies fixed
 * geometry, texture and animation paths. Before the parent's preRender runs, the pose stack is
 * scaled evenly by 1.7, so the model is drawn seventy percent larger. The texture path appears in
 * both m_5478_ and the model's TEXTURE constant, so both must change together.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.WraithWitherEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WraithWitherRenderer extends GeoEntityRenderer<WraithWitherEntity> {
    public WraithWitherRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new WraithWitherModel());
    }
    /**
     * Ignores the entity and returns the same path as WraithWitherModel.TEXTURE, built again on
     * each call.
     */
    @Override public ResourceLocation m_5478_(WraithWitherEntity animatable) {
        return new ResourceLocation("illageart", "textures/entity/wraith_wither.png");
    }

    @Override
    public void preRender(PoseStack poseStack, WraithWitherEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // The scale is applied before the parent call so that all of this pass is enlarged; a part
        // two units wide is drawn 3.4 units wide.
        poseStack.m_85841_(1.7F, 1.7F, 1.7F);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Casts without a check, so any animatable that is not a WraithWitherEntity throws
     * ClassCastException.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) { return m_5478_((WraithWitherEntity) animatable); }

    /**
     * Keeps the three paths as constants, so every entity gets the same shared instances.
     */
    public static class WraithWitherModel extends GeoModel<WraithWitherEntity> {
        private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/wraith_wither.geo.json");
        private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/wraith_wither.png");
        private static final ResourceLocation ANIMATION = new ResourceLocation("illageart", "animations/wraith_wither.animation.json");

        @Override public ResourceLocation getModelResource(WraithWitherEntity animatable) { return MODEL; }
        @Override public ResourceLocation getTextureResource(WraithWitherEntity animatable) { return TEXTURE; }
        @Override public ResourceLocation getAnimationResource(WraithWitherEntity animatable) { return ANIMATION; }
    }
}
