/*
 * Draws the guard through GeckoLib with a GuardModel, enlarging it by 1.1 on every axis before the
 * normal GeoEntityRenderer drawing runs.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.GuardEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GuardRenderer extends GeoEntityRenderer<GuardEntity> {
    public GuardRenderer(EntityRendererProvider.Context context) {
        super(context, new GuardModel());
    }

    @Override
    public ResourceLocation m_5478_(GuardEntity entity) {
        // Builds a new ResourceLocation on each call, with the same path as GuardModel's TEXTURE
        // constant, so both lookups agree.
        return new ResourceLocation("illageart", "textures/entity/guard.png");
    }

    @Override
    public void m_7392_(GuardEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The scale goes onto the caller's poseStack before super runs, so everything super draws
        // for this guard is enlarged; a transform added after super would not reach this entity.
        poseStack.m_85841_(1.1f, 1.1f, 1.1f);

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // The cast is unchecked, so an animatable that is not a GuardEntity throws
        // ClassCastException.
        return m_5478_((GuardEntity) animatable);
    }
}
