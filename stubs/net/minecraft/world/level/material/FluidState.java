// Stand-in for Minecraft's FluidState (host), only what the mod uses.
package net.minecraft.world.level.material;

public class FluidState {
    /** isEmpty */
    public boolean m_76178_() {
        return false;
    }
}
