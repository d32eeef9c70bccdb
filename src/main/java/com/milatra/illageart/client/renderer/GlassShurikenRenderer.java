/*
 * Draws a thrown glass shuriken by reusing the item renderer instead of a custom model. For each
 * frame it raises the pose slightly, turns it toward the camera, spins it by elapsed ticks, tilts
 * it and shrinks it. It then hands an ItemStack of the shuriken item to the item renderer in the
 * GROUND display context. All these transforms sit between a matching pair of poseStack calls, so
 * they stay out of whatever is drawn next.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.GlassShurikenEntity;
import com.milatra.illageart.item.ModItems;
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

public class GlassShurikenRenderer extends EntityRenderer<GlassShurikenEntity> {
    /**
     * Only returned by m_5478_; the shape and colours drawn in m_7392_ come from the shuriken
     * item's model passed to itemRenderer.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/item/glass_shuriken.png");

    // 统一大小常量（修改这里即可全局调整）
    private static final float SIZE = 0.6f;
    // 旋转速度配置
    private static final float ROTATION_SPEED = 30.0f; // 度/刻，可调整

    /**
     * Taken from the renderer context once in the constructor and reused on every frame.
     */
    private final ItemRenderer itemRenderer;

    public GlassShurikenRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(GlassShurikenEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // 位置微调
        poseStack.m_85837_(0, 0.15, 0);

        // 朝向摄像机
        poseStack.m_252781_(this.f_114476_.m_253208_());

        // 随时间持续旋转
        float yRotation = (entity.f_19797_ + partialTicks) * ROTATION_SPEED %360;
        // The angle grows by ROTATION_SPEED degrees per tick, and partialTicks smooths it between
        // ticks. For example, tick 13 plus 0.5 gives 13.5 * 30 = 405, and % 360 leaves 45 degrees,
        // so the angle stays small however old the entity is.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(yRotation));

        // 小角度倾斜
        poseStack.m_252781_(Axis.f_252529_.m_252977_(15));

        // 原版物品一致的大小缩放
        poseStack.m_85841_(SIZE, SIZE, SIZE);

        // 使用原版物品渲染
        itemRenderer.m_269128_(
                new ItemStack(ModItems.GLASS_SHURIKEN.get()),
                ItemDisplayContext.GROUND,
                packedLight,
                OverlayTexture.f_118083_,
                poseStack,
                buffer,
                entity.m_9236_(),
                entity.m_19879_()
        );

        // Pairs with the m_85836_ call at the top; without it, the offset, rotations and scale
        // above would carry into later rendering.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(GlassShurikenEntity entity) {
        return TEXTURE;
    }
}
