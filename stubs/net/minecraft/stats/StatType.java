// Stand-in for Minecraft's StatType (host), only what the mod uses.
package net.minecraft.stats;

public class StatType<T> {
    /** get */
    public Stat<T> m_12902_(T value) {
        return null;
    }
}
