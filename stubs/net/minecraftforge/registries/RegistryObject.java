// Stand-in for Forge's RegistryObject (host), only what the mod uses.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private T value;

    private IForgeRegistry<? super T> registry;

    RegistryObject(ResourceLocation name) {
        this.name = name;
    }

    /** create: an object that resolves from the registry when first asked */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        RegistryObject<U> object = new RegistryObject<>(name);
        object.registry = registry;
        return object;
    }

    void fill(T value) {
        this.value = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Looks the value up in the registry on the first call and keeps it, unlike Forge, whose
        // get() only reads a value filled in at registration.
        if (value == null && registry != null) value = (T) registry.getValue(name);
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + name);
        }
        return value;
    }

    public ResourceLocation getId() {
        return name;
    }

    public boolean isPresent() {
        return value != null;
    }
}
