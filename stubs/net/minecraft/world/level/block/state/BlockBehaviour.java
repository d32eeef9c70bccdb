// Stand-in for Minecraft's BlockBehaviour (host), only what the mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;

public abstract class BlockBehaviour {
    protected BlockBehaviour(BlockBehaviour.Properties properties) {
    }

    /** entityInside */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public static abstract class BlockStateBase extends StateHolder<Block, BlockState> {
        /** entityCanStandOn */
        public boolean m_60634_(BlockGetter level, BlockPos pos, Entity entity) {
            return false;
        }

        /** is */
        public boolean m_60713_(Block block) {
            return false;
        }

        /** getBlock */
        public Block m_60734_() {
            return null;
        }

        /** isAir */
        public boolean m_60795_() {
            return false;
        }

        /** canOcclude */
        public boolean m_60815_() {
            return false;
        }

        /** getFluidState */
        public FluidState m_60819_() {
            return null;
        }

        /** canBeReplaced */
        public boolean m_247087_() {
            return false;
        }

        /** liquid */
        public boolean m_278721_() {
            return false;
        }

        /** isSolid */
        public boolean m_280296_() {
            return false;
        }
    }

    public static class Properties {
        /** noCollission */
        public BlockBehaviour.Properties m_60910_() {
            return null;
        }

        /** sound */
        public BlockBehaviour.Properties m_60918_(SoundType soundType) {
            return null;
        }

        /** copy */
        public static BlockBehaviour.Properties m_60926_(BlockBehaviour block) {
            return null;
        }

        /** strength */
        public BlockBehaviour.Properties m_60978_(float strength) {
            return null;
        }

        /** of */
        public static BlockBehaviour.Properties m_284310_() {
            return null;
        }
    }
}
