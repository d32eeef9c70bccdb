// Stand-in for Minecraft's Component (host), only what the mod uses.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, siblings included. */
    String getString();

    Style getStyle();

    /** translatable: no language is loaded, so its text is the key, then the arguments in brackets. */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    /** translatable: no language is loaded, so its text is the key. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, new Object[0]);
    }
}
