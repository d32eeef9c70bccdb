/*
 * Reuses the vanilla skeleton renderer and changes only the texture: m_5478_ returns the illageart
 * firebower image for every AbstractSkeleton this renderer receives, whatever its subtype.
 */
package com.milatra.illageart.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.AbstractSkeleton;

public class FireBowerRenderer extends SkeletonRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/firebower.png");

    @Override
    public ResourceLocation m_5478_(AbstractSkeleton entity) {
        return TEXTURE;
    }

    public FireBowerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
