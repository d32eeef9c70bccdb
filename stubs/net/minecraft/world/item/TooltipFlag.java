// Stand-in for Minecraft's TooltipFlag (host), only what the mod uses.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** isAdvanced */
    boolean m_7050_();
}
