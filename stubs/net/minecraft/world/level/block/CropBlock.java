// Stand-in for Minecraft's CropBlock (host), only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends BushBlock {
    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** getMaxAge */
    public int m_7419_() {
        return 0;
    }

    /** AGE */
    public static final IntegerProperty f_52244_ = null;
}
