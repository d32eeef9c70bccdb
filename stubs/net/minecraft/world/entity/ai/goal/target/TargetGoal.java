// Stand-in for Minecraft's TargetGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
    }

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    /** mob */
    protected final Mob f_26135_ = null;
}
