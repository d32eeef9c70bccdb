// Stand-in for Minecraft's FlyingMoveControl (host), only what the mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final boolean hoversInPlace;

    /**
     * maxTurn is ignored here, while Minecraft's caps each tick's pitch change by it.
     */
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.hoversInPlace = hoversInPlace;
    }

    /** Moves without gravity while it flies somewhere; afterwards it keeps hovering if it hovers in place. */
    @Override
    public void m_8126_() {
        if (operation == MoveControl.Operation.MOVE_TO) {
            f_24974_.m_20242_(true);
        } else if (!hoversInPlace) {
            f_24974_.m_20242_(false);
        }
        super.m_8126_();
    }

    /** Climbs or sinks toward the wanted height at its speed; holds still vertically otherwise. */
    @Override
    protected double verticalMotion() {
        if (operation != MoveControl.Operation.MOVE_TO) {
            return 0.0D;
        }
        double dy = wantedY - f_24974_.m_20186_();
        return Math.max(-speed(), Math.min(speed(), dy));
    }

    /** Uses the flying-speed attribute when the mob has one. */
    @Override
    protected double speed() {
        if (f_24974_.m_21051_(Attributes.f_22280_) == null) {
            return super.speed();
        }
        return speedModifier * f_24974_.m_21133_(Attributes.f_22280_);
    }
}
