// Stand-in for Minecraft's WrappedGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public class WrappedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** getGoal */
    public Goal m_26015_() {
        return goal;
    }

    /** The priority given when the goal was added; lower runs first. */
    public int getPriority() {
        return priority;
    }

    /** Whether the goal has started and not stopped since. */
    public boolean isRunning() {
        return running;
    }

    @Override
    public EnumSet<Goal.Flag> getFlags() {
        return goal.getFlags();
    }

    @Override
    public boolean m_8036_() {
        return goal.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        return goal.m_8045_();
    }

    @Override
    public void m_8056_() {
        if (!running) {
            running = true;
            goal.m_8056_();
        }
    }

    @Override
    public void m_8041_() {
        if (running) {
            running = false;
            goal.m_8041_();
        }
    }

    @Override
    public void m_8037_() {
        goal.m_8037_();
    }

    @Override
    public boolean m_183429_() {
        return goal.m_183429_();
    }
}
