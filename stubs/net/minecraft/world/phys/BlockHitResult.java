// Stand-in for Minecraft's BlockHitResult (host), only what the mod uses.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * Carries no hit face, which Minecraft's block hit result always has.
 */
public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;

    /** A hit on the block at pos. */
    public BlockHitResult(Vec3 location, BlockPos pos) {
        this(location, pos, false);
    }

    private BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        super(location);
        this.pos = pos;
        this.miss = miss;
    }

    /** A result that hit no block, ending at the location. */
    public static BlockHitResult miss(Vec3 location, BlockPos pos) {
        return new BlockHitResult(location, pos, true);
    }

    /** getType */
    @Override
    public HitResult.Type m_6662_() {
        return miss ? HitResult.Type.MISS : HitResult.Type.BLOCK;
    }
}
