// Stand-in for GeckoLib's RawAnimation (host), only what the mod uses.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    public record Stage(String animationName, Animation.LoopType loopType) {
    }

    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animationName) {
        // This stub stages the animation as PLAY_ONCE, while GeckoLib uses DEFAULT so that the
        // animation file decides whether it loops.
        return then(animationName, Animation.LoopType.PLAY_ONCE);
    }

    public RawAnimation thenLoop(String animationName) {
        return then(animationName, Animation.LoopType.LOOP);
    }

    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        animationList.add(new Stage(animationName, loopType));
        return this;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("RawAnimation{");
        for (Stage stage : animationList) {
            s.append(stage.animationName()).append(stage.loopType().loops() ? "(loop)" : "").append(' ');
        }
        return s.toString().trim() + "}";
    }
}
