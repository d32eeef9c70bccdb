/*
 * Draws the rotating blade as one thin textured slab spun about one axis. The slab is baked once
 * in the constructor from a 2 by 16 by 16 cube on a 16 by 16 texture. Each frame it is centered at
 * half a block, rotated by an angle from the entity's tick count, and drawn. When the dispatcher's
 * m_114377_ flag is set, renderHitBox then outlines a red box within the same pose.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.RotatingBladeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

public class RotatingBladeRenderer extends EntityRenderer<RotatingBladeEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/rotatingblade.png");
    private final ModelPart bladeModel;

    public RotatingBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.m_171576_();

        // The cube starts at (-1, -0.1, -0.1) and is 2 wide by 16 by 16. Its final true argument
        // and the m_171480_ call both set options on this cube.
        partDefinition.m_171599_("blade",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171506_(-1.0F, -0.1F, -0.1F, 2.0F, 16.0F, 16.0F, true)
                        .m_171480_(),
                PartPose.f_171404_);

        // 16 by 16 is the texture size the UVs assume; the part is fetched back by the same
        // "blade" name it was added under.
        this.bladeModel = LayerDefinition.m_171565_(meshDefinition, 16, 16)
                .m_171564_()
                .m_171324_("blade");
    }

    @Override
    public void m_7392_(RotatingBladeEntity entity, float yaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // The finally block pops the pose even if drawing throws, keeping the stack balanced for
        // later entities.
        try {
            poseStack.m_85837_(0.5, 0.5, 0.5);
            // The angle is 45 degrees per tick plus the raw partial tick. For example, tick 3 with
            // partialTicks 0.5 gives 135.5 degrees.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(entity.f_19797_ * 45 + partialTicks));

            VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110470_(TEXTURE));
            this.bladeModel.m_104301_(poseStack, vertexConsumer, packedLight,
                    OverlayTexture.f_118083_);

            // Checked after the blade is drawn, so the outline shares the blade's translated and
            // rotated pose.
            if (Minecraft.m_91087_().m_91290_().m_114377_()) {
                renderHitBox(poseStack, buffer, entity);
            }
        } finally {
            poseStack.m_85849_();
        }
    }
    private void renderHitBox(PoseStack poseStack, MultiBufferSource buffer, RotatingBladeEntity entity) {
        // The box is 0.2 wide and 2 tall, shifted by the negated entity position with Y raised by
        // 0.5. For an entity at (10, 64, 5), X runs -10.1 to -9.9, Y -64.5 to -62.5 and Z -5.1 to
        // -4.9.
        AABB hitBox = new AABB(-0.1, -1.0, -0.1, 0.1, 1.0, 0.1)
                .m_82386_(-entity.m_20185_(), -entity.m_20186_() + 0.5, -entity.m_20189_());

        LevelRenderer.m_109646_(
                poseStack,
                buffer.m_6299_(RenderType.m_110504_()),
                hitBox,
                1.0F, 0.0F, 0.0F, 1.0F
        );
    }

    @Override
    public ResourceLocation m_5478_(RotatingBladeEntity entity) {
        return TEXTURE;
    }
}
