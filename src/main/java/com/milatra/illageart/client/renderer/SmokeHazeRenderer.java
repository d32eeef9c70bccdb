/*
 * Renders SmokeHazeEntity through GeckoLib with SmokeHazeModel. It enlarges the model slightly
 * when the entity's m_20145_ check is true, and it removes the death tilt so the haze stays
 * upright while dying.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.SmokeHazeEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SmokeHazeRenderer extends GeoEntityRenderer<SmokeHazeEntity> {

    public SmokeHazeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SmokeHazeModel());
        this.f_114477_ = 0.6F; // 阴影大小
    }

    @Override
    public ResourceLocation m_5478_(SmokeHazeEntity animatable) {
        // Allocates a new ResourceLocation on every call rather than holding a constant.
        return new ResourceLocation("illageart", "textures/entity/smoke_haze.png");
    }

    @Override
    public void m_7392_(SmokeHazeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 实体缩放比例
        float scale = 1.0F;

        // 应用缩放
        poseStack.m_85841_(scale, scale, scale);

        // The 1.0 scale above changes nothing, so when this check passes the model is drawn at
        // exactly 1.02 times its size.
        if (entity.m_20145_()) {
            poseStack.m_85841_(1.02F, 1.02F, 1.02F);
        }

        // 调用父类渲染方法
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
    /**
     * GeckoLib scales its death rotation by this value; returning 0 keeps the body from tipping
     * over as it dies.
     */
    @Override
    protected float getDeathMaxRotation(SmokeHazeEntity animatable) {
        return 0.0F;
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((SmokeHazeEntity) animatable);
    }
}
