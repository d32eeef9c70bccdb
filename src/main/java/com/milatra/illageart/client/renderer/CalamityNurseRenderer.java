/*
 * Draws CalamityNurseEntity with a vanilla IllagerModel, a 0.5 shadow and one fixed texture. It
 * also adds an ItemInHandLayer so that items the entity holds are drawn on the model.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.CalamityNurseEntity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class CalamityNurseRenderer extends IllagerRenderer<CalamityNurseEntity> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("illageart", "textures/entity/calamitynurse.png");

    public CalamityNurseRenderer(EntityRendererProvider.Context pContext) {
        // The model is baked from the ModelLayers field f_171146_ through the context, and the
        // third argument is the shadow radius.
        super(pContext, new IllagerModel(pContext.m_174023_(ModelLayers.f_171146_)), 0.5F);

        // 添加手持物品图层
        this.m_115326_(new ItemInHandLayer(this, pContext.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(CalamityNurseEntity pEntity) {
        return TEXTURE;
    }
}
