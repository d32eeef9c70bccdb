/*
 * Draws the wither decoy with the standard wither boss renderer and adds a lookup that returns the
 * plain wither texture for a WitherDecoyEntity.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.WitherDecoyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WitherBossRenderer;
import net.minecraft.resources.ResourceLocation;

public class WitherDecoyRenderer extends WitherBossRenderer {
    public WitherDecoyRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    /**
     * The path has no namespace, so ResourceLocation puts it in the minecraft namespace; the
     * entity is never read.
     */
    public ResourceLocation getTextureLocation(WitherDecoyEntity entity) {
        return new ResourceLocation("textures/entity/wither/wither.png");
    }
}
