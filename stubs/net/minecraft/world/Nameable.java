// Stand-in for Minecraft's Nameable (host), only what the mod uses.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    /** getName */
    Component m_7755_();

    /** getCustomName */
    Component m_7770_();

    /** hasCustomName */
    boolean m_8077_();
}
