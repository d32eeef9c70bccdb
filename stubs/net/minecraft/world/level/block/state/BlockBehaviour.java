// Stand-in for Minecraft's BlockBehaviour (host), only what the mod uses.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    /** entityInside: called each tick for an entity whose box is in the block's cell. */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** The fluid in a state of this block: none, but for liquids. */
    protected FluidState getFluidState(BlockState state) {
        return FluidState.EMPTY;
    }

    /** A block's state: solid means it has collision (air, liquids and plants without collision are not). */
    public static abstract class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block block, Map<Property<?>, Comparable<?>> values) {
            super(block, values);
        }

        /** entityCanStandOn */
        public boolean m_60634_(BlockGetter level, BlockPos pos, Entity entity) {
            // Any colliding block counts here; Minecraft needs a full top collision face.
            return owner.properties.hasCollision;
        }

        /** is */
        public boolean m_60713_(Block block) {
            return owner == block;
        }

        /** getBlock */
        public Block m_60734_() {
            return owner;
        }

        /** isAir */
        public boolean m_60795_() {
            return owner.properties.isAir;
        }

        /** canOcclude */
        public boolean m_60815_() {
            return owner.properties.hasCollision;
        }

        /** getFluidState */
        public FluidState m_60819_() {
            return owner.getFluidState((BlockState) this);
        }

        /** canBeReplaced */
        public boolean m_247087_() {
            return owner.properties.replaceable;
        }

        /** liquid */
        public boolean m_278721_() {
            return owner instanceof LiquidBlock;
        }

        /** isSolid */
        public boolean m_280296_() {
            return owner.properties.hasCollision;
        }
    }

    public static class Properties {
        private boolean hasCollision = true;
        private boolean isAir;
        private boolean replaceable;

        /** noCollission */
        public BlockBehaviour.Properties m_60910_() {
            hasCollision = false;
            return this;
        }

        /** sound: nothing plays block sounds here, so it is not kept. */
        public BlockBehaviour.Properties m_60918_(SoundType soundType) {
            return this;
        }

        /** copy */
        public static BlockBehaviour.Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties;
            Properties copy = new Properties();
            copy.hasCollision = from.hasCollision;
            copy.isAir = from.isAir;
            copy.replaceable = from.replaceable;
            return copy;
        }

        /** strength: nothing mines blocks here and explosions break any solid block, so it is not kept. */
        public BlockBehaviour.Properties m_60978_(float strength) {
            return this;
        }

        /** of */
        public static BlockBehaviour.Properties m_284310_() {
            return new Properties();
        }

        /** Air: no collision, and anything may replace it. */
        public BlockBehaviour.Properties air() {
            // Unlike Minecraft's air(), which only marks air, this also drops collision and makes
            // the block replaceable.
            isAir = true;
            hasCollision = false;
            return replaceable();
        }

        /** Anything placed there replaces the block. */
        public BlockBehaviour.Properties replaceable() {
            replaceable = true;
            return this;
        }
    }
}
