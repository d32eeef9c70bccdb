// Stand-in for Minecraft's NetherWartBlock (host), only what the mod uses.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class NetherWartBlock extends BushBlock {
    /** AGE */
    public static final IntegerProperty f_54967_ = IntegerProperty.create("age", 0, 3);

    public NetherWartBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(new BlockState(this, Map.of(f_54967_, 0)));
    }
}
