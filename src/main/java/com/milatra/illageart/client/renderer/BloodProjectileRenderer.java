/*
 * Draws BloodProjectileEntity with the vanilla bat model and its own texture in two passes, a
 * red-tinted one and a paler one through a second render type. Both passes happen inside a pushed
 * pose that is popped before the base EntityRenderer call.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.BloodProjectileEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.BatModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class BloodProjectileRenderer extends EntityRenderer<BloodProjectileEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/bloodprojectile.png");
    private final BatModel model;

    public BloodProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new BatModel(context.m_174023_(ModelLayers.f_171265_));
    }

    @Override
    public void m_7392_(BloodProjectileEntity entity, float yaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {

        // Keeps the downward shift and the scale local to this draw.
        poseStack.m_85836_();

        // 调整模型位置和大小
        poseStack.m_85837_(0, -0.5, 0);
        // The scale follows f_19797_ alone, without partialTicks, and swings from 0.6 to 0.8; at 0
        // it is 0.7, and near 5 it is about 0.8.
        float scale = 0.7f + 0.1f * (float)Math.sin(entity.f_19797_ * 0.3f);
        poseStack.m_85841_(scale, scale, scale);

        // 主渲染
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110452_(TEXTURE));
        // A tint of 1, 0, 0 keeps only the red channel of the texture; the second pass uses 1,
        // 0.2, 0.2, so it comes out slightly lighter.
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                1.0f, 0.0f, 0.0f, 1.0f);

        // 发光层（使用emissive渲染类型）
        VertexConsumer glowConsumer = buffer.m_6299_(RenderType.m_110488_(TEXTURE));
        model.m_7695_(poseStack, glowConsumer, packedLight, OverlayTexture.f_118083_,
                1.0f, 0.2f, 0.2f, 1.0f);

        poseStack.m_85849_();

        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BloodProjectileEntity entity) {
        return TEXTURE;
    }
}
