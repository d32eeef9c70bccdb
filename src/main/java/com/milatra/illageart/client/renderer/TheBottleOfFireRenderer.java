/*
 * Draws thrown item projectiles with the standard ThrownItemRenderer, at a scale of 1.0 and with
 * full brightness turned on.
 */
package com.milatra.illageart.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;

public class TheBottleOfFireRenderer extends ThrownItemRenderer<ThrowableItemProjectile> {

    public TheBottleOfFireRenderer(EntityRendererProvider.Context pContext) {
        // Passes the scale 1.0 and the full-brightness flag to the parent, so the thrown item
        // keeps its normal size and is not darkened by the light around it.
        super(pContext, 1.0F, true);
    }
}
