// Stand-in for Minecraft's TextColor (host), only what the mod uses.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class TextColor {
    private final int value;

    TextColor(int value) {
        this.value = value;
    }

    /** The RGB value. */
    public int getValue() {
        return value;
    }

    /** parseColor: "#RRGGBB" or a colour's name such as "red"; null when it is neither. */
    public static TextColor m_131268_(String color) {
        if (color.startsWith("#")) {
            try {
                return new TextColor(Integer.parseInt(color.substring(1), 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (ChatFormatting format : ChatFormatting.values()) {
            // Any letter case matches here; the game takes only the lower-case name, so "RED"
            // gives null there.
            if (format.isColor() && format.name().equalsIgnoreCase(color)) {
                return new TextColor(format.getColor());
            }
        }
        return null;
    }
}
