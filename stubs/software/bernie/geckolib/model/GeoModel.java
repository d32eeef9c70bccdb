// Stand-in for GeckoLib's GeoModel (host), only what the mod uses.
package software.bernie.geckolib.model;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final BakedGeoModel bakedModel = new BakedGeoModel();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** No geo file is loaded, so every location gives this model's one set of bones. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return bakedModel;
    }

    public Optional<GeoBone> getBone(String name) {
        return bakedModel.getBone(name);
    }
}
