// Stand-in for Minecraft's HierarchicalModel (host), only what the mod uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/** A model drawn as one tree of parts from its root. */
public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    /**
     * Minecraft leaves setupAnim abstract; here it is an empty default.
     */
    private final ModelPart root;

    protected HierarchicalModel(ModelPart root) {
        this.root = root;
    }

    /** setupAnim: the parts keep their rest pose unless the model says otherwise. */
    @Override
    public void m_6973_(E entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    /** renderToBuffer: the whole tree. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        root.render(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
