// Stand-in for Minecraft's StringTag (host), only what the mod uses.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public byte getId() {
        return 8;
    }

    /** copy */
    @Override
    public Tag m_6426_() {
        return this;
    }
}
