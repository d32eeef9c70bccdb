// Stand-in for Minecraft's Vec3 (host), only what the mod uses.
package net.minecraft.world.phys;

import net.minecraft.core.Position;

public class Vec3 implements Position {
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** ZERO */
    public static final Vec3 f_82478_ = null;




    /** scale */
    public Vec3 m_82490_(double factor) {
        return null;
    }

    /** xRot */
    public Vec3 m_82496_(float pitchRadians) {
        return null;
    }

    /** add */
    public Vec3 m_82520_(double x, double y, double z) {
        return null;
    }

    /** yRot */
    public Vec3 m_82524_(float yawRadians) {
        return null;
    }

    /** dot */
    public double m_82526_(Vec3 other) {
        return 0.0D;
    }

    /** normalize */
    public Vec3 m_82541_() {
        return null;
    }

    /** multiply */
    public Vec3 m_82542_(double x, double y, double z) {
        return null;
    }

    /** subtract */
    public Vec3 m_82546_(Vec3 other) {
        return null;
    }

    /** reverse */
    public Vec3 m_82548_() {
        return null;
    }

    /** add */
    public Vec3 m_82549_(Vec3 other) {
        return null;
    }

    /** length */
    public double m_82553_() {
        return 0.0D;
    }

    /** distanceTo */
    public double m_82554_(Vec3 other) {
        return 0.0D;
    }

    /** lengthSqr */
    public double m_82556_() {
        return 0.0D;
    }

    /** distanceToSqr */
    public double m_82557_(Vec3 other) {
        return 0.0D;
    }

    /** lerp */
    public Vec3 m_165921_(Vec3 to, double delta) {
        return null;
    }

    /** horizontalDistanceSqr */
    public double m_165925_() {
        return 0.0D;
    }
}
