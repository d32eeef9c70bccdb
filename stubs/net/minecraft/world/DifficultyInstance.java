// Stand-in for Minecraft's DifficultyInstance (host), only what the mod uses.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    /** The local difficulty grows over the first days of the level. */
    public DifficultyInstance(Difficulty base, long levelTime) {
        this.base = base;
        // There is no inhabited-time or moon-phase part, unlike Minecraft.
        float days = Math.min(Math.max((levelTime - 72000.0F) / 1440000.0F, 0.0F), 1.0F) * 0.25F;
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.m_19028_() * (0.75F + days);
    }
}
