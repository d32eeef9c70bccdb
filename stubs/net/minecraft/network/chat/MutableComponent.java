// Stand-in for Minecraft's MutableComponent (host), only what the mod uses.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    @Override
    public String getString() {
        return null;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style style) {
        return null;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        return null;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        return null;
    }

    /** withStyle */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        return null;
    }

    /** append */
    public MutableComponent m_130946_(String text) {
        return null;
    }
}
