/*
 * Draws the zombie decoy with the standard zombie renderer and adds a lookup that returns the
 * plain zombie texture for a ZombieDecoyEntity.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.ZombieDecoyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.resources.ResourceLocation;

public class ZombieDecoyRenderer extends ZombieRenderer {
    public ZombieDecoyRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    /**
     * The path has no namespace, so ResourceLocation puts it in the minecraft namespace; the
     * entity is never read.
     */
    public ResourceLocation getTextureLocation(ZombieDecoyEntity entity) {
        return new ResourceLocation("textures/entity/zombie/zombie.png");
    }
}
