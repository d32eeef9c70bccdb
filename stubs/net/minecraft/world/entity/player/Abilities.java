// Stand-in for Minecraft's Abilities (host), only what the mod uses.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild */
    public boolean f_35937_;
}
