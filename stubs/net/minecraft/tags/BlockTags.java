// Stand-in for Minecraft's BlockTags (host), only what the mod uses.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    /** NEEDS_STONE_TOOL */
    public static final TagKey<Block> f_144286_ = null;
}
