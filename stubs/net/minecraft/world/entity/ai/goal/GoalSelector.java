// Stand-in for Minecraft's GoalSelector (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private int ticks;

    /**
     * Runs the goals for one tick. Every other tick (the first included) running goals that may not
     * continue stop, then idle goals whose flags are free or held only by lower-priority goals start
     * when canUse holds, displacing those holders; then every running goal ticks. On the ticks in
     * between only the running goals that require an update every tick are ticked.
     */
    public void tick() {
        // In Minecraft the mob, not the selector, alternates full and partial updates.
        boolean fullUpdate = ticks++ % 2 == 0;
        List<WrappedGoal> all = new ArrayList<>(goals);
        if (fullUpdate) {
            for (WrappedGoal goal : all) {
                if (goal.isRunning() && !goal.m_8045_()) {
                    goal.m_8041_();
                }
            }
            lockedFlags.values().removeIf(goal -> !goal.isRunning());
            for (WrappedGoal goal : all) {
                if (!goal.isRunning() && goals.contains(goal) && flagsFreeFor(goal) && goal.m_8036_()) {
                    for (Goal.Flag flag : goal.getFlags()) {
                        WrappedGoal holder = lockedFlags.put(flag, goal);
                        if (holder != null) {
                            holder.m_8041_();
                        }
                    }
                    goal.m_8056_();
                }
            }
        }
        for (WrappedGoal goal : all) {
            if (goal.isRunning() && (fullUpdate || goal.m_183429_())) {
                goal.m_8037_();
            }
        }
    }

    private boolean flagsFreeFor(WrappedGoal goal) {
        for (Goal.Flag flag : goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            // Unlike Minecraft, this stub checks neither interruptability nor disabled flags.
            if (holder != null && holder.isRunning() && holder.getPriority() <= goal.getPriority()) {
                return false;
            }
        }
        return true;
    }

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
    }

    /** removeGoal */
    public void m_25363_(Goal goal) {
        m_262460_(g -> g == goal);
    }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() {
        return goals;
    }

    /** removeAllGoals: stops the running ones among them first. */
    public void m_262460_(Predicate<Goal> filter) {
        for (WrappedGoal goal : new ArrayList<>(goals)) {
            if (filter.test(goal.m_26015_())) {
                goal.m_8041_();
                goals.remove(goal);
            }
        }
    }
}
