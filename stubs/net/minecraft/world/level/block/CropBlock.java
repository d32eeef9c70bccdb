// Stand-in for Minecraft's CropBlock (host), only what the mod uses.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends BushBlock {
    /** AGE */
    public static final IntegerProperty f_52244_ = IntegerProperty.create("age", 0, 7);

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(new BlockState(this, Map.of(f_52244_, 0)));
    }

    /** getMaxAge */
    public int m_7419_() {
        return 7;
    }
}
