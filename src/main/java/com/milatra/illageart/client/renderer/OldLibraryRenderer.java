/*
 * Renders the old library with GeckoLib at 1.25 times its model size. The geometry, texture and
 * animation paths come from the nested OldLibraryModel. m_5478_ and the model each build the same
 * texture path separately, so both must change together. preRender applies the scale before
 * handing off to GeckoLib, and getRenderType selects RenderType.m_110458_ for the texture.
 * getTextureLocation routes GeckoLib's generic lookup through m_5478_.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.OldLibraryEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OldLibraryRenderer extends GeoEntityRenderer<OldLibraryEntity> {
    public OldLibraryRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new OldLibraryModel());
    }

    @Override
    public ResourceLocation m_5478_(OldLibraryEntity animatable) {
        // A new ResourceLocation is built on every call; the path matches OldLibraryModel.TEXTURE.
        return new ResourceLocation("illageart", "textures/entity/old_library.png");
    }

    @Override
    public void preRender(PoseStack poseStack, OldLibraryEntity animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        // Scaling before super.preRender means every later transform and bone is drawn 25% larger,
        // e.g. a 16-pixel-tall bone draws as 20 pixels.
        poseStack.m_85841_(1.25f, 1.25f, 1.25f);
        super.preRender(poseStack, animatable, model, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay,
                red, green, blue, alpha);
    }

    @Override
    public RenderType getRenderType(OldLibraryEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // Casts to OldLibraryEntity, so any other animatable throws ClassCastException.
        return this.m_5478_((OldLibraryEntity) animatable);
    }

    /**
     * Supplies fixed resources regardless of the entity, so every old library shares one model,
     * texture and animation.
     */
    public static class OldLibraryModel extends GeoModel<OldLibraryEntity> {
        private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/old_library.geo.json");
        private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/old_library.png");
        private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/old_library.animation.json");

        @Override
        public ResourceLocation getModelResource(OldLibraryEntity animatable) {
            return MODEL;
        }

        @Override
        public ResourceLocation getTextureResource(OldLibraryEntity animatable) {
            return TEXTURE;
        }

        @Override
        public ResourceLocation getAnimationResource(OldLibraryEntity animatable) {
            return ANIMATIONS;
        }
    }
}
