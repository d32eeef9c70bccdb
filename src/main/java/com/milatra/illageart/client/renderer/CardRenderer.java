/*
 * Draws CardEntity through GeckoLib with a CardModel, lifting the pose by a fixed offset before
 * the library draws it.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.CardEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CardRenderer extends GeoEntityRenderer<CardEntity> {

    public CardRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CardModel());
    }

    @Override
    public void m_7392_(CardEntity entity, float entityYaw, float partialTick, PoseStack poseStack, 
                       MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // The 0.5 goes only in the middle argument; the m_85836_ call before and the m_85849_ call
        // after bracket it around this one entity's draw.
        poseStack.m_85837_(0, 0.5, 0);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
