// Stand-in for Minecraft's GroundPathNavigation (host), only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Walks: the end point counts as reached at any height. */
public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** setCanOpenDoors: paths are straight, so this changes nothing. */
    public void m_26477_(boolean canOpenDoors) {
    }
}
