/*
 * Draws a thrown boom candy as the item stack it carries rather than as a model. m_7392_ turns the
 * stack toward the camera, scales it to 0.8 and hands it to the ItemRenderer with the GROUND
 * display context. The constructor stores the ItemRenderer from its context and sets a small
 * shadow.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.item.BoomCandy;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BoomCandyRenderer extends EntityRenderer<BoomCandy.ThrownBoomCandy> {
    private final ItemRenderer itemRenderer;

    public BoomCandyRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.f_114477_ = 0.15F;  // 设置阴影半径
        this.f_114478_ = 0.75F;   // 设置阴影强度
    }

    @Override
    public void m_7392_(BoomCandy.ThrownBoomCandy entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // 渲染物品的朝向和旋转
        poseStack.m_252781_(this.f_114476_.m_253208_());

        // 设置物品大小
        poseStack.m_85841_(0.8F, 0.8F, 0.8F);

        // The stack is read from the entity on every frame, so if the entity's stack changes, what
        // is drawn changes with it.
        ItemStack stack = entity.m_7846_();

        // 渲染物品 - 使用GROUND显示上下文
        this.itemRenderer.m_269128_(
                stack,
                ItemDisplayContext.GROUND,
                packedLight,
                OverlayTexture.f_118083_,
                poseStack,
                buffer,
                entity.m_9236_(),
                entity.m_19879_()
        );

        // The pose is popped before super, so the rotation and the 0.8 scale do not reach the base
        // renderer.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BoomCandy.ThrownBoomCandy entity) {
        // 实际显示的纹理由物品本身决定
        return new ResourceLocation("illageart", "textures/item/boom_candy.png");
    }
}
