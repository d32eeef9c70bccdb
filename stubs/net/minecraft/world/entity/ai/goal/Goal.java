// Stand-in for Minecraft's Goal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;


public abstract class Goal {
    /** setFlags */
    public void m_7021_(EnumSet<Goal.Flag> flags) {
    }

    /** canUse */
    public boolean m_8036_() {
        return false;
    }

    /** tick */
    public void m_8037_() {
    }

    /** stop */
    public void m_8041_() {
    }

    /** canContinueToUse */
    public boolean m_8045_() {
        return false;
    }

    /** start */
    public void m_8056_() {
    }

    /** requiresUpdateEveryTick */
    public boolean m_183429_() {
        return false;
    }

    public static enum Flag {
        MOVE, LOOK, JUMP, TARGET;
    }
}
