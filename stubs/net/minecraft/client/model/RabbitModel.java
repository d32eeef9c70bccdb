// Stand-in for Minecraft's RabbitModel (host), only what the mod uses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.animal.Rabbit;

/**
 * The inherited empty setupAnim gives no hop or head turn as in Minecraft's RabbitModel, which
 * also builds haunch and nose parts that are not made here.
 */
public class RabbitModel<T extends Rabbit> extends HierarchicalModel<T> {
    public RabbitModel(ModelPart root) {
        super(root);
    }

    /** createBodyLayer: body, head with ears, tail, hind feet and front legs. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3, -2, -10, 6, 5, 10), PartPose.offset(0, 19, 8));
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-2.5F, -4, -5, 5, 4, 5), PartPose.offset(0, 16, -1));
        head.m_171599_("right_ear", CubeListBuilder.m_171558_().m_171514_(52, 0).m_171481_(-2.5F, -9, -1, 2, 5, 1), PartPose.f_171404_);
        head.m_171599_("left_ear", CubeListBuilder.m_171558_().m_171514_(58, 0).m_171481_(0.5F, -9, -1, 2, 5, 1), PartPose.f_171404_);
        root.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(52, 6).m_171481_(-1.5F, -1.5F, 0, 3, 3, 2), PartPose.offset(0, 20, 7));
        root.m_171599_("right_hind_foot", CubeListBuilder.m_171558_().m_171514_(26, 24).m_171481_(-1, 5.5F, -3.7F, 2, 1, 7), PartPose.offset(-3, 17.5F, 3.7F));
        root.m_171599_("left_hind_foot", CubeListBuilder.m_171558_().m_171514_(8, 24).m_171481_(-1, 5.5F, -3.7F, 2, 1, 7), PartPose.offset(3, 17.5F, 3.7F));
        root.m_171599_("right_front_leg", CubeListBuilder.m_171558_().m_171514_(8, 15).m_171481_(-1, 0, -1, 2, 7, 2), PartPose.offset(-3, 17, -1));
        root.m_171599_("left_front_leg", CubeListBuilder.m_171558_().m_171514_(0, 15).m_171481_(-1, 0, -1, 2, 7, 2), PartPose.offset(3, 17, -1));
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }
}
