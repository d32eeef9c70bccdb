// Stand-in for Minecraft's LevelHeightAccessor (host), only what the mod uses.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** getHeight */
    default int m_141928_() {
        return 0;
    }

    /** getMinBuildHeight */
    default int m_141937_() {
        return 0;
    }

    /** getMaxBuildHeight */
    default int m_151558_() {
        return 0;
    }
}
