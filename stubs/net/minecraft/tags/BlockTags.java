// Stand-in for Minecraft's BlockTags (host), only what the mod uses.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    /** NEEDS_STONE_TOOL */
    public static final TagKey<Block> f_144286_ = TagKey.m_203882_(ResourceKey.m_135788_(new ResourceLocation("minecraft", "block")),
            new ResourceLocation("minecraft", "needs_stone_tool"));
}
