// Stand-in for Minecraft's Holder (host), only what the mod uses.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();

    public class Reference<T> implements Holder<T> {
        public T get() {
            return null;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.empty();
        }

    }
}
