// Stand-in for Minecraft's BlockPathTypes (host), only what the mod uses.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    /**
     * Minecraft has many more path types, so ordinals here do not match.
     */
    BLOCKED, OPEN, WALKABLE, DAMAGE_FIRE, DANGER_FIRE, WATER, LAVA;
}
