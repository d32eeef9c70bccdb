/*
 * Draws ShadowHandEntity with the vanilla evoker fangs model and a fixed texture. Each frame it
 * reads the entity's progress value from m_36936_ and draws nothing at zero. Over the last tenth
 * of the progress it shrinks the model to nothing. It then poses the model with that same progress
 * and submits it in full white.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.ShadowHandEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.EvokerFangsModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class ShadowHandRenderer extends EntityRenderer<ShadowHandEntity> {
    private static final ResourceLocation SHADOW_HAND_TEXTURE = new ResourceLocation("illageart", "textures/entity/shadow_hand.png");
    private final EvokerFangsModel<ShadowHandEntity> model;

    public ShadowHandRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new EvokerFangsModel<>(context.m_174023_(ModelLayers.f_171147_));
    }

    @Override
    public void m_7392_(ShadowHandEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        float animationProgress = entity.m_36936_(partialTicks);
        if (animationProgress == 0.0F) {
            return;
        }

        float scale = 2.0F;
        // 只在消失动画播放时应用缩放
        if (animationProgress > 0.9F) {
            float scaleFactor = (1.0F - animationProgress) / 0.1F;
            scale *= scaleFactor;
        }

        poseStack.m_85836_();

        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F - entity.m_146908_()));
        // X and Y are negated while Z keeps the positive scale; the later 0.5 scale halves this,
        // so a hand that is not shrinking is drawn at 2 × 0.5 = 1.
        poseStack.m_85841_(-scale, -scale, scale);

        poseStack.m_85837_(0.0, -0.626, 0.0);
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);

        // The progress is passed as the model's animation argument, so the pose tracks the same
        // value that drives the shrink.
        this.model.m_6973_(entity, animationProgress, 0.0F, 0.0F, 0.0F, 0.0F);

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(this.m_5478_(entity)));
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(ShadowHandEntity entity) {
        return SHADOW_HAND_TEXTURE;
    }
}
