// Stand-in for GeckoLib's BakedGeoModel (host), only what the mod uses.
package software.bernie.geckolib.cache.object;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/** A model's bones; no geo file lists them, so each name asked for is a bone, made on the first ask. */
public class BakedGeoModel {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();

    /**
     * Never empty here, unlike GeckoLib, which gives empty for a name the model lacks.
     */
    public Optional<GeoBone> getBone(String name) {
        return Optional.of(bones.computeIfAbsent(name, GeoBone::new));
    }

    /** The bones asked for so far. */
    public Collection<GeoBone> getBones() {
        return bones.values();
    }
}
