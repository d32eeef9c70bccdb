/*
 * Draws the lightning arrow through GeckoLib with LightningArrowModel. It removes the shadow and
 * swaps the render type used for the model texture.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.LightningArrowEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LightningArrowRenderer extends GeoEntityRenderer<LightningArrowEntity> {
    public LightningArrowRenderer(EntityRendererProvider.Context context) {
        super(context, new LightningArrowModel());
        // A zero radius means no ground shadow is drawn under the arrow.
        this.f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(LightningArrowEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The render type is built from whatever texture GeckoLib passes in, so the model's
        // texture path still decides the image.
        return RenderType.m_234338_(texture);
    }
}
