// Stand-in for Minecraft's Difficulty (host), only what the mod uses.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    /** getId: PEACEFUL 0 .. HARD 3 */
    public int m_19028_() {
        return ordinal();
    }
}
