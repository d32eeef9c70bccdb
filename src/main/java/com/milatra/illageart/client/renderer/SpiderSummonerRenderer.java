/*
 * Renders SpiderSummonerEntity with SpiderSummonerModel. Before each draw, it sets which arm bones
 * are hidden based on whether the entity is playing its spell animation.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.client.model.SpiderSummonerModel;
import com.milatra.illageart.entity.SpiderSummonerEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SpiderSummonerRenderer extends GeoEntityRenderer<SpiderSummonerEntity> {
    public SpiderSummonerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SpiderSummonerModel());
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(@NotNull SpiderSummonerEntity entity, float entityYaw, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int packedLight) {
        // The hidden flags are written to the shared model object before super.m_7392_ reads them;
        // the instanceof test also rejects null, and ifPresent skips any bone the model lacks.
        if (model != null && model instanceof SpiderSummonerModel geoModel) {
            // 根据施法动画状态控制骨骼的显示/隐藏
            if (entity.isPerformingSpellAnimation()) {
                // 播放施法动画时，隐藏arms骨骼，显示RightArm和LeftArm骨骼
                geoModel.getBone("arms").ifPresent(bone -> bone.setHidden(true));
                // Only this branch writes RightArm and LeftArm; the other branch leaves them at
                // their last setting, and the arms bone is hidden in both cases.
                geoModel.getBone("RightArm").ifPresent(bone -> bone.setHidden(false));
                geoModel.getBone("LeftArm").ifPresent(bone -> bone.setHidden(false));
            } else {
                // 不播放施法动画时，同样隐藏arms骨骼
                geoModel.getBone("arms").ifPresent(bone -> bone.setHidden(true));
            }
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
