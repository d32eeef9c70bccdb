/*
 * Draws BloodMoonProjectileEntity as one textured square turned toward the camera and spun on
 * three axes, with a pulsing pink tint at full light. m_7392_ positions and rotates the pose, then
 * renderGlowingPlane writes four vertices with that pose's matrices, and the pose is popped before
 * the base EntityRenderer runs.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.BloodMoonProjectileEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class BloodMoonProjectileRenderer extends EntityRenderer<BloodMoonProjectileEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("illageart", "textures/entity/blood_moon_projectile.png");

    private static final RenderType RENDER_TYPE = RenderType.m_110470_(TEXTURE);

    public BloodMoonProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.5F;  // 阴影半径
        this.f_114478_ = 0.7F;  // 阴影强度
    }

    @Override
    public void m_7392_(BloodMoonProjectileEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {

        // This push and the pop below keep the translation and rotations out of the base call and
        // any later use of the stack.
        poseStack.m_85836_();

        // 计算平面大小
        float size = entity.getSize() * entity.getVisualScale();
        // Raising by half the size centres the square at mid-height before it is rotated about
        // that centre.
        poseStack.m_252880_(0.0F, size / 2, 0.0F);

        // 始终面向相机（全息效果）
        poseStack.m_252781_(this.f_114476_.m_253208_());

        // 添加缓慢旋转
        float rotation = (entity.f_19797_ + partialTicks) * 3.0F;
        // Angles are f_19797_ plus partialTicks, times 3, then scaled by 1, 1.5 and 0.8; at 10
        // with partialTicks 0 that gives 30, 45 and 24 degrees, so the three spins drift out of
        // step.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotation));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation * 1.5F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotation * 0.8F));

        // 渲染发光平面
        renderGlowingPlane(poseStack, buffer, size);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Expects the pose already placed by m_7392_; writes one square with side length size, centred
     * on the local origin in the XY plane.
     */
    private void renderGlowingPlane(PoseStack poseStack, MultiBufferSource buffer, float size) {
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f poseMatrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234335_(TEXTURE, true));

        float halfSize = size / 2.0F;

        // 动态闪烁效果
        float pulse = 0.7F + 0.3F * (float) Math.sin(System.currentTimeMillis() * 0.003F);
        // pulse swings between 0.4 and 1.0 with the system clock, not the entity, so all these
        // projectiles pulse together; at 1.0 the colour is 255, 80, 100 and at 0.4 it is 102, 32,
        // 40.
        int r = (int)(255 * pulse);
        int g = (int)(80 * pulse);    // 更多绿色+蓝色 → 更亮的粉色
        int b = (int)(100 * pulse);
        int a = 240;                 // 透明度

        int packedLight = 0xF000F0;  // 全亮度

        // 平面顶点
        consumer.m_252986_(poseMatrix, -halfSize, halfSize, 0.0F)
                .m_6122_(r, g, b, a)
                .m_7421_(0.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normalMatrix, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        // Corners go top-left, top-right, bottom-right, bottom-left, and each gets the matching UV
        // corner and the same +Z normal.
        consumer.m_252986_(poseMatrix, halfSize, halfSize, 0.0F)
                .m_6122_(r, g, b, a)
                .m_7421_(1.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normalMatrix, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        consumer.m_252986_(poseMatrix, halfSize, -halfSize, 0.0F)
                .m_6122_(r, g, b, a)
                .m_7421_(1.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normalMatrix, 0.0F, 0.0F, 1.0F)
                .m_5752_();

        consumer.m_252986_(poseMatrix, -halfSize, -halfSize, 0.0F)
                .m_6122_(r, g, b, a)
                .m_7421_(0.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normalMatrix, 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(BloodMoonProjectileEntity entity) {
        return TEXTURE;
    }
}
