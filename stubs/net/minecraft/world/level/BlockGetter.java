// Stand-in for Minecraft's BlockGetter (host), only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter extends LevelHeightAccessor {
    /** getFluidState */
    default FluidState m_6425_(BlockPos pos) {
        return null;
    }

    /** getBlockState */
    default BlockState m_8055_(BlockPos pos) {
        return null;
    }

    /** clip */
    default BlockHitResult m_45547_(ClipContext context) {
        return null;
    }
}
