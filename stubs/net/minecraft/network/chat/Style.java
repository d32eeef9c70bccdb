// Stand-in for Minecraft's Style (host), only what the mod uses.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** A text colour plus the formats (bold, italic ...) that are not colours. */
public class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final TextColor color;
    private final Set<ChatFormatting> formats;

    private Style(TextColor color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    /** withColor */
    public Style m_131148_(TextColor color) {
        return new Style(color, formats);
    }

    /** A copy with the format applied: a colour replaces the colour, RESET clears everything. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return f_131099_;
        }
        if (format.isColor()) {
            return m_131148_(new TextColor(format.getColor()));
        }
        Set<ChatFormatting> more = EnumSet.of(format);
        more.addAll(formats);
        return new Style(color, more);
    }

    /** The colour, or null. */
    public TextColor getColor() {
        return color;
    }
}
