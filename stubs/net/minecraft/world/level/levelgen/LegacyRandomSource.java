// Stand-in for Minecraft's LegacyRandomSource (host), only what the mod uses.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

/** A RandomSource drawing from a java.util.Random. */
public class LegacyRandomSource implements RandomSource {
    private final Random random;

    public LegacyRandomSource(long seed) {
        this.random = new Random(seed);
    }

    /** nextBoolean */
    @Override
    public boolean m_188499_() {
        return random.nextBoolean();
    }

    /** nextDouble */
    @Override
    public double m_188500_() {
        return random.nextDouble();
    }

    /** nextFloat */
    @Override
    public float m_188501_() {
        return random.nextFloat();
    }

    /** nextInt */
    @Override
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    /** nextGaussian */
    @Override
    public double m_188583_() {
        return random.nextGaussian();
    }

    @Override
    public void setSeed(long seed) {
        random.setSeed(seed);
    }
}
