/*
 * Renders SpitterEntity with the vanilla illager model and its own texture, plus two layers keyed
 * on getSpitChargeTime(). A held-item layer draws only while the charge time is zero or below. An
 * overlay draws only while it is above zero. Each frame therefore shows either the weapon or a
 * pulsing translucent copy of the body, never both.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.SpitterEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SpitterRenderer extends IllagerRenderer<SpitterEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/spitter.png");

    public SpitterRenderer(EntityRendererProvider.Context context) {
        // The final 0.5F is the shadow radius passed to IllagerRenderer.
        super(context, new IllagerModel<>(context.m_174023_(ModelLayers.f_171211_)), 0.5F);
        this.m_115326_(new ItemInHandLayer<SpitterEntity, IllagerModel<SpitterEntity>>(this, context.m_234598_()) {
            @Override
            public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, SpitterEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                // 如果正在充能唾液，则不渲染武器
                if (entity.getSpitChargeTime() <= 0) {
                    super.m_6494_(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
                }
            }
        });
        this.m_115326_(new SpitChargeLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(SpitterEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(SpitterEntity entity, PoseStack poseStack, float partialTickTime) {
        // A scale of 1.0 leaves the model at its default size.
        float scale = 1.0F;
        poseStack.m_85841_(scale, scale, scale);
    }

    @OnlyIn(Dist.CLIENT)
    private static class SpitChargeLayer extends RenderLayer<SpitterEntity, IllagerModel<SpitterEntity>> {
        /**
         * Same path as the renderer's TEXTURE, so the overlay redraws the body texture with a
         * varying alpha.
         */
        private static final ResourceLocation CHARGE_TEXTURE = new ResourceLocation("illageart", "textures/entity/spitter.png");
        /**
         * A separate model instance is baked from the client's model set when the layer is built,
         * so this layer's pose setup call changes only this instance and not the renderer's own
         * model.
         */
        private final IllagerModel<SpitterEntity> model = new IllagerModel<>(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171211_));

        public SpitChargeLayer(SpitterRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, SpitterEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            if (entity.getSpitChargeTime() > 0) {
                // Alpha swings between 0 and 1 with a period of about 2π / 0.3 ≈ 21 ticks: tick 5
                // gives 0.5 + 0.5 × sin 1.5 ≈ 1.0, and tick 15 gives 0.5 + 0.5 × sin 4.5 ≈ 0.01.
                float alpha = 0.5F + 0.5F * (float)Math.sin(entity.f_19797_ * 0.3F);
                VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_234338_(CHARGE_TEXTURE));
                // The overlay is posed like the body under it.
                this.model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
                // The colour channels stay at 1, so the texture colour is unchanged and only alpha
                // carries the pulse.
                this.model.m_7695_(poseStack, vertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
            }
        }
    }
}
