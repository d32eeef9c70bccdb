// Stand-in for Minecraft's WrappedGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal extends Goal {
    /** getGoal */
    public Goal m_26015_() {
        return null;
    }
}
