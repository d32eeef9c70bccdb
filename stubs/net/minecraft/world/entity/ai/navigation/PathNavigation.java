// Stand-in for Minecraft's PathNavigation (host), only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** Paths are straight lines to the point asked for. */
public abstract class PathNavigation {
    protected final Mob mob;
    private boolean active;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    /** Moves the mob one tick along its path: hands the end point to its move control until reached. */
    public void tick() {
        if (!active) {
            return;
        }
        if (reached(targetX - mob.m_20185_(), targetY - mob.m_20186_(), targetZ - mob.m_20189_())) {
            active = false;
            return;
        }
        mob.m_21566_().setWantedPosition(targetX, targetY, targetZ, speedModifier);
    }

    /**
     * Whether the mob is close enough to a point this far away: within half its width, at least 0.45
     * blocks for a small mob.
     */
    protected boolean reached(double dx, double dy, double dz) {
        double width = mob.m_20205_();
        double near = width > 0.75D ? width / 2.0D : 0.75D - width / 2.0D;
        return dx * dx + dz * dz < near * near;
    }

    /** moveTo: a path to where the entity is now. */
    public boolean m_5624_(Entity target, double speedModifier) {
        return m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speedModifier);
    }

    /** setCanFloat: paths are straight, so this changes nothing. */
    public void m_7008_(boolean canFloat) {
    }

    /** moveTo */
    public boolean m_26519_(double x, double y, double z, double speed) {
        // Always true in this stub; Minecraft's moveTo returns false when no path can be found.
        targetX = x;
        targetY = y;
        targetZ = z;
        speedModifier = speed;
        active = true;
        return true;
    }

    /** recomputePath: a straight path stays as it is. */
    public void m_26569_() {
    }

    /** isDone */
    public boolean m_26571_() {
        return !active;
    }

    /** stop */
    public void m_26573_() {
        active = false;
    }
}
