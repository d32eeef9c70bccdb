/*
 * Draws SyringeEntity as the item from IllageArt.syringe rather than with a model of its own. Each
 * frame it lifts the item 0.15, turns it toward the camera, spins it about Z by 20 degrees per
 * tick and shrinks it to 0.8. It then hands a fresh ItemStack to the item renderer in the ground
 * display context.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.entity.SyringeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class SyringeRenderer extends EntityRenderer<SyringeEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/syringe.png");

    private final ItemRenderer itemRenderer;

    public SyringeRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The item renderer is taken from the context once and reused for every frame.
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(SyringeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Every transform after this is undone by m_85849_ at the end. The spin below uses
        // whole-tick integer math with no partialTicks term, so it steps 20 degrees per tick; at
        // tick 25, 25 × 20 = 500 and 500 % 360 = 140 degrees.
        poseStack.m_85836_();

        // 向上平移0.15个单位
        poseStack.m_85837_(0.0D, 0.15D, 0.0D);

        // 朝向相机
        poseStack.m_252781_(this.f_114476_.m_253208_());

        // 绕Z轴旋转，角度是存在时间的20倍
        poseStack.m_252781_(Axis.f_252403_.m_252977_(entity.f_19797_ * 20 % 360));

        // 缩小模型大小
        poseStack.m_85841_(0.8F, 0.8F, 0.8F);

        // 渲染物品模型
        this.itemRenderer.m_269128_(
                new ItemStack(IllageArt.syringe.get()),
                ItemDisplayContext.GROUND,
                packedLight,
                OverlayTexture.f_118083_,
                poseStack,
                buffer,
                entity.m_9236_(),
                entity.m_19879_()
        );

        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(SyringeEntity entity) {
        return TEXTURE;
    }
}
