/*
 * Renders SwordAttackerEntity through GeckoLib with a private nested model. The model, texture and
 * animation paths are static constants shared by the renderer and the model, so both texture
 * lookups always agree.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.SwordAttackerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SwordAttackerRenderer extends GeoEntityRenderer<SwordAttackerEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/sword_attacker.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/sword_attacker.png");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/sword_attacker.animation.json");

    public SwordAttackerRenderer(EntityRendererProvider.Context renderManager) {
        // No scale or shadow value is set here, so GeckoLib's defaults apply.
        super(renderManager, new SwordAttackerModel());
    }

    @Override
    public ResourceLocation m_5478_(SwordAttackerEntity entity) {
        return TEXTURE;
    }

    /**
     * The cast means a non-SwordAttackerEntity animatable throws ClassCastException instead of
     * getting a texture.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((SwordAttackerEntity) animatable);
    }

    /**
     * Static nested class with no state of its own; each getter ignores its argument and returns
     * the outer constant.
     */
    private static class SwordAttackerModel extends GeoModel<SwordAttackerEntity> {
        @Override
        public ResourceLocation getModelResource(SwordAttackerEntity animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(SwordAttackerEntity animatable) {
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(SwordAttackerEntity animatable) {
            return ANIMATIONS;
        }
    }
}
