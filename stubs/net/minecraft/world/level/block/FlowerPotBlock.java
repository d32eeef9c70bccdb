// Stand-in for Minecraft's FlowerPotBlock (host), only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerPotBlock extends Block {
    public FlowerPotBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

}
