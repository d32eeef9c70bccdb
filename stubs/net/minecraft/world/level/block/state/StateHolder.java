// Stand-in for Minecraft's StateHolder (host), only what the mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.state.properties.Property;

public class StateHolder<O, S> {
    /** setValue */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        return null;
    }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        return null;
    }
}
