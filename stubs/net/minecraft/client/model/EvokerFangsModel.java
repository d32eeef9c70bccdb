// Stand-in for Minecraft's EvokerFangsModel (host), only what the mod uses.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

public class EvokerFangsModel<T extends Entity> extends HierarchicalModel<T> {
    private final ModelPart upperJaw;
    private final ModelPart lowerJaw;

    public EvokerFangsModel(ModelPart root) {
        super(root);
        upperJaw = root.m_171324_("upper_jaw");
        lowerJaw = root.m_171324_("lower_jaw");
    }

    /** createBodyLayer: a base and two jaws. */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("base", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(0, 0, 0, 10, 12, 10), PartPose.offset(-5, 24, -5));
        root.m_171599_("upper_jaw", CubeListBuilder.m_171558_().m_171514_(40, 0).m_171481_(0, 0, 0, 4, 14, 8), PartPose.offset(1.5F, 24, -4));
        root.m_171599_("lower_jaw", CubeListBuilder.m_171558_().m_171514_(40, 0).m_171480_().m_171481_(0, 0, 0, 4, 14, 8), PartPose.offset(-1.5F, 24, 4));
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    /** setupAnim: limbSwing is the bite's progress, 0 to 1; the jaws open over its first half. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Minecraft eases this as one minus the cube of the clamped value, so the jaws start wide
        // and then close, and it also raises the base and jaws; this stub opens them linearly from
        // closed and moves nothing.
        float open = Math.min(limbSwing * 2.0F, 1.0F) * 0.35F * (float) Math.PI;
        upperJaw.zRot = (float) Math.PI - open;
        lowerJaw.zRot = (float) Math.PI + open;
    }
}
