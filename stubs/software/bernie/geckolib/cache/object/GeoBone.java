// Stand-in for GeckoLib's GeoBone (host), only what the mod uses.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private final String name;
    private boolean hidden;

    public GeoBone(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** No geo file gives the pivot, so every bone turns about the model's origin. */
    public float getPivotX() {
        return 0.0F;
    }

    public float getPivotY() {
        return 0.0F;
    }

    public float getPivotZ() {
        return 0.0F;
    }
}
