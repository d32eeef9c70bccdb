// Stand-in for GeckoLib's AnimatableManager (host), only what the mod uses.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> animationControllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(animationControllers));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return animationControllers;
    }

    public void tryTriggerAnimation(String controllerName, String animName) {
        // A null controller name finds no controller here and nothing is triggered, whereas
        // GeckoLib then tries the animation on every controller.
        AnimationController<T> controller = animationControllers.get(controllerName);
        if (controller != null) controller.tryTriggerAnimation(animName);
    }

    public static final class ControllerRegistrar {
        @SuppressWarnings("rawtypes")
        private final Map controllers;

        @SuppressWarnings("rawtypes")
        ControllerRegistrar(Map controllers) {
            this.controllers = controllers;
        }

        @SuppressWarnings("unchecked")
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                this.controllers.put(controller.getName(), controller);
            }
            return this;
        }
    }
}
