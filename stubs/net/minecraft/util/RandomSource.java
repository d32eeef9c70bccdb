// Stand-in for Minecraft's RandomSource (host), only what the mod uses.
package net.minecraft.util;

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

    /** create */
    static RandomSource m_216327_() {
        return null;
    }
}
