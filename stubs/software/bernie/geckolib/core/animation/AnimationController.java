// Stand-in for GeckoLib's AnimationController (host), only what the mod uses.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentRawAnimation;
    private RawAnimation triggeredAnimation;
    private boolean playing;

    /**
     * The transitionTickTime argument is ignored here, and so is the ticks argument of
     * transitionLength, while GeckoLib stores it as the transition length between animations.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> transitionLength(int ticks) {
        return this;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        currentRawAnimation = anim;
        return true;
    }

    public void setAnimation(RawAnimation rawAnimation) {
        currentRawAnimation = rawAnimation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    /** Whether the last run of the handler kept the controller playing. */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * One animation tick: a triggered animation plays over the handler; otherwise the handler
     * chooses the animation, and STOP leaves the controller idle.
     */
    public void process(AnimationState<T> state) {
        state.withController(this);
        // Here a triggered animation is never cleared, so once one fires the handler never runs
        // again, unlike GeckoLib, which drops the triggered animation when it finishes.
        if (triggeredAnimation != null) {
            playing = true;
            return;
        }
        playing = stateHandler.handle(state) == PlayState.CONTINUE;
        if (!playing) currentRawAnimation = null;
    }

    T getAnimatable() {
        return animatable;
    }
}
