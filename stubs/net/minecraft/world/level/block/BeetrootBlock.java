// Stand-in for Minecraft's BeetrootBlock (host), only what the mod uses.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop with its own age property (0 to 3) instead of CropBlock's. */
public class BeetrootBlock extends CropBlock {
    /** AGE */
    public static final IntegerProperty f_49657_ = IntegerProperty.create("age", 0, 3);

    public BeetrootBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(new BlockState(this, Map.of(f_49657_, 0)));
    }

    /** getMaxAge */
    @Override
    public int m_7419_() {
        return 3;
    }
}
