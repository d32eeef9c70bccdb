/*
 * Draws the pioneer with the vanilla illager model, scaled to 15/16 size, and a texture chosen by
 * each entity. The held-item layer is an anonymous subclass that skips the item whenever the
 * entity reports an arm pose. When that is true, nothing is held in hand visually. m_5478_ defers
 * to the entity, so texture changes such as levels are decided in entity code, not here.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.PioneerEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.IllagerRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PioneerRenderer extends IllagerRenderer<PioneerEntity> {
    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("illageart", "textures/entity/pioneer_level1.png");

    public PioneerRenderer(EntityRendererProvider.Context context) {
        // Bakes the model from layer ModelLayers.f_171211_; 0.5F is passed as the renderer's third
        // constructor argument.
        super(context, new IllagerModel(context.m_174023_(ModelLayers.f_171211_)), 0.5F);

        this.m_115326_(new ItemInHandLayer<PioneerEntity, IllagerModel<PioneerEntity>>(
                this,
                context.m_234598_()
        ) {
            @Override
            public void m_6494_(
                    PoseStack poseStack,
                    MultiBufferSource buffer,
                    int packedLight,
                    PioneerEntity entity,
                    float limbSwing,
                    float limbSwingAmount,
                    float partialTicks,
                    float ageInTicks,
                    float netHeadYaw,
                    float headPitch
            ) {
                // When isArmPose is true the call to super is skipped, so no held item is drawn
                // for that frame.
                if (!entity.isArmPose()) {
                    super.m_6494_(poseStack, buffer, packedLight, entity, limbSwing,
                            limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
                }
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(PioneerEntity entity) {
        // The entity decides its texture each frame, so it must never return null here.
        return entity.getTextureLocation();
    }

    @Override
    protected void m_7546_(PioneerEntity entity, PoseStack poseStack, float partialTickTime) {
        // 15/16 is 0.9375, so a model one block tall draws 0.9375 blocks tall.
        float scale = 15.0F / 16.0F;
        poseStack.m_85841_(scale, scale, scale);
    }
}
