/*
 * Reuses the vanilla rabbit renderer for the decoy. It adds a getTextureLocation overload for
 * RabbitDecoyEntity that returns a fixed brown rabbit texture in the default namespace.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.RabbitDecoyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RabbitRenderer;
import net.minecraft.resources.ResourceLocation;

public class RabbitDecoyRenderer extends RabbitRenderer {
    public RabbitDecoyRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public ResourceLocation getTextureLocation(RabbitDecoyEntity entity) {
        return new ResourceLocation("textures/entity/rabbit/brown.png");
    }
}
