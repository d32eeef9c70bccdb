// Stand-in for Minecraft's MoveThroughVillageGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.PathfinderMob;

/** Would walk between village points of interest; the flat world has none, so it never starts. */
public class MoveThroughVillageGoal extends Goal {
    /**
     * Arguments are ignored and no flags are set, unlike Minecraft's MOVE flag.
     */
    public MoveThroughVillageGoal(PathfinderMob mob, double speedModifier, boolean onlyAtNight, int distanceToPoi, BooleanSupplier canDealWithDoors) {
    }
}
