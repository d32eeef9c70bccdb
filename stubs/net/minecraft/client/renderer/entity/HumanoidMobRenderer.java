// Stand-in for Minecraft's HumanoidMobRenderer (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.world.entity.Mob;

/** A humanoid mob, drawn with the items in its hands. */
public abstract class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends MobRenderer<T, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
        // Only the held-item layer; Minecraft's also adds head and elytra layers.
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }
}
