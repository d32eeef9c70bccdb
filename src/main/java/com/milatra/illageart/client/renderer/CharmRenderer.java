/*
 * Renders CharmEntity with GeckoLib through a CharmModel, scaling the pose by 1.15 before handing
 * off to the library's m_7392_. It also answers texture lookups itself, and getTextureLocation
 * sends any GeoAnimatable through that same lookup.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.CharmEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CharmRenderer extends GeoEntityRenderer<CharmEntity> {

    public CharmRenderer(EntityRendererProvider.Context context) {
        super(context, new CharmModel());
    }

    @Override
    public ResourceLocation m_5478_(CharmEntity entity) {
        return new ResourceLocation("illageart", "textures/entity/charm.png");
    }

    @Override
    public void m_7392_(CharmEntity entity, float entityYaw, float partialTick, PoseStack poseStack, 
                       MultiBufferSource buffer, int packedLight) {
        // All three arguments are 1.15, so the charm is enlarged evenly.
        poseStack.m_85841_(1.15F, 1.15F, 1.15F);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /**
     * The cast is unchecked, so passing a GeoAnimatable that is not a CharmEntity throws
     * ClassCastException.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((CharmEntity) animatable);
    }

}
