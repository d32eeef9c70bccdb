// Stand-in for Minecraft's Vec3i (host), only what the mod uses.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public Vec3i(int x, int y, int z) {
    }

    /** distSqr */
    public double m_123331_(Vec3i other) {
        return 0.0D;
    }

    /** getX */
    public int m_123341_() {
        return 0;
    }

    /** getY */
    public int m_123342_() {
        return 0;
    }

    /** getZ */
    public int m_123343_() {
        return 0;
    }

    @Override
    public int compareTo(Vec3i other) {
        return 0;
    }
}
