/*
 * Renders the leave golem through GeckoLib with the nested LeaveGolemModel and a 0.8 shadow radius
 * set in the constructor. The model supplies the geometry, texture and animation file locations
 * that GeckoLib loads for each frame.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.LeaveGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LeaveGolemRenderer extends GeoEntityRenderer<LeaveGolemEntity> {
    public LeaveGolemRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LeaveGolemModel());
        // 设置阴影大小
        this.f_114477_ = 0.8F;
    }
    /**
     * Public and static, so it can be built without a renderer instance. Each getter makes a new
     * ResourceLocation per call, always with the same path, so every leave golem shares one model,
     * skin and animation set.
     */
    public static class LeaveGolemModel extends GeoModel<LeaveGolemEntity> {

        @Override
        public ResourceLocation getModelResource(LeaveGolemEntity object) {
            return new ResourceLocation("illageart", "geo/leave_golem.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(LeaveGolemEntity object) {
            return new ResourceLocation("illageart", "textures/entity/leave_golem.png");
        }

        @Override
        public ResourceLocation getAnimationResource(LeaveGolemEntity object) {
            return new ResourceLocation("illageart", "animations/leave_golem.animation.json");
        }
    }
}
