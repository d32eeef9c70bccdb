// Stand-in for Minecraft's LiquidBlock (host), only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final FluidState fluid = new FluidState(false);

    public LiquidBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // One fluid for all states, unlike Minecraft's level-dependent ones.
        return fluid;
    }
}
