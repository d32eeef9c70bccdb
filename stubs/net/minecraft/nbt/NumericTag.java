// Stand-in for Minecraft's NumericTag (host), only what the mod uses.
package net.minecraft.nbt;

/** A number tag; its id says which kind (1 byte, 3 int, 4 long, 5 float, 6 double). */
public record NumericTag(byte id, Number value) implements Tag {
    @Override
    public byte getId() {
        return id;
    }

    /** copy */
    @Override
    public Tag m_6426_() {
        return this;
    }
}
