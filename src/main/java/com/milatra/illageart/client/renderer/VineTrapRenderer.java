/*
 * Client renderer for the vine trap entity. The constructor builds one thin plane model part and
 * keeps it. Every m_7392_ call draws that same part at the entity, using the trap texture and the
 * light value it is handed, and m_5478_ returns the same constant texture.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.VineTrapEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the vine trap as the net trap is drawn: one flat 16 by 16 square with no animation.
 */
public class VineTrapRenderer extends EntityRenderer<VineTrapEntity> {
    /**
     * Shared by the render type in m_7392_ and by m_5478_, so the two always name the same file.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/vinetrap.png");
    private final ModelPart basePlane;

    public VineTrapRenderer(EntityRendererProvider.Context context) {
        super(context);
        MeshDefinition mesh = new MeshDefinition();
        // Corner offsets of -8 with 16-unit extents put the square's middle on the entity's x and
        // z. The 0.0625 height keeps it a sixteenth of a unit thick.
        mesh.m_171576_().m_171599_("plane", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-8.0F, 0.0F, -8.0F, 16.0F, 0.0625F, 16.0F), PartPose.f_171404_);
        // The part is baked once, here, against a 64 by 64 texture size.
        this.basePlane = mesh.m_171576_().m_171583_(64, 64);
    }

    @Override
    public void m_7392_(VineTrapEntity entity, float yaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // Just above the ground, like the net, so the plane does not flicker with the block top.
        poseStack.m_85837_(0, 0.001, 0);
        this.basePlane.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110452_(TEXTURE)), packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(VineTrapEntity entity) {
        return TEXTURE;
    }
}
