// Stand-in for Minecraft's EntityModelSet (host), only what the mod uses.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.AllayModel;
import net.minecraft.client.model.BatModel;
import net.minecraft.client.model.EvokerFangsModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.RabbitModel;
import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.VexModel;
import net.minecraft.client.model.WitchModel;
import net.minecraft.client.model.WitherBossModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The vanilla model layers, each built from the LayerDefinition its model declares. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /**
     * Only these layers exist here, and they are set once; vanilla loads every layer on resource
     * reload.
     */
    public EntityModelSet() {
        LayerDefinition illager = IllagerModel.createBodyLayer();
        LayerDefinition humanoid = HumanoidModel.createBodyLayer();
        for (ModelLayerLocation layer : List.of(ModelLayers.f_171146_, ModelLayers.f_171161_, ModelLayers.f_171211_)) {
            roots.put(layer, illager);
        }
        for (ModelLayerLocation layer : List.of(ModelLayers.f_171162_, ModelLayers.f_171164_, ModelLayers.f_171165_,
                ModelLayers.SKELETON, ModelLayers.ZOMBIE)) {
            // These five layers share one plain humanoid mesh here, while vanilla gives the player
            // sleeves and jacket, the armor layers inflated cubes and the skeleton thin limbs.
            roots.put(layer, humanoid);
        }
        roots.put(ModelLayers.f_171265_, BatModel.createBodyLayer());
        roots.put(ModelLayers.f_171147_, EvokerFangsModel.createBodyLayer());
        roots.put(ModelLayers.f_171213_, WitchModel.createBodyLayer());
        roots.put(ModelLayers.ALLAY, AllayModel.createBodyLayer());
        roots.put(ModelLayers.IRON_GOLEM, IronGolemModel.createBodyLayer());
        roots.put(ModelLayers.RABBIT, RabbitModel.createBodyLayer());
        roots.put(ModelLayers.SPIDER, SpiderModel.createBodyLayer());
        roots.put(ModelLayers.VEX, VexModel.createBodyLayer());
        roots.put(ModelLayers.WITHER, WitherBossModel.createBodyLayer());
    }

    /** bakeLayer: a fresh part tree of the layer. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.m_171564_();
    }
}
