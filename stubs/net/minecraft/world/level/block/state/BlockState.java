// Stand-in for Minecraft's BlockState (host), only what the mod uses.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        super(block, values);
    }

    @Override
    protected BlockState makeState(Map<Property<?>, Comparable<?>> values) {
        // New object per call; Minecraft reuses precomputed state instances.
        return new BlockState(owner, values);
    }
}
