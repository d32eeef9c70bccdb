/*
 * Reuses the vanilla allay renderer unchanged except for the skin, so any Allay handed to this
 * renderer is drawn with the holy spirit texture.
 */
package com.milatra.illageart.client.renderer;

import net.minecraft.client.renderer.entity.AllayRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.allay.Allay;

public class HolySpiritRenderer extends AllayRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/holy_spirit.png");

    public HolySpiritRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(Allay entity) {
        return TEXTURE;
    }
}
