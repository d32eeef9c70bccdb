// Stand-in for Minecraft's BlockPos (host), only what the mod uses.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** above */
    public BlockPos m_6630_(int distance) {
        return null;
    }

    /** above */
    public BlockPos m_7494_() {
        return null;
    }

    /** below */
    public BlockPos m_7495_() {
        return null;
    }

    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return null;
    }

    /** containing */
    public static BlockPos m_274446_(Position pos) {
        return null;
    }

    /** containing */
    public static BlockPos m_274561_(double x, double y, double z) {
        return null;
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
            return null;
        }

        /** move */
        public BlockPos.MutableBlockPos m_122184_(int dx, int dy, int dz) {
            return null;
        }
    }
}
