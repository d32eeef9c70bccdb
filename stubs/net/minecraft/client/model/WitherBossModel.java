// Stand-in for Minecraft's WitherBossModel (host), only what the mod uses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public class WitherBossModel<T extends WitherBoss> extends HierarchicalModel<T> {
    public WitherBossModel(ModelPart root) {
        super(root);
    }

    /** createBodyLayer: shoulders, ribcage and tail, and three heads. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("shoulders", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-10, 3.9F, -0.5F, 20, 3, 3), PartPose.f_171404_);
        // The ribcage is only the 3x10x3 spine here; vanilla also puts three rib boxes in this
        // part.
        root.m_171599_("ribcage", CubeListBuilder.m_171558_().m_171514_(0, 22).m_171481_(0, 0, 0, 3, 10, 3), PartPose.offset(-2, 6.9F, -0.5F));
        root.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(12, 22).m_171481_(0, 0, 0, 3, 6, 3), PartPose.offset(-2, 16.9F, 1.5F));
        root.m_171599_("center_head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4, -4, -4, 8, 8, 8), PartPose.f_171404_);
        root.m_171599_("right_head", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-4, -4, -4, 6, 6, 6), PartPose.offset(-8, 4, 0));
        root.m_171599_("left_head", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-4, -4, -4, 6, 6, 6), PartPose.offset(10, 4, 0));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
