// Stand-in for Minecraft's BlockAndTintGetter (host), only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    /** getBrightness */
    int m_45517_(LightLayer lightLayer, BlockPos pos);
}
