// Stand-in for Minecraft's GoalSelector (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    /** Runs the goals for one tick: starts, ticks and stops them. */
    public void tick() {
    }

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
    }

    /** removeGoal */
    public void m_25363_(Goal goal) {
    }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() {
        return null;
    }

    /** removeAllGoals */
    public void m_262460_(Predicate<Goal> filter) {
    }
}
