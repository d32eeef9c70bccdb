// Stand-in for GeckoLib's Animation (host), only what the mod uses.
package software.bernie.geckolib.core.animation;

public class Animation {
    public interface LoopType {
        LoopType DEFAULT = () -> false;
        LoopType PLAY_ONCE = () -> false;
        LoopType HOLD_ON_LAST_FRAME = () -> false;
        LoopType LOOP = () -> true;

        boolean loops();
    }
}
