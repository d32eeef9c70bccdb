// Stand-in for Minecraft's Blocks (host), only what the mod uses.
package net.minecraft.world.level.block;

public class Blocks {
    /** WATER */
    public static final Block f_49990_ = null;

    /** LAVA */
    public static final Block f_49991_ = null;

    /** COBWEB */
    public static final Block f_50033_ = null;

    /** FLOWER_POT */
    public static final Block f_50276_ = null;

    /** ROSE_BUSH */
    public static final Block f_50357_ = null;

    /** GRASS_BLOCK */
    public static final Block f_50440_ = null;

    /** DIRT */
    public static final Block f_50493_ = null;
}
