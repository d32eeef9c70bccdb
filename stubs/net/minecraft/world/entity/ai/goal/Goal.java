// Stand-in for Minecraft's Goal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Goal.Flag> flags = EnumSet.noneOf(Goal.Flag.class);

    /** setFlags */
    public void m_7021_(EnumSet<Goal.Flag> flags) {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    /** The flags this goal holds while it runs; goals sharing a flag exclude each other. */
    public EnumSet<Goal.Flag> getFlags() {
        return flags;
    }

    /** canUse: whether the goal may start now; every goal says when. */
    public boolean m_8036_() {
        // Abstract in Minecraft; here a goal that does not override it never starts.
        return false;
    }

    /** tick */
    public void m_8037_() {
    }

    /** stop */
    public void m_8041_() {
    }

    /** canContinueToUse: by default, while canUse holds. */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** start */
    public void m_8056_() {
    }

    /** requiresUpdateEveryTick: false means the goal is ticked every other tick only. */
    public boolean m_183429_() {
        return false;
    }

    /** A delay in ticks counted on every other tick, as goals not updated every tick count it. */
    protected static int reducedTickDelay(int ticks) {
        return (ticks + 1) / 2;
    }

    public static enum Flag {
        MOVE, LOOK, JUMP, TARGET;
    }
}
