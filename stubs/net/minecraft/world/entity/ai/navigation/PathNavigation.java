// Stand-in for Minecraft's PathNavigation (host), only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class PathNavigation {
    /** Moves the mob one tick along its path. */
    public void tick() {
    }

    public PathNavigation(Mob mob, Level level) {
    }

    /** moveTo */
    public boolean m_5624_(Entity target, double speedModifier) {
        return false;
    }

    /** setCanFloat */
    public void m_7008_(boolean canFloat) {
    }

    /** moveTo */
    public boolean m_26519_(double x, double y, double z, double speed) {
        return false;
    }

    /** recomputePath */
    public void m_26569_() {
    }

    /** isDone */
    public boolean m_26571_() {
        return false;
    }

    /** stop */
    public void m_26573_() {
    }
}
