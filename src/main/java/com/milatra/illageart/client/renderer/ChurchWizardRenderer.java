/*
 * Renders ChurchWizardEntity with the game's illager renderer and model, swapping in its own
 * texture and adding a held-item layer.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.ChurchWizardEntity;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class ChurchWizardRenderer extends IllagerRenderer<ChurchWizardEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/churchwizard.png");

    public ChurchWizardRenderer(EntityRendererProvider.Context context) {
        // The IllagerModel is baked through context.m_174023_ from layer ModelLayers.f_171146_,
        // and 0.5F is passed as the superclass's third constructor argument.
        super(context, new IllagerModel(context.m_174023_(ModelLayers.f_171146_)), 0.5F);
        // Adds an ItemInHandLayer built with context.m_234598_(), so items the wizard holds are
        // drawn with the model.
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(ChurchWizardEntity entity) {
        return TEXTURE;
    }

}
