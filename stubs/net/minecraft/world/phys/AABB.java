// Stand-in for Minecraft's AABB (host), only what the mod uses.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    /** expandTowards */
    public AABB m_82369_(Vec3 vec) {
        return null;
    }

    /** clip */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        return null;
    }

    /** inflate */
    public AABB m_82377_(double x, double y, double z) {
        return null;
    }

    /** move */
    public AABB m_82386_(double x, double y, double z) {
        return null;
    }

    /** getCenter */
    public Vec3 m_82399_() {
        return null;
    }

    /** inflate */
    public AABB m_82400_(double amount) {
        return null;
    }
}
