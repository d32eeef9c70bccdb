/*
 * Draws Vex entities with everything inherited from VexRenderer except the texture, which m_5478_
 * replaces with one fixed file.
 */
package com.milatra.illageart.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VexRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vex;

public class AngerRenderer extends VexRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/anger.png");

    public AngerRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
    }

    /**
     * The argument is not read, so every Vex passed here gets the same texture.
     */
    @Override
    public ResourceLocation m_5478_(Vex pEntity) {
        return TEXTURE;
    }
}
