/*
 * Draws the mimic through GeckoLib with a MimicModel and a 0.5 shadow radius set in the
 * constructor. A uniform enlargement is applied before the standard GeckoLib drawing.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.MimicEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MimicRenderer extends GeoEntityRenderer<MimicEntity> {
    public MimicRenderer(EntityRendererProvider.Context context) {
        super(context, new MimicModel());
        // 设置阴影大小
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(MimicEntity entityIn, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource bufferIn, int packedLightIn) {
        // 整体放大1.1倍
        poseStack.m_85841_(1.1F, 1.1F, 1.1F);
        // The scale is already on the caller's stack when super runs, so the whole model grows;
        // for example, a part 1.0 block wide draws 1.1 blocks wide.
        super.m_7392_(entityIn, entityYaw, partialTicks, poseStack, bufferIn, packedLightIn);
    }
}
