/*
 * Renders the key holder as an illager whose skin follows its current form. Form 0 and any unknown
 * form use the light texture, form 1 uses the dark one, and form 2 alternates between them every
 * 100 ticks. A customized held-item layer draws hand items only while m_5912_() is true. m_7546_
 * slightly enlarges the model.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.KeyHolderEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class KeyHolderRenderer extends IllagerRenderer<KeyHolderEntity> {
    private static final ResourceLocation LIGHT_TEXTURE =
            new ResourceLocation("illageart", "textures/entity/keyholder_light.png");
    private static final ResourceLocation DARK_TEXTURE =
            new ResourceLocation("illageart", "textures/entity/keyholder_dark.png");
    private static final ResourceLocation SHIFTING_TEXTURE =
            new ResourceLocation("illageart", "textures/entity/keyholder.png");

    public KeyHolderRenderer(EntityRendererProvider.Context context) {
        super(context, new IllagerModel<>(context.m_174023_(ModelLayers.f_171146_)), 0.5f);
        // An anonymous subclass of the held-item layer lets the drawing be gated on the entity's
        // state each frame; when the check fails, the items are skipped for that frame only.
        this.m_115326_(new ItemInHandLayer<KeyHolderEntity, IllagerModel<KeyHolderEntity>>(this, context.m_234598_()) {
            @Override
            public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, KeyHolderEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                // 只在攻击状态下渲染手持物品
                if (entity.m_5912_()) {
                    super.m_6494_(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
                }
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(KeyHolderEntity entity) {
        int form = entity.getCurrentForm();

        switch (form) {
            case 0: // 光形态
                return LIGHT_TEXTURE;
            case 1: // 暗形态
                return DARK_TEXTURE;
            case 2: // 切换形态
                // 按时间交替光暗纹理
                return getShiftingTexture(entity, SHIFTING_TEXTURE);
            // Any form outside 0 to 2, such as a negative or newly added value, falls back to the
            // light skin instead of failing.
            default:
                return LIGHT_TEXTURE;
        }
    }

    private ResourceLocation getShiftingTexture(KeyHolderEntity entity, ResourceLocation defaultTexture) {
        // 根据时间选择一个基础纹理
        entity.getCurrentForm();
        // tickCount / 100 is integer division, so each skin holds for 100 ticks. Ticks 0 to 99
        // give 0, which is light. Ticks 100 to 199 give 1, which is dark. Ticks 200 to 299 give 2,
        // which is light again.
        int tickCount = entity.f_19797_;

        // 简单的 tick 基础动画
        if ((tickCount / 100) % 2 == 0) {
            return LIGHT_TEXTURE;
        } else {
            return DARK_TEXTURE;
        }

    }

    @Override
    protected void m_7546_(KeyHolderEntity entity, PoseStack poseStack, float partialTicks) {
        // 放大模型尺寸
        float scale = 1.02f;
        // A uniform factor on all axes; a model 2.0 blocks tall draws 2.04 blocks tall.
        poseStack.m_85841_(scale, scale, scale);

        if (!entity.m_20145_() && entity.m_20147_()) {
        }
    }

    @Override
    public void m_7392_(KeyHolderEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Both branches call super with the same arguments. The m_20145_() branch only wraps that
        // call in an extra m_85836_/m_85849_ pair.
        if (entity.m_20145_()) {
            poseStack.m_85836_();

            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

            poseStack.m_85849_();
        } else {
            // 非隐身状态，使用父类的正常渲染流程
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        }
    }
}
