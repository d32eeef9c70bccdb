/*
 * Renders the thunder judge through GeckoLib with the package-private ThunderJudgeModel.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ThunderJudgeRenderer extends GeoEntityRenderer<ThunderJudgeEntity> {

    public ThunderJudgeRenderer(EntityRendererProvider.Context context) {
        super(context, new ThunderJudgeModel());
        // Set after the parent constructor has run, so 0.8 replaces whatever value the parent gave
        // f_114477_.
        this.f_114477_ = 0.8F;
    }
}
