/*
 * Uses the vanilla BatRenderer as is; its only addition is an overload that maps a BatDecoyEntity
 * to the vanilla bat texture path.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.BatDecoyEntity;

import net.minecraft.client.renderer.entity.BatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class BatDecoyRenderer extends BatRenderer {
    public BatDecoyRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
    }
    public ResourceLocation getTextureLocation(final BatDecoyEntity entity) {
        return new ResourceLocation("textures/entity/bat.png");
    }
}
