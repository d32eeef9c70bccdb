/*
 * Renders the disguised vindicator on the vanilla illager model and changes its look by entity
 * state. While isDisguised is true it uses the villager-style texture, otherwise the real one.
 * While disguised or transforming, the model shrinks to 0.95 and the hand layer draws nothing.
 * Outside those states, a custom hand layer draws the main-hand item only when it matches one item
 * type, shifting it further and enlarging it in the attacking arm pose.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.DisguisedVindicatorEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class DisguisedVindicatorRenderer extends IllagerRenderer<DisguisedVindicatorEntity> {
    // 伪装状态的纹理：使用村民纹理
    private static final ResourceLocation DISGUISE_TEXTURE = new ResourceLocation(
        "illageart", "textures/entity/villager.png");
    
    // 真实状态的纹理
    private static final ResourceLocation REAL_TEXTURE = new ResourceLocation(
        "illageart", "textures/entity/disguised_vindicator.png");
    
    public DisguisedVindicatorRenderer(EntityRendererProvider.Context context) {
        // The illager model is baked from the f_171211_ layer, and 0.5F is passed to the illager
        // renderer as its shadow radius.
        super(context, new IllagerModel<>(context.m_174023_(ModelLayers.f_171211_)), 0.5F);

        this.m_115326_(new ItemInHandLayer<DisguisedVindicatorEntity, IllagerModel<DisguisedVindicatorEntity>>(this, context.m_234598_()) {
            @Override
            public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, DisguisedVindicatorEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
                // 伪装和转换状态下都不显示手持物品
                if (entity.isDisguised() || entity.isTransforming()) {
                    return;
                }
                
                ItemStack mainHand = entity.m_21205_();
                // Empty stacks and every other item are skipped, so nothing is drawn in the hand
                // unless the stack holds the one item checked here.
                if (!mainHand.m_41619_() && mainHand.m_150930_(Items.f_42383_)) {
                    // 渲染主手物品
                    poseStack.m_85836_();
                    // The attacking pose shifts the item by 0.15 on y and -0.1 on z and scales it
                    // by 1.1. Any other arm pose uses a smaller 0.05 and -0.05 shift with no
                    // scaling.
                    if (entity.m_6768_() == AbstractIllager.IllagerArmPose.ATTACKING) {
                        poseStack.m_252880_(0.0F, 0.15F, -0.1F); // 向前移动
                        poseStack.m_85841_(1.1F, 1.1F, 1.1F); // 放大物品模型
                    } else {
                        poseStack.m_252880_(0.0F, 0.05F, -0.05F); // 稍微前移
                    }
                    super.m_6494_(poseStack, bufferSource, packedLight, entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
                    // This call pairs with the m_85836_ at the top of this branch; both run only
                    // when the item is actually drawn.
                    poseStack.m_85849_();
                }
            }
        });
    }
    
    @Override
    public ResourceLocation m_5478_(DisguisedVindicatorEntity entity) {
        // Only isDisguised picks the texture, so an entity that is transforming but no longer
        // disguised already shows REAL_TEXTURE while still shrunk and without its item.
        return entity.isDisguised() ? DISGUISE_TEXTURE : REAL_TEXTURE;
    }
    
    @Override
    protected void m_7546_(DisguisedVindicatorEntity entity, PoseStack poseStack, float partialTickTime) {
        // 伪装和转换状态下模型缩小到0.95（减小5%）
        float scale = (entity.isDisguised() || entity.isTransforming()) ? 0.95F : 1.0F;
        poseStack.m_85841_(scale, scale, scale);
    }
}
