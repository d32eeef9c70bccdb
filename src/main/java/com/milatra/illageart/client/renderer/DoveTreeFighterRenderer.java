/*
 * Draws the dove tree fighter through GeckoLib using DoveTreeFighterModel, with a fixed texture
 * and a 0.2 shadow radius. Each frame, m_7392_ scales the pose stack by SCALE and rotates it by
 * f_114476_.m_253208_() before handing off to the GeckoLib render.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.DoveTreeFighterEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * 鸽树战士渲染器
 */
public class DoveTreeFighterRenderer extends GeoEntityRenderer<DoveTreeFighterEntity> {
    
    /**
     * Same path as DoveTreeFighterModel's texture, so the renderer's m_5478_ and the model name
     * one image.
     */
    private static final ResourceLocation TEXTURE = 
        new ResourceLocation("illageart", "textures/entity/dove_tree_fighter.png");
    
    private static final ResourceLocation MODEL = 
        new ResourceLocation("illageart", "geo/dove_tree_fighter.geo.json");
    
    private static final ResourceLocation ANIMATION = 
        new ResourceLocation("illageart", "animations/dove_tree_fighter.animation.json");
    
    // 原始尺寸
    private static final float SCALE = 1.0F;
    
    // 阴影半径
    private static final float SHADOW_RADIUS = 0.2F;
    
    public DoveTreeFighterRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DoveTreeFighterModel());
        // f_114477_ is set once here from SHADOW_RADIUS and not touched again in this class.
        this.f_114477_ = SHADOW_RADIUS;
    }
    
    @Override
    public ResourceLocation m_5478_(DoveTreeFighterEntity animatable) {
        return TEXTURE;
    }
    
    @Override
    public void m_7392_(DoveTreeFighterEntity entity, float entityYaw, float partialTick, 
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 应用缩放
        poseStack.m_85841_(SCALE, SCALE, SCALE);
        
        // 让鸽树战士面朝镜头
        poseStack.m_252781_(f_114476_.m_253208_());
        
        // The scale and rotation both come before this call, so the parent draws with the pose
        // stack as adjusted above.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // The cast requires a DoveTreeFighterEntity; any other GeoAnimatable throws
        // ClassCastException.
        return m_5478_((DoveTreeFighterEntity) animatable);
    }
}
