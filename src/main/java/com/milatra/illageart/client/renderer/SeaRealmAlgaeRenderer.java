/*
 * Draws SeaRealmAlgaeEntity through GeckoLib with SeaRealmAlgaeModel, enlarges it 1.4 times on the
 * pose stack before the GeckoLib render runs, and answers texture lookups with one shared
 * constant.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.SeaRealmAlgaeEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SeaRealmAlgaeRenderer extends GeoEntityRenderer<SeaRealmAlgaeEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/sea_realm_algae.png");

    public SeaRealmAlgaeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SeaRealmAlgaeModel());
        this.f_114477_ = 0.4F; // 阴影大小
    }

    @Override
    public ResourceLocation m_5478_(SeaRealmAlgaeEntity animatable) {
        return TEXTURE;
    }

    /**
     * The scale goes on the pose stack before super.m_7392_, so it multiplies into every GeckoLib
     * transform of the model; a model one block tall is drawn 1.4 blocks tall.
     */
    @Override
    public void m_7392_(SeaRealmAlgaeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 实体缩放比例
        float scale = 1.4F;

        // 应用缩放
        poseStack.m_85841_(scale, scale, scale);

        // 调用父类渲染方法
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /**
     * The cast means any animatable that is not a SeaRealmAlgaeEntity throws ClassCastException;
     * otherwise this returns the same TEXTURE as m_5478_.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((SeaRealmAlgaeEntity) animatable);
    }
}
