// Stand-in for GeckoLib's GeckoLibUtil (host), only what the mod uses.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;

public class GeckoLibUtil {
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        // Always a singleton cache; GeckoLib gives entities an instanced one.
        return new SingletonAnimatableInstanceCache(animatable);
    }
}
