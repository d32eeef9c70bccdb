/*
 * Renders BotanistEntity through GeckoLib with BotanistModel and hides the arms bone before each
 * draw.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.BotanistEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BotanistRenderer extends GeoEntityRenderer<BotanistEntity> {
    public BotanistRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BotanistModel());
    }

    /**
     * The bone is hidden on the shared model every frame, so no botanist drawn here shows arms; if
     * there is no bone named arms, ifPresent does nothing.
     */
    @Override
    public void m_7392_(BotanistEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 获取手臂骨骼并隐藏
        this.model.getBone("arms").ifPresent(bone -> bone.setHidden(true));

        // The push and pop around super leave the stack balanced for the caller.
        poseStack.m_85836_();
        // 调用父类的渲染方法
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
