// Stand-in for Minecraft's ItemBlockRenderTypes (host), only what the mod uses.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    /**
     * Starts empty, so vanilla cutout blocks read solid, unlike the game.
     */
    private static final Map<Block, RenderType> TYPE_BY_BLOCK = new HashMap<>();

    public static void setRenderLayer(Block block, RenderType type) {
        TYPE_BY_BLOCK.put(block, type);
    }

    /** getChunkRenderType: solid unless set. */
    public static RenderType m_109282_(Block block) {
        return TYPE_BY_BLOCK.getOrDefault(block, RenderType.m_110451_());
    }
}
