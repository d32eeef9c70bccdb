// Stand-in for Minecraft's FlowerBlock (host), only what the mod uses.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends BushBlock {
    public FlowerBlock(Supplier<MobEffect> effect, int duration, BlockBehaviour.Properties properties) {
        super(properties);
    }

    public FlowerBlock(MobEffect effect, int duration, BlockBehaviour.Properties properties) {
        super(properties);
    }

}
