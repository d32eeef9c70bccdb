// Stand-in for Minecraft's Property (host), only what the mod uses.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    /** The values a state may hold for this property. */
    public abstract Collection<T> getPossibleValues();

    @Override
    public String toString() {
        return name;
    }
}
