/*
 * Draws the ginkgo nut sprite through GeckoLib with GinkgoNutSpriteModel and a 0.2 shadow radius,
 * at 0.6 of model size. Each frame, m_7392_ scales the pose stack and rotates it by
 * f_114476_.m_253208_() before calling the parent render. getDeathMaxRotation returns 0, so dying
 * adds no tilt.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.GinkgoNutSpriteEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GinkgoNutSpriteRenderer extends GeoEntityRenderer<GinkgoNutSpriteEntity> {
    
    public GinkgoNutSpriteRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GinkgoNutSpriteModel());
        this.f_114477_ = 0.2F; // 设置阴影半径
    }

    @Override
    public ResourceLocation m_5478_(GinkgoNutSpriteEntity animatable) {
        // Builds a new ResourceLocation on each call with the same path GinkgoNutSpriteModel
        // returns, so both texture lookups name one image.
        return new ResourceLocation("illageart", "textures/entity/ginkgo_nut_sprite.png");
    }
    
    @Override
    public void m_7392_(GinkgoNutSpriteEntity entity, float entityYaw, float partialTick, 
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 应用缩放
        float scale = 0.6f; // 缩小到0.6倍
        poseStack.m_85841_(scale, scale, scale);
        
        // 让银杏坚果精灵面朝镜头
        poseStack.m_252781_(f_114476_.m_253208_());
        
        // Both the 0.6 scale and the rotation come before this call, so the parent draws with the
        // pose stack already adjusted.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
    
    @Override
    protected float getDeathMaxRotation(GinkgoNutSpriteEntity animatable) {
        return 0; // 死亡时不旋转
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // The cast requires a GinkgoNutSpriteEntity; any other GeoAnimatable throws
        // ClassCastException.
        return m_5478_((GinkgoNutSpriteEntity) animatable);
    }
}
