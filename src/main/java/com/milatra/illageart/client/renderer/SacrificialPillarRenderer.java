/*
 * Renders sacrificial pillars with GeckoLib. The texture is picked by each pillar's type, so one
 * model serves every variant. The constructor sets f_114477_ to 0.5f after super. getRenderType
 * draws with RenderType.m_110458_ for the chosen texture, and getTextureLocation sends GeckoLib's
 * lookups through the same variant logic.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.client.model.SacrificialPillarModel;
import com.milatra.illageart.entity.SacrificialPillarEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SacrificialPillarRenderer extends GeoEntityRenderer<SacrificialPillarEntity> {
    public SacrificialPillarRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SacrificialPillarModel());
        this.f_114477_ = 0.5f;
    }

    @Override
    public ResourceLocation m_5478_(SacrificialPillarEntity animatable) {
        // The type's name becomes part of the file name, giving
        // illageart:textures/entity/pillar_<name>.png. Every type therefore needs a matching
        // texture file, and a name with characters not allowed in a resource path will fail.
        String variant = animatable.getPillarType().name;
        return new ResourceLocation("illageart", "textures/entity/pillar_" + variant  + ".png");
    }

    @Override
    public RenderType getRenderType(SacrificialPillarEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // Casts to SacrificialPillarEntity, so any other animatable throws ClassCastException.
        return this.m_5478_((SacrificialPillarEntity) animatable);
    }
}
