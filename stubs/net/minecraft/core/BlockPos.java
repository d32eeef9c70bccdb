// Stand-in for Minecraft's BlockPos (host), only what the mod uses.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** above */
    public BlockPos m_6630_(int distance) {
        return m_7918_(0, distance, 0);
    }

    /** above */
    public BlockPos m_7494_() {
        return m_7918_(0, 1, 0);
    }

    /** below */
    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        // Always a new position; Minecraft returns this same one for a zero offset.
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    /** containing */
    public static BlockPos m_274446_(Position pos) {
        return m_274561_(pos.x(), pos.y(), pos.z());
    }

    /** containing */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos(double x, double y, double z) {
            this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        }

        /** set */
        public BlockPos.MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        /** move */
        public BlockPos.MutableBlockPos m_122184_(int dx, int dy, int dz) {
            return m_122178_(x + dx, y + dy, z + dz);
        }
    }
}
