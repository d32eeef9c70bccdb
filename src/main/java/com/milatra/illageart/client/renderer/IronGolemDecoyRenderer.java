/*
 * Draws the iron golem decoy through the stock iron golem renderer. The one added member returns
 * the vanilla iron golem texture path in the default namespace.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.IronGolemDecoyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.resources.ResourceLocation;

public class IronGolemDecoyRenderer extends IronGolemRenderer {

    public IronGolemDecoyRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public ResourceLocation getTextureLocation(IronGolemDecoyEntity entity) {
        return new ResourceLocation("textures/entity/iron_golem/iron_golem.png");
    }
}
