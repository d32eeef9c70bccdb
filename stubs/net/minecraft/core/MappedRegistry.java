// Stand-in for Minecraft's MappedRegistry (host), only what the mod uses.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();

    /** register */
    public Holder.Reference<T> m_255290_(ResourceKey<T> key, T value) {
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        // Overwrites silently; Minecraft refuses writes once the registry is frozen.
        byKey.put(key, holder);
        return holder;
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(byKey.get(key));
    }
}
