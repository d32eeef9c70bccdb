// Stand-in for Minecraft's LevelReader (host), only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    /** isClientSide */
    boolean m_5776_();

    /** getHeight: the y above the top solid block of the column */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** getHeightmapPos */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** registryAccess */
    RegistryAccess m_9598_();

    /** getMaxLocalRawBrightness */
    int m_46803_(BlockPos pos);

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);

    /** enabledFeatures */
    FeatureFlagSet m_246046_();
}
