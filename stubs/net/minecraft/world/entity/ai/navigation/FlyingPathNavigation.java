// Stand-in for Minecraft's FlyingPathNavigation (host), only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** setCanOpenDoors */
    public void m_26440_(boolean canOpenDoors) {
    }

    /** setCanPassDoors */
    public void m_26443_(boolean canPassDoors) {
    }
}
