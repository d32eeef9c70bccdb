// Stand-in for Minecraft's FlowerBlock (host), only what the mod uses.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends BushBlock {
    private final Supplier<MobEffect> suspiciousStewEffect;
    private final int effectSeconds;

    /** Forge's form: the effect comes from the supplier when asked, so it may be registered later. */
    public FlowerBlock(Supplier<MobEffect> effect, int seconds, BlockBehaviour.Properties properties) {
        super(properties);
        this.suspiciousStewEffect = effect;
        this.effectSeconds = seconds;
    }

    public FlowerBlock(MobEffect effect, int seconds, BlockBehaviour.Properties properties) {
        this(() -> effect, seconds, properties);
    }

    /** Forge: the effect a suspicious stew made with this flower gives. */
    public MobEffect getSuspiciousEffect() {
        return suspiciousStewEffect.get();
    }

    /** Forge: that effect's duration in ticks (it was given in seconds). */
    public int getEffectDuration() {
        // Always scaled here; Minecraft leaves instant effects' durations unscaled.
        return effectSeconds * 20;
    }
}
