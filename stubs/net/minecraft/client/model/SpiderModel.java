// Stand-in for Minecraft's SpiderModel (host), only what the mod uses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

/**
 * With no setupAnim the legs keep zero rotation and stick straight out sideways; Minecraft's
 * SpiderModel angles and spreads them each frame and turns the head.
 */
public class SpiderModel<T extends Entity> extends HierarchicalModel<T> {
    private static final String[] LEGS = {"hind", "middle_hind", "middle_front", "front"};

    public SpiderModel(ModelPart root) {
        super(root);
    }

    /** createBodyLayer: head, neck, abdomen and four legs a side. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(32, 4).m_171481_(-4, -4, -8, 8, 8, 8), PartPose.offset(0, 15, -3));
        root.m_171599_("body0", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3, -3, -3, 6, 6, 6), PartPose.offset(0, 15, 0));
        root.m_171599_("body1", CubeListBuilder.m_171558_().m_171514_(0, 12).m_171481_(-5, -4, -6, 10, 8, 12), PartPose.offset(0, 15, 9));
        for (int i = 0; i < LEGS.length; i++) {
            root.m_171599_("right_" + LEGS[i] + "_leg", CubeListBuilder.m_171558_().m_171514_(18, 0).m_171481_(-15, -1, -1, 16, 2, 2), PartPose.offset(-4, 15, 2 - i));
            root.m_171599_("left_" + LEGS[i] + "_leg", CubeListBuilder.m_171558_().m_171514_(18, 0).m_171480_().m_171481_(-1, -1, -1, 16, 2, 2), PartPose.offset(4, 15, 2 - i));
        }
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }
}
