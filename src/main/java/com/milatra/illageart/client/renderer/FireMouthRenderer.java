/*
 * Draws the fire mouth with the vanilla vex renderer and switches between two illageart textures
 * according to the vex's m_34028_ flag.
 */
package com.milatra.illageart.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VexRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vex;

public class FireMouthRenderer extends VexRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/firemouth.png");
    private static final ResourceLocation ANGRY_TEXTURE = new ResourceLocation("illageart", "textures/entity/firemouth_angry.png");

    public FireMouthRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
    
    @Override
    public ResourceLocation m_5478_(Vex entity) {
        // 根据Vex的冲锋状态选择不同的纹理
        return entity.m_34028_() ? ANGRY_TEXTURE : TEXTURE;
    }
}
