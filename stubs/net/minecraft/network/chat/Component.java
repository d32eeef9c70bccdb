// Stand-in for Minecraft's Component (host), only what the mod uses.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    /** translatable */
    static MutableComponent m_237110_(String key, Object... args) {
        return null;
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return null;
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return null;
    }
}
