// Stand-in for Minecraft's LookControl (host), only what the mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    /** mob */
    protected final Mob f_24937_;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private float yMaxRotSpeed;
    private float xMaxRotAngle;
    private int lookAtCooldown;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    /** setLookAt: at the mob's default turn speeds (10 degrees a tick, its max head pitch). */
    public void m_24946_(double x, double y, double z) {
        // Yaw speed is fixed at 10 here; Minecraft's asks the mob for its head rotation speed.
        setLookAt(x, y, z, 10.0F, f_24937_.m_8132_());
    }

    /** setLookAt: the entity's eyes, or the middle of its box when it has none. */
    public void m_24960_(Entity entity, float deltaYaw, float deltaPitch) {
        double y = entity instanceof LivingEntity ? entity.m_20188_()
                : (entity.m_20191_().f_82289_ + entity.m_20191_().f_82292_) / 2.0D;
        setLookAt(entity.m_20185_(), y, entity.m_20189_(), deltaYaw, deltaPitch);
    }

    private void setLookAt(double x, double y, double z, float deltaYaw, float deltaPitch) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = deltaYaw;
        xMaxRotAngle = deltaPitch;
        lookAtCooldown = 2;
    }

    /**
     * tick: for two ticks after a setLookAt, turns head yaw, yaw and pitch toward the point by at
     * most the given degrees.
     */
    public void m_8128_() {
        if (lookAtCooldown <= 0) {
            return;
        }
        lookAtCooldown--;
        double dx = wantedX - f_24937_.m_20185_();
        double dy = wantedY - f_24937_.m_20188_();
        double dz = wantedZ - f_24937_.m_20189_();
        if (dx * dx + dz * dz > 1.0E-7D) {
            float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
            f_24937_.f_20885_ = rotateTowards(f_24937_.f_20885_, yaw, yMaxRotSpeed);
            // This also turns the mob's own yaw; Minecraft's turns only the head.
            f_24937_.m_146922_(rotateTowards(f_24937_.m_146908_(), yaw, yMaxRotSpeed));
        }
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        f_24937_.m_146926_(rotateTowards(f_24937_.m_146909_(), pitch, xMaxRotAngle));
    }

    private static float rotateTowards(float current, float target, float maxChange) {
        float delta = ((target - current) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return current + Math.max(-maxChange, Math.min(maxChange, delta));
    }
}
