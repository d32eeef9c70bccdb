// Stand-in for Minecraft's RandomSource (host), only what the mod uses.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    /** nextBoolean */
    boolean m_188499_();

    /** nextDouble */
    double m_188500_();

    /** nextFloat */
    float m_188501_();

    /** nextInt */
    int m_188503_(int bound);

    /** nextGaussian */
    double m_188583_();

    /** setSeed: the same seed gives the same numbers again. */
    void setSeed(long seed);

    /** create */
    static RandomSource m_216327_() {
        // Seeded by nanoTime alone, unlike Minecraft's unique-seed mixing.
        return new LegacyRandomSource(System.nanoTime());
    }
}
