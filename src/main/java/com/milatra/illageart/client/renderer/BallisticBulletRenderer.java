/*
 * Gives BallisticBulletEntity a renderer that adds no geometry of its own: m_7392_ only forwards
 * to EntityRenderer, and m_5478_ names a vanilla block texture.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.BallisticBulletEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class BallisticBulletRenderer extends EntityRenderer<BallisticBulletEntity> {
    private static final ResourceLocation EMPTY_TEXTURE =
            new ResourceLocation("minecraft", "textures/block/barrier.png");

    public BallisticBulletRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Forwards every argument unchanged, so whatever the base EntityRenderer draws still appears
     * and nothing is added to it.
     */
    @Override
    public void m_7392_(BallisticBulletEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 不渲染任何模型，只交给父类处理
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    /**
     * Returns the barrier block texture from the minecraft namespace for every bullet.
     */
    @Override
    public ResourceLocation m_5478_(BallisticBulletEntity entity) {
        return EMPTY_TEXTURE;
    }
}
