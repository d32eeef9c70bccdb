// Stand-in for Minecraft's RabbitRenderer (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.RabbitModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Rabbit;

public class RabbitRenderer extends MobRenderer<Rabbit, RabbitModel<Rabbit>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/rabbit/brown.png");

    public RabbitRenderer(EntityRendererProvider.Context context) {
        super(context, new RabbitModel<>(context.m_174023_(ModelLayers.RABBIT)), 0.3F);
    }

    @Override
    public ResourceLocation m_5478_(Rabbit entity) {
        // Always brown; Minecraft picks by the rabbit's variant and name.
        return TEXTURE;
    }
}
