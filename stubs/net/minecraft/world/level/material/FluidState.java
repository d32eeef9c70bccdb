// Stand-in for Minecraft's FluidState (host), only what the mod uses.
package net.minecraft.world.level.material;

public class FluidState {
    /** The state of a cell with no fluid. */
    public static final FluidState EMPTY = new FluidState(true);

    private final boolean empty;

    public FluidState(boolean empty) {
        // Emptiness is a flag given here; in Minecraft it follows from the fluid type.
        this.empty = empty;
    }

    /** isEmpty */
    public boolean m_76178_() {
        return empty;
    }
}
