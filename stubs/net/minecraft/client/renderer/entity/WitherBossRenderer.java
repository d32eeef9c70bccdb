// Stand-in for Minecraft's WitherBossRenderer (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.WitherBossModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public class WitherBossRenderer extends MobRenderer<WitherBoss, WitherBossModel<WitherBoss>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/wither/wither.png");

    public WitherBossRenderer(EntityRendererProvider.Context context) {
        super(context, new WitherBossModel<>(context.m_174023_(ModelLayers.WITHER)), 1.0F);
    }

    @Override
    public ResourceLocation m_5478_(WitherBoss entity) {
        // Always this texture; Minecraft switches to the invulnerable one while spawning.
        return TEXTURE;
    }
}
