/*
 * Draws the ginkgo killer through GeckoLib with GinkgoKillerModel, a 0.5 shadow radius, a fixed
 * texture and no death rotation. m_7392_ applies a uniform scale of 1.0, which leaves the size
 * unchanged, before handing the pose stack to the parent render.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.GinkgoKillerEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GinkgoKillerRenderer extends GeoEntityRenderer<GinkgoKillerEntity> {
    
    public GinkgoKillerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GinkgoKillerModel());
        this.f_114477_ = 0.5F; // 设置阴影半径
    }

    @Override
    public ResourceLocation m_5478_(GinkgoKillerEntity animatable) {
        // Builds a new ResourceLocation on each call with the same path GinkgoKillerModel returns,
        // so both texture lookups name one image.
        return new ResourceLocation("illageart", "textures/entity/ginkgo_killer.png");
    }
    
    @Override
    public void m_7392_(GinkgoKillerEntity entity, float entityYaw, float partialTick, 
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 应用缩放
        float scale = 1.0f; // 调整缩放为1.0
        poseStack.m_85841_(scale, scale, scale);
        
        // The scale is applied before this call, so the parent receives the adjusted pose stack.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
    
    @Override
    protected float getDeathMaxRotation(GinkgoKillerEntity animatable) {
        return 0; // 死亡时不旋转
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // The cast requires a GinkgoKillerEntity; any other GeoAnimatable throws
        // ClassCastException.
        return m_5478_((GinkgoKillerEntity) animatable);
    }
}
