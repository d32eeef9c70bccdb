// Stand-in for Minecraft's CommandSource (host), only what the mod uses.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    /** sendSystemMessage */
    void m_213846_(Component component);
}
