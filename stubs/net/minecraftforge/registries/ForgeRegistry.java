// Stand-in for Forge's ForgeRegistry (host), only what the mod uses.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new LinkedHashMap<>();
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        BY_KEY.put(key, this);
    }

    /** The registry behind a registry key, made on first use for a key Forge does not wrap. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        ForgeRegistry<?> r = BY_KEY.get(key);
        return r != null ? (ForgeRegistry<V>) r : new ForgeRegistry<>((ResourceKey<Registry<V>>) key);
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public void register(ResourceLocation name, V value) {
        if (values.containsKey(name)) {
            throw new IllegalStateException("Duplicate registration " + name + " in " + key.m_135782_());
        }
        values.put(name, value);
        keys.put(value, name);
    }

    @Override
    public boolean containsKey(ResourceLocation name) {
        return values.containsKey(name);
    }

    @Override
    @Nullable
    public V getValue(ResourceLocation name) {
        // A missing name gives null here, whereas Forge returns the registry's default value, such
        // as air for items and blocks, where one is set.
        return values.get(name);
    }

    @Override
    @Nullable
    public ResourceLocation getKey(V value) {
        // An unregistered value gives null, where Forge gives the default key if the registry has
        // one.
        return keys.get(value);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(values.values());
    }
}
