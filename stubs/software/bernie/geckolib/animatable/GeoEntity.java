// Stand-in for GeckoLib's GeoEntity (host), only what the mod uses.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /**
     * Starts a triggerable animation on the named controller. The game sends it to the clients
     * tracking the entity; here server and client are one, so it reaches the controller directly.
     */
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).m_19879_()).tryTriggerAnimation(controllerName, animName);
    }

    @Override
    default double getTick(Object entity) {
        return ((Entity) entity).f_19797_;
    }
}
