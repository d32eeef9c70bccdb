/*
 * Renders SoulBlazeProjectile through GeckoLib with a private nested model that returns three
 * shared constant paths. The renderer shrinks the model to 0.99 and lifts it 0.1 upward inside a
 * saved pose. Because the pose is restored afterward, the lift does not carry over to whatever is
 * drawn after the projectile.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.SoulBlazeProjectile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SoulBlazeProjectileRenderer extends GeoEntityRenderer<SoulBlazeProjectile> {
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/soul_blaze_projectile.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/soul_blaze_projectile.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/soul_blaze_projectile.animation.json");

    public SoulBlazeProjectileRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SoulBlazeProjectileModel());
        // Stores a GeckoLib render scale of 0.99 once for this renderer rather than applying a
        // scale on each frame.
        withScale(0.99F);
    }

    @Override
    public void m_7392_(SoulBlazeProjectile entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Paired with m_85849_ after the super call; if either call is removed, the 0.1 lift stays
        // on the stack for later rendering.
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.1, 0.0); // 抬高0.1个单位
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    /**
     * Static, so it holds no reference to the renderer; it reads the outer MODEL, TEXTURE and
     * ANIMATIONS constants.
     */
    private static class SoulBlazeProjectileModel extends GeoModel<SoulBlazeProjectile> {
        @Override
        public ResourceLocation getModelResource(SoulBlazeProjectile animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(SoulBlazeProjectile animatable) {
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(SoulBlazeProjectile animatable) {
            return ANIMATIONS;
        }
    }
}
