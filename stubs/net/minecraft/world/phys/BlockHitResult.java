// Stand-in for Minecraft's BlockHitResult (host), only what the mod uses.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Vec3 location, BlockPos pos) {
        super(location);
    }


}
