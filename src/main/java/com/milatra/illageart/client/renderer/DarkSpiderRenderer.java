/*
 * Renders spiders with the darkspider texture at an enlarged scale, reusing SpiderRenderer for the
 * model and the drawing itself.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.DarkSpiderEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SpiderRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Spider;

/**
 * Because the type parameter is Spider and not a mod entity, m_7392_ and m_5478_ accept any Spider
 * and give it this texture and scale.
 */
public class DarkSpiderRenderer extends SpiderRenderer<Spider> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/darkspider.png");

    public DarkSpiderRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * Draws the spider at 2.5 times its size.
     */
    @Override
    public void m_7392_(Spider entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight){
        // This m_85836_ and the m_85849_ after the super call bracket the 2.5 factor around this
        // one draw.
        poseStack.m_85836_();
        float scale = 2.5f;
        poseStack.m_85841_(scale, scale, scale);
        super.m_7392_(entity,yaw, partialTicks, poseStack, buffer,packedLight);
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(Spider entity) {
        // Returns the same texture for every Spider, whatever its state.
        return TEXTURE;
    }

}
