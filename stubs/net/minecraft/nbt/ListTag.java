// Stand-in for Minecraft's ListTag (host), only what the mod uses.
package net.minecraft.nbt;

import java.util.AbstractList;

public class ListTag extends AbstractList<Tag> implements Tag {
    /** getCompound */
    public CompoundTag m_128728_(int index) {
        return null;
    }

    @Override
    public Tag get(int index) {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }
}
