// Stand-in for Minecraft's TextColor (host), only what the mod uses.
package net.minecraft.network.chat;

public class TextColor {
    /** parseColor */
    public static TextColor m_131268_(String color) {
        return null;
    }
}
