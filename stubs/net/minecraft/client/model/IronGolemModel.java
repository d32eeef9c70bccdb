// Stand-in for Minecraft's IronGolemModel (host), only what the mod uses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * There is no setupAnim override, so the head and legs never move, unlike Minecraft's
 * IronGolemModel, whose head also carries a second box for the nose that is not built here.
 */
public class IronGolemModel<T extends IronGolem> extends HierarchicalModel<T> {
    public IronGolemModel(ModelPart root) {
        super(root);
    }

    /** createBodyLayer: head, wide body, long arms and two legs. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4, -12, -5.5F, 8, 10, 8), PartPose.offset(0, -7, -2));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 40).m_171481_(-9, -2, -6, 18, 12, 11), PartPose.offset(0, -7, 0));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(60, 21).m_171481_(-13, -2.5F, -3, 4, 30, 6), PartPose.offset(0, -7, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(60, 58).m_171481_(9, -2.5F, -3, 4, 30, 6), PartPose.offset(0, -7, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(37, 0).m_171481_(-3.5F, -3, -3, 6, 16, 5), PartPose.offset(-4, 11, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(60, 0).m_171480_().m_171481_(-3.5F, -3, -3, 6, 16, 5), PartPose.offset(5, 11, 0));
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }
}
