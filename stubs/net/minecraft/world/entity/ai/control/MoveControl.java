// Stand-in for Minecraft's MoveControl (host), only what the mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    /** mob */
    protected final Mob f_24974_;
    protected MoveControl.Operation operation = MoveControl.Operation.WAIT;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    private float strafeForwards;
    private float strafeRight;
    private boolean moving;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    /** Asks the mob to move toward the point this tick, at the speed modifier times its speed. */
    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.speedModifier = speedModifier;
        operation = MoveControl.Operation.MOVE_TO;
    }

    /**
     * strafe: this tick, forward and sideways (positive is to the mob's left), at its speed times the
     * length of (forward, strafe), at most 1.
     */
    public void m_24988_(float forward, float strafe) {
        operation = MoveControl.Operation.STRAFE;
        strafeForwards = forward;
        strafeRight = strafe;
        speedModifier = 1.0D;
    }

    /** hasWanted */
    public boolean m_24995_() {
        return operation == MoveControl.Operation.MOVE_TO;
    }

    /**
     * tick: sets the mob's horizontal motion for what was asked this tick, turning it that way; a
     * move never overshoots the wanted point. When nothing was asked, a mob that was moving stops.
     */
    public void m_8126_() {
        if (operation == MoveControl.Operation.MOVE_TO) {
            double dx = wantedX - f_24974_.m_20185_();
            double dz = wantedZ - f_24974_.m_20189_();
            double distance = Math.sqrt(dx * dx + dz * dz);
            double scale = distance > 1.0E-4D ? Math.min(speed(), distance) / distance : 0.0D;
            if (scale > 0.0D) {
                float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
                // This turns at once; Minecraft's turns at most 90 degrees a tick.
                f_24974_.m_146922_(yaw);
                f_24974_.f_20883_ = yaw;
            }
            // This sets motion directly; Minecraft's sets the mob's speed and forward input, lets
            // travel move it, and jumps toward a higher target.
            f_24974_.m_20334_(dx * scale, verticalMotion(), dz * scale);
        } else if (operation == MoveControl.Operation.STRAFE) {
            double scale = speed() / Math.max(1.0D, Math.sqrt(strafeForwards * strafeForwards + strafeRight * strafeRight));
            double yaw = Math.toRadians(f_24974_.m_146908_());
            double sin = Math.sin(yaw);
            double cos = Math.cos(yaw);
            f_24974_.m_20334_((strafeRight * cos - strafeForwards * sin) * scale, verticalMotion(),
                    (strafeForwards * cos + strafeRight * sin) * scale);
        } else {
            if (moving) {
                f_24974_.m_20334_(0.0D, verticalMotion(), 0.0D);
                moving = false;
            }
            return;
        }
        moving = true;
        operation = MoveControl.Operation.WAIT;
    }

    /** The vertical motion for this tick: a walking mob keeps its own, which gravity changes. */
    protected double verticalMotion() {
        return f_24974_.m_20184_().f_82480_;
    }

    /** Blocks per tick: the speed modifier times the movement-speed attribute. */
    protected double speed() {
        return speedModifier * f_24974_.m_21133_(Attributes.f_22279_);
    }

    public static enum Operation {
        WAIT, MOVE_TO, STRAFE;
    }
}
