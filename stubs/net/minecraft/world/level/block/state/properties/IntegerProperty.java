// Stand-in for Minecraft's IntegerProperty (host), only what the mod uses.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.values = IntStream.rangeClosed(min, max).boxed().toList();
    }

    /** A property holding the whole numbers from min to max. */
    public static IntegerProperty create(String name, int min, int max) {
        // Minecraft requires 0 <= min < max; unchecked here.
        return new IntegerProperty(name, min, max);
    }

    @Override
    public Collection<Integer> getPossibleValues() {
        return values;
    }
}
