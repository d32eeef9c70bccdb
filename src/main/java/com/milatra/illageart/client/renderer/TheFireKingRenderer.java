/*
 * Renders the fire king with a GeckoLib model and picks which arm bones are visible before each
 * draw, based on whether the entity is playing its spell animation. The visibility flags are set
 * on the renderer's shared model and then the parent draw runs, so each frame sets all three flags
 * again and no earlier state carries over.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.client.model.TheFireKingModel;
import com.milatra.illageart.entity.TheFireKingEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TheFireKingRenderer extends GeoEntityRenderer<TheFireKingEntity> {

    public TheFireKingRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TheFireKingModel());
    }

    @Override
    public void m_7392_(@NotNull TheFireKingEntity entity, float entityYaw, float partialTick,
                        @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int packedLight) {
        // If the model is null, no bone is touched, but drawing still goes on through the parent
        // call below.
        if (this.model != null) {
            // While casting, the joined arms bone is hidden and the separate RightArm and LeftArm
            // bones are shown; otherwise the reverse. A bone name missing from the model is
            // skipped by ifPresent.
            if (entity.isPerformingSpellAnimation()) {
                this.model.getBone("arms").ifPresent(bone -> bone.setHidden(true));
                this.model.getBone("RightArm").ifPresent(bone -> bone.setHidden(false));
                this.model.getBone("LeftArm").ifPresent(bone -> bone.setHidden(false));
            } else {
                this.model.getBone("arms").ifPresent(bone -> bone.setHidden(false));
                this.model.getBone("RightArm").ifPresent(bone -> bone.setHidden(true));
                this.model.getBone("LeftArm").ifPresent(bone -> bone.setHidden(true));
            }
        }
        // Must run after the visibility changes so that this frame uses them.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
