/*
 * Draws the plague infector with the vanilla illager model and one fixed texture. The model is
 * baked from layer ModelLayers.f_171146_, and 0.5F is passed as the third renderer argument.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.PlagueInfectorEntity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlagueInfectorRenderer extends IllagerRenderer<PlagueInfectorEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart",
            "textures/entity/plague_infector.png");

    public PlagueInfectorRenderer(EntityRendererProvider.Context context) {
        super(context, new IllagerModel(context.m_174023_(ModelLayers.f_171146_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(PlagueInfectorEntity entity) {
        // Every plague infector shares this texture whatever its state.
        return TEXTURE;
    }
}
