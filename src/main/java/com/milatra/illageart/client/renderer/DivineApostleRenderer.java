/*
 * Draws the divine apostle with GeckoLib, picking one of four textures from the entity's texture
 * index. A nested model supplies the fixed geometry and animation files. m_5478_ is the texture
 * source here: the nested model's getTextureResource returns null, and getTextureLocation forwards
 * to m_5478_.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.DivineApostleEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DivineApostleRenderer extends GeoEntityRenderer<DivineApostleEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("illageart", "geo/divine_apostle.geo.json");
    private static final ResourceLocation ANIMATIONS = new ResourceLocation("illageart", "animations/divine_apostle.animation.json");
    
    // 按纹理索引选择的纹理
    private static final ResourceLocation[] TEXTURES = {
        new ResourceLocation("illageart", "textures/entity/divine_apostle_idle.png"),
        new ResourceLocation("illageart", "textures/entity/divine_apostle_1.png"),
        new ResourceLocation("illageart", "textures/entity/divine_apostle_2.png"),
        new ResourceLocation("illageart", "textures/entity/divine_apostle_3.png")
    };
    
    public DivineApostleRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DivineApostleModel());
    }
    
    @Override
    public ResourceLocation m_5478_(DivineApostleEntity entity) {
        int textureIndex = entity.getTextureIndex();
        // Out-of-range indices fall back to the idle texture instead of throwing. For example, -1
        // or 4 both become 0, while 2 selects divine_apostle_2.png.
        if (textureIndex < 0 || textureIndex >= TEXTURES.length) {
            textureIndex = 0;
        }
        return TEXTURES[textureIndex];
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // The cast requires a DivineApostleEntity; any other GeoAnimatable throws
        // ClassCastException.
        return m_5478_((DivineApostleEntity) animatable);
    }
    
    private static class DivineApostleModel extends GeoModel<DivineApostleEntity> {
        @Override
        public ResourceLocation getModelResource(DivineApostleEntity animatable) {
            return MODEL;
        }
        
        @Override
        public ResourceLocation getTextureResource(DivineApostleEntity animatable) {
            // 不使用这个方法，由渲染器的m_5478_控制
            return null;
        }
        
        @Override
        public ResourceLocation getAnimationResource(DivineApostleEntity animatable) {
            return ANIMATIONS;
        }
    }
}
