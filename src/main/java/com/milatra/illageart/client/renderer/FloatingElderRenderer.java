/*
 * Renders the floating elder on the vanilla witch model, with two textures chosen by
 * isTransformed. m_7392_ wraps the parent render in pose-stack calls that do three things. They
 * lower a sitting elder, play a 40-tick swell-and-shake while the transform timer runs, and add a
 * bob and a 1.15 enlargement once transformed. For transformed elders, m_7523_ replaces the
 * default rotation with a yaw turn and a pitch based on the target.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.FloatingElderEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.WitchModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class FloatingElderRenderer extends MobRenderer<FloatingElderEntity, WitchModel<FloatingElderEntity>> {
    private static final ResourceLocation NORMAL_TEXTURE = new ResourceLocation("illageart", "textures/entity/floating_elder.png");
    private static final ResourceLocation TRANSFORMED_TEXTURE = new ResourceLocation("illageart", "textures/entity/floating_elder_transformed.png");

    public FloatingElderRenderer(EntityRendererProvider.Context context) {
        super(context, new WitchModel<>(context.m_174023_(ModelLayers.f_171213_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(FloatingElderEntity entity) {
        return entity.isTransformed() ? TRANSFORMED_TEXTURE : NORMAL_TEXTURE;
    }
    
    @Override
    public void m_7392_(FloatingElderEntity entity, float entityYaw, float partialTicks, 
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // m_85836_ here and m_85849_ after super.m_7392_ enclose every adjustment below, so the
        // sitting, transform and float changes are bracketed around this one render call.
        poseStack.m_85836_();
        
        // 坐下时降低位置
        if (entity.isSitting()) {
            // The sitting check is independent of the transform and float branches, so a
            // transformed elder can sit and bob in the same frame.
            poseStack.m_85837_(0, -0.3, 0);
        }
        
        // 转换动画缩放效果 (40 ticks)
        if (entity.getTransformTimer() > 0) {
            // 计算转换动画进度 (0到1)
            float progress = 1.0f - (entity.getTransformTimer() - partialTicks) / 40.0f;
            // progress is 1 minus (timer - partialTicks) / 40. A timer of 40 at partialTicks 0
            // gives 0, a timer of 20 gives 0.5, and a timer of 1 at partialTicks 0.5 gives 0.9875.
            // The clamp catches timers above 40, such as 50, which gives -0.25 and becomes 0.
            progress = Mth.m_14036_(progress, 0.0f, 1.0f);
            
            // 缩放动画：先膨胀再收缩
            float scale = 1.0f + Mth.m_14031_(progress * 3.1415927f) * 0.3f;
            
            // 应用缩放
            poseStack.m_85841_(scale, scale, scale);
            
            // Y轴抖动效果
            float shake = Mth.m_14031_(progress * 3.1415927f * 2) * 0.1f;
            // shake uses m_14031_ at twice the angle of the scale term, with a 0.1 weight, and is
            // applied after the scale call.
            poseStack.m_252880_(0, shake, 0);
        }
        
        // 转换后的飘浮动画
        if (entity.isTransformed()) {
            // 轻微的上下飘浮
            float floatOffset = Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.1f) * 0.05f;
            // The offset is driven by f_19797_ plus partialTicks at 0.1 per tick and weighted by
            // 0.05, so it moves smoothly between ticks.
            poseStack.m_252880_(0, floatOffset, 0);
            
            // 稍微放大
            float scale = 1.15f;
            // When the transform timer is still running in the same frame, this 1.15 scale is
            // applied on top of the timer scale above.
            poseStack.m_85841_(scale, scale, scale);
        }
        
        // The parent render must stay inside the m_85836_/m_85849_ bracket so it draws with every
        // adjustment in place.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
    
    /**
     * Transformed elders skip super.m_7523_ entirely and get only the rotations below; all other
     * elders keep the parent's behaviour.
     */
    @Override
    protected void m_7523_(FloatingElderEntity entity, PoseStack poseStack, float ageInTicks, 
                           float rotationYaw, float partialTicks) {
        // 转换后的旋转
        if (entity.isTransformed()) {
            // 按身体朝向旋转
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
            
            // 如果有目标，按视线俯仰角倾斜
            if (entity.m_5448_() != null) {
                // Reached only when m_5448_ returns non-null. Without a target, a transformed
                // elder gets the yaw turn alone and no tilt.
                float headPitch = entity.m_5686_(partialTicks);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(headPitch));
            }
        } else {
            // 正常状态的默认旋转
            super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
        }
    }
    
    /**
     * Passes straight to the parent; any size change comes only from m_7392_.
     */
    @Override
    protected void m_7546_(FloatingElderEntity entity, PoseStack poseStack, float partialTickTime) {
        // 不进行额外缩放
        super.m_7546_(entity, poseStack, partialTickTime);
    }
}
