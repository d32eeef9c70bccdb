// Stand-in for Minecraft's MoveControl (host), only what the mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl {
    public MoveControl(Mob mob) {
    }

    /** tick */
    public void m_8126_() {
    }

    /** mob */
    protected final Mob f_24974_ = null;

    /** strafe */
    public void m_24988_(float forward, float strafe) {
    }

    /** hasWanted */
    public boolean m_24995_() {
        return false;
    }

    public static enum Operation {
        WAIT, MOVE_TO, STRAFE, JUMPING;
    }
}
