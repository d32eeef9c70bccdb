// Stand-in for Minecraft's WorldBorder (host), only what the mod uses.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** The default border: a square centred on the origin, never moved or resized. */
public class WorldBorder {
    private final double size = 5.9999968E7D;

    /** isWithinBounds */
    public boolean m_61937_(BlockPos pos) {
        double half = size / 2.0D;
        return pos.m_123341_() + 1 > -half && pos.m_123341_() < half
                && pos.m_123343_() + 1 > -half && pos.m_123343_() < half;
    }
}
