// Stand-in for Minecraft's NetherWartBlock (host), only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class NetherWartBlock extends BushBlock {
    public NetherWartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** AGE */
    public static final IntegerProperty f_54967_ = null;
}
