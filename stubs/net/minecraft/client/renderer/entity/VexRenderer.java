// Stand-in for Minecraft's VexRenderer (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.VexModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vex;

public class VexRenderer extends MobRenderer<Vex, VexModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/illager/vex.png");
    private static final ResourceLocation CHARGING_TEXTURE = new ResourceLocation("textures/entity/illager/vex_charging.png");

    public VexRenderer(EntityRendererProvider.Context context) {
        // Unlike Minecraft, which draws a vex at full block light, no light override is made here.
        super(context, new VexModel(context.m_174023_(ModelLayers.VEX)), 0.3F);
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    /** getTextureLocation: its own look while charging. */
    @Override
    public ResourceLocation m_5478_(Vex entity) {
        return entity.m_34028_() ? CHARGING_TEXTURE : TEXTURE;
    }
}
