// Stand-in for Minecraft's BatRenderer (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.BatModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;

public class BatRenderer extends MobRenderer<Bat, BatModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/bat.png");

    public BatRenderer(EntityRendererProvider.Context context) {
        super(context, new BatModel(context.m_174023_(ModelLayers.f_171265_)), 0.25F);
    }

    @Override
    public ResourceLocation m_5478_(Bat entity) {
        return TEXTURE;
    }
}
