/*
 * Renders the grand archmage as an illager, using the stock illager model baked from
 * ModelLayers.f_171146_ and a 0.5 shadow radius. A held-item layer is added so the entity's hand
 * items show, and the skin always comes from one fixed texture.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.GrandArchmageEntity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class GrandArchmageRenderer extends IllagerRenderer<GrandArchmageEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart","textures/entity/grandarchmage.png");

    public GrandArchmageRenderer(EntityRendererProvider.Context context) {
        super(context, new IllagerModel<>(context.m_174023_(ModelLayers.f_171146_)), 0.5f);
        // Without this layer nothing the archmage holds is drawn; it uses the context's shared
        // item-in-hand renderer.
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(GrandArchmageEntity entity) {
        return TEXTURE;
    }
}
