// Stand-in for Minecraft's Blocks (host), only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod names, plus air and stone for the flat world; each registered as minecraft:name. */
public class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().air()));

    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_()));

    /** WATER */
    public static final Block f_49990_ = register("water", new LiquidBlock(Properties.m_284310_().m_60910_().replaceable()));

    /** LAVA */
    public static final Block f_49991_ = register("lava", new LiquidBlock(Properties.m_284310_().m_60910_().replaceable()));

    /** COBWEB */
    public static final Block f_50033_ = register("cobweb", new Block(Properties.m_284310_().m_60910_()));

    /** FLOWER_POT */
    public static final Block f_50276_ = register("flower_pot", new FlowerPotBlock(Properties.m_284310_()));

    /** ROSE_BUSH */
    public static final Block f_50357_ = register("rose_bush", new BushBlock(Properties.m_284310_().m_60910_()));

    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.m_284310_()));

    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(Properties.m_284310_()));

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
