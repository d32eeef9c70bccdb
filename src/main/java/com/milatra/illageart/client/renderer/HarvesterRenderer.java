/*
 * Renders the harvester as a humanoid mob built from a baked humanoid model layer, with a 0.5
 * shadow radius and one fixed texture. An armor layer is built from two more humanoid model layers
 * and the context's model manager. m_7546_ enlarges the body uniformly, and m_5936_ depends only
 * on the entity's current skill.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.HarvesterEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

public class HarvesterRenderer extends HumanoidMobRenderer<HarvesterEntity, HumanoidModel<HarvesterEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/harvester.png");

    public HarvesterRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        this.m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)), 
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)), context.m_266367_()));
    }

    @Override
    protected void m_7546_(HarvesterEntity entity, PoseStack poseStack, float partialTickTime) {
        // Uniform factor on all three axes; for example, a model 1.8 blocks tall draws 1.8 * 1.2 =
        // 2.16 blocks tall.
        float scaleFactor = 1.2f; // 1.2倍
        poseStack.m_85841_(scaleFactor, scaleFactor, scaleFactor);
    }

    @Override
    public ResourceLocation m_5478_(HarvesterEntity entity) {
        return TEXTURE;
    }

    @Override
    protected boolean m_5936_(HarvesterEntity entity) {
        // Skill 0 is the only value that gives false; any other skill id, including a negative
        // one, gives true.
        return entity.getCurrentSkill() != 0;
    }
}
