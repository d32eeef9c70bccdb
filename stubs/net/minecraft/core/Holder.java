// Stand-in for Minecraft's Holder (host), only what the mod uses.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    public class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public T get() {
            // Gives the value even when it is null; the game's unbound reference throws instead.
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

    }
}
