// Stand-in for Minecraft's Style (host), only what the mod uses.
package net.minecraft.network.chat;

public class Style {
    /** EMPTY */
    public static final Style f_131099_ = null;

    /** withColor */
    public Style m_131148_(TextColor color) {
        return null;
    }
}
