// Stand-in for Minecraft's HitResult (host), only what the mod uses.
package net.minecraft.world.phys;

public abstract class HitResult {
    private final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** getType */
    public abstract HitResult.Type m_6662_();

    /** getLocation */
    public Vec3 m_82450_() {
        return location;
    }

    public static enum Type {
        MISS, BLOCK, ENTITY;
    }
}
