/*
 * Draws the net trap as one textured square lying flat on the ground. The square is built once in
 * the constructor from a 16 by 1/16 by 16 cube on a 64 by 64 texture. It is drawn every frame with
 * the entity's own position and no rotation. The yaw and partial-tick arguments are ignored, so
 * the net never turns or animates.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.NetTrapEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class NetTrapRenderer extends EntityRenderer<NetTrapEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/nettrap.png");
    private final ModelPart basePlane;

    public NetTrapRenderer(EntityRendererProvider.Context context) {
        super(context);

        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The cube spans -8 to 8 on X and Z, a 16-pixel square centered on the entity, and is
        // 0.0625 pixels thick from Y 0 upward.
        root.m_171599_("plane",
                CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171481_(-8.0F, 0.0F, -8.0F, 16.0F, 0.0625F, 16.0F),
                PartPose.f_171404_);
        // 64 by 64 is the texture size the UVs are laid out against. The texture file must match
        // it, or the image will be stretched or cropped.
        this.basePlane = root.m_171583_(64, 64);
    }

    @Override
    public void m_7392_(NetTrapEntity entity, float yaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // Lifts the plane by 0.001 so it does not sit exactly in the top surface of the block
        // below and flicker against it.
        poseStack.m_85837_(0, 0.001, 0);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110452_(TEXTURE));
        this.basePlane.m_104301_(poseStack, consumer, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(NetTrapEntity entity) {
        return TEXTURE;
    }
}
