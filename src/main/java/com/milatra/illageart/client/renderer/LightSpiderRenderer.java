/*
 * Draws any Spider handed to it with the vanilla spider renderer and changes only the skin to the
 * light spider texture. It is typed on plain Spider, so it needs no custom entity class.
 */
package com.milatra.illageart.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SpiderRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Spider;

public class LightSpiderRenderer extends SpiderRenderer<Spider> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/lightspider.png");

    public LightSpiderRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(Spider spider) {
        return TEXTURE;
    }
}
