/*
 * Renders with the vanilla evoker renderer and model and changes only the texture: m_5478_ returns
 * the illageart firer image for any Evoker passed in.
 */
package com.milatra.illageart.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EvokerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Evoker;

public class FirerRenderer extends EvokerRenderer<Evoker> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/firer.png");

    public FirerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(Evoker entity) {
        return TEXTURE;
    }
}
