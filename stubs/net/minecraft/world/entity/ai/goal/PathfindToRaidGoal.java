// Stand-in for Minecraft's PathfindToRaidGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.raid.Raider;

public class PathfindToRaidGoal<T extends Raider> extends Goal {
    public PathfindToRaidGoal(T mob) {
    }

}
