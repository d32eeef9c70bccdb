// Stand-in for Minecraft's AllayModel (host), only what the mod uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.animal.allay.Allay;

/**
 * There is no setupAnim override, so the parts keep their rest pose from the inherited empty one;
 * Minecraft's AllayModel animates the wings, arms and head.
 */
public class AllayModel extends HierarchicalModel<Allay> implements ArmedModel {
    private final ModelPart body;

    public AllayModel(ModelPart root) {
        super(root);
        body = root.m_171324_("body");
    }

    /** createBodyLayer: a head above a small body with two arms and two wings. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.5F, -5, -2.5F, 5, 5, 5), PartPose.offset(0, 19, 0));
        PartDefinition body = root.m_171599_("body",
                CubeListBuilder.m_171558_().m_171514_(0, 10).m_171481_(-1.5F, 0, -1, 3, 4, 2), PartPose.offset(0, 19, 0));
        body.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(23, 0).m_171481_(-0.75F, -0.5F, -1, 1, 4, 2), PartPose.offset(-1.75F, 0.5F, 0));
        body.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(23, 6).m_171481_(-0.25F, -0.5F, -1, 1, 4, 2), PartPose.offset(1.75F, 0.5F, 0));
        body.m_171599_("right_wing", CubeListBuilder.m_171558_().m_171514_(16, 14).m_171481_(0, 1, 0, 0, 5, 8), PartPose.offset(-0.5F, 0, 0.6F));
        body.m_171599_("left_wing", CubeListBuilder.m_171558_().m_171514_(16, 14).m_171480_().m_171481_(0, 1, 0, 0, 5, 8), PartPose.offset(0.5F, 0, 0.6F));
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override
    public void translateToHand(HumanoidArm arm, PoseStack poseStack) {
        body.translateAndRotate(poseStack);
        body.m_171324_(arm == HumanoidArm.LEFT ? "left_arm" : "right_arm").translateAndRotate(poseStack);
    }
}
