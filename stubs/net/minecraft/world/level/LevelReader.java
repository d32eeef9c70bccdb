// Stand-in for Minecraft's LevelReader (host), only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    /** getHeightmapPos */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return null;
    }

    /** isClientSide */
    default boolean m_5776_() {
        return false;
    }

    /** getHeight */
    default int m_6924_(Heightmap.Types type, int x, int z) {
        return 0;
    }

    /** registryAccess */
    default RegistryAccess m_9598_() {
        return null;
    }

    /** getMaxLocalRawBrightness */
    default int m_46803_(BlockPos pos) {
        return 0;
    }

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) {
        return false;
    }

    /** getBiome */
    default Holder<Biome> m_204166_(BlockPos pos) {
        return null;
    }

    /** enabledFeatures */
    default FeatureFlagSet m_246046_() {
        return null;
    }
}
