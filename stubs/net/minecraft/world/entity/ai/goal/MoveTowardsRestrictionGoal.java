// Stand-in for Minecraft's MoveTowardsRestrictionGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** Would walk back into the mob's home area; the stand-in keeps no home area, so it never starts. */
public class MoveTowardsRestrictionGoal extends Goal {
    /**
     * Arguments are ignored and no MOVE flag is set, unlike Minecraft.
     */
    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speedModifier) {
    }
}
