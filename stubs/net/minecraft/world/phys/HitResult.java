// Stand-in for Minecraft's HitResult (host), only what the mod uses.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected HitResult(Vec3 location) {
    }

    /** getType */
    public HitResult.Type m_6662_() {
        return null;
    }

    /** getLocation */
    public Vec3 m_82450_() {
        return null;
    }

    public static enum Type {
        MISS, BLOCK, ENTITY;
    }
}
