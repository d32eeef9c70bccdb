// Stand-in for Minecraft's BlockItem (host), only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/**
 * Places nothing here.
 */
public class BlockItem extends Item {
    /** The item becomes the block's item form (Item.byBlock). */
    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        BY_BLOCK.put(block, this);
    }
}
