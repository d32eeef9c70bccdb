/*
 * Draws CallerEntity with a vanilla IllagerModel baked from the context, a 0.5 shadow and one
 * fixed texture, and adds no layers of its own.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.CallerEntity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.resources.ResourceLocation;

public class CallerRenderer extends IllagerRenderer<CallerEntity> {
    private static final ResourceLocation CALLER_TEXTURE =
            new ResourceLocation("illageart", "textures/entity/caller.png");

    public CallerRenderer(EntityRendererProvider.Context pContext) {
        super(pContext, new IllagerModel<>(pContext.m_174023_(ModelLayers.f_171161_)), 0.5F);
    }

    /**
     * Every CallerEntity gets CALLER_TEXTURE, since the argument is not read.
     */
    @Override
    public ResourceLocation m_5478_(CallerEntity pEntity) {
        return CALLER_TEXTURE;
    }
}
