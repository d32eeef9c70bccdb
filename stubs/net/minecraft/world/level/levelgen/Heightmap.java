// Stand-in for Minecraft's Heightmap (host), only what the mod uses.
package net.minecraft.world.level.levelgen;

public class Heightmap {

    public static enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;
    }
}
