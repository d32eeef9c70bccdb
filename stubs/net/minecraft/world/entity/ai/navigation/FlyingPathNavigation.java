// Stand-in for Minecraft's FlyingPathNavigation (host), only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Flies: the end point is reached only at its height too. */
public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean reached(double dx, double dy, double dz) {
        return super.reached(dx, dy, dz) && Math.abs(dy) < 0.5D;
    }

    /** setCanOpenDoors: paths are straight, so this changes nothing. */
    public void m_26440_(boolean canOpenDoors) {
    }

    /** setCanPassDoors: paths are straight, so this changes nothing. */
    public void m_26443_(boolean canPassDoors) {
    }
}
