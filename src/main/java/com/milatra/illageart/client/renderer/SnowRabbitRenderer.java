/*
 * Draws SnowRabbitEntity through GeckoLib at 1.5 times size with a large, dark shadow. While
 * isCharging() is true, it offsets the model each frame along a smooth sine and cosine path so the
 * rabbit shakes.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.SnowRabbitEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SnowRabbitRenderer extends GeoEntityRenderer<SnowRabbitEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/snow_rabbit.png");

    public SnowRabbitRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SnowRabbitModel());
        this.f_114477_ = 1.0F; // 阴影大小
        this.f_114478_ = 0.8F; // 增加阴影透明度
    }

    @Override
    public ResourceLocation m_5478_(SnowRabbitEntity animatable) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(SnowRabbitEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 实体缩放比例
        float scale = 1.5F;

        // 应用缩放
        poseStack.m_85841_(scale, scale, scale);

        // 当雪兔进入充能状态时，添加微小的抖动效果
        if (entity.isCharging()) {
            // The phase adds partialTick to the tick count so the shake moves smoothly between
            // ticks: at tick 10 with partialTick 0 the phase is 3.0, giving offsets of about
            // 0.007, -0.015 and -0.050 before scaling.
            float shakeAmount = (entity.f_19797_ + partialTick) * 0.3F;
            // This translate comes after the 1.5 scale, so every offset is multiplied by 1.5; the
            // largest sideways swing is 0.05 × 1.5 = 0.075.
            poseStack.m_85837_(Math.sin(shakeAmount) * 0.05, Math.cos(shakeAmount * 0.7) * 0.03, Math.cos(shakeAmount) * 0.05);
        }

        // 调用父类渲染方法
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((SnowRabbitEntity) animatable);
    }
}
