/*
 * Draws the disaster spring projectile with GeckoLib. A nested model class supplies fixed
 * geometry, texture and animation paths. The renderer scales the model by 1.1, shifts it by 0.1 on
 * y before each GeckoLib pre-render step, and disables death rotation. The renderer's m_5478_ and
 * the model's getTextureResource both return the same TEXTURE constant, so either lookup resolves
 * to one image.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.DisasterSpringProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DisasterSpringRenderer extends GeoEntityRenderer<DisasterSpringProjectile> {
    /**
     * The renderer and the nested model both read these constants, so editing a path here changes
     * it for both.
     */
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/disaster_spring.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/disaster_spring.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/disaster_spring.animation.json");
    
    public DisasterSpringRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DisasterSpringModel());
        // scale to 1.1x
        this.withScale(1.1F);
    }
    
    @Override
    public ResourceLocation m_5478_(DisasterSpringProjectile animatable) {
        return TEXTURE;
    }

    @Override
    public void preRender(PoseStack poseStack, DisasterSpringProjectile animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // offset y by 0.1
        poseStack.m_85837_(0.0, 0.1, 0.0);
        // The shift runs before super.preRender, so the parent receives the pose stack already
        // moved.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    protected float getDeathMaxRotation(DisasterSpringProjectile animatable) {
        // Returning zero keeps the projectile from tipping over when GeckoLib applies its death
        // rotation.
        return 0;
    }

    /**
     * Routes the GeckoLib-typed lookup through m_5478_; the cast throws ClassCastException if
     * anything other than a DisasterSpringProjectile is passed.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((DisasterSpringProjectile) animatable);
    }
    
    /**
     * Holds no state: every method ignores the animatable and returns a shared constant, so all
     * projectiles share one model, texture and animation file.
     */
    private static class DisasterSpringModel extends GeoModel<DisasterSpringProjectile> {
        @Override
        public ResourceLocation getModelResource(DisasterSpringProjectile animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(DisasterSpringProjectile animatable) {
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(DisasterSpringProjectile animatable) {
            return ANIMATIONS;
        }
    }
}
