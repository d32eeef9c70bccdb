// Stand-in for Minecraft's AllayRenderer (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.AllayModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.allay.Allay;

public class AllayRenderer extends MobRenderer<Allay, AllayModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/allay/allay.png");

    public AllayRenderer(EntityRendererProvider.Context context) {
        super(context, new AllayModel(context.m_174023_(ModelLayers.ALLAY)), 0.4F);
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    /**
     * Vanilla fixes the allay's block light at 15, while this stub keeps the base's burning rule.
     */
    @Override
    public ResourceLocation m_5478_(Allay entity) {
        return TEXTURE;
    }
}
