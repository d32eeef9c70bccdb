// Stand-in for Minecraft's Tag (host), only what the mod uses.
package net.minecraft.nbt;

public interface Tag {
    /** The type id: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    byte getId();

    /** copy */
    Tag m_6426_();
}
