// Stand-in for Minecraft's BatModel (host), only what the mod uses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.ambient.Bat;

/**
 * The inherited empty setupAnim means the wings never flap, unlike Minecraft's BatModel.
 */
public class BatModel extends HierarchicalModel<Bat> {
    public BatModel(ModelPart root) {
        super(root);
    }

    /** createBodyLayer: head, body and two wings. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3, -3, -3, 6, 6, 6), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-3, 4, -3, 6, 12, 6), PartPose.f_171404_);
        root.m_171599_("right_wing", CubeListBuilder.m_171558_().m_171514_(42, 0).m_171481_(-12, 1, 1.5F, 10, 16, 1), PartPose.f_171404_);
        root.m_171599_("left_wing", CubeListBuilder.m_171558_().m_171514_(42, 0).m_171480_().m_171481_(2, 1, 1.5F, 10, 16, 1), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
