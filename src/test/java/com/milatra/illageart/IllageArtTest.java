/*
 * Covers what the mod sets up when it loads: registry entries for blocks, items, entity types and
 * effects, plus the creative tab and common config. It also checks block items, flower collision,
 * the plain material items, the special items, and attribute values for every living entity type
 * in the mod's namespace. Each test builds its own TestWorld first, since that construction runs
 * the mod loading that fills the registries.
 */
package com.milatra.illageart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.item.VenomousBow;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

class IllageArtTest {
    /**
     * Builds a key in the mod's own namespace, so each lookup checks the mod's registration and
     * not a vanilla entry with the same path.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation(IllageArt.MODID, path);
    }

    @Test
    void constructionAttachesTheRegistersAndGivesEveryLivingTypeItsAttributes() {
        TestWorld world = new TestWorld();
        assertNotNull(ForgeRegistries.BLOCKS.getValue(id("chargedore")));
        assertNotNull(ForgeRegistries.ITEMS.getValue(id("pillagerbutton")));
        assertNotNull(ForgeRegistries.ITEMS.getValue(id("calamity_key")));
        assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(id("thefireking")));
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(id("soul_blaze")));
        assertNotNull(com.milatra.illageart.ModCreativeTab.ModCreativeTabs.ARTISTDRAWER.get());
        ModConfig config = ModLoadingContext.get().getConfigs().get(0);
        assertEquals(ModConfig.Type.COMMON, config.getType());
        // assertSame, not equals: the registered config must hold the very Config.SPEC instance
        // the values are read from.
        assertSame(Config.SPEC, config.getSpec());
        LivingEntity king = world.spawn(ModEntities.THE_FIRE_KING.get(), 5, 64, 0);
        // The king is spawned into the level first; the f_22276_ attribute must then read exactly
        // 200.
        assertEquals(200.0D, king.m_21133_(Attributes.f_22276_));
        assertTrue(Config.GUARD_EXTRA_DAMAGE.get() > 0);
    }

    @Test
    void blocksComeWithTheirBlockItemsAndTheFlowersHaveNoCollision() {
        TestWorld world = new TestWorld();
        BlockPos pos = new BlockPos(3, 64, 3);
        for (String name : List.of("chargedore", "badluckstone", "smilefurnace", "spacerore",
                "devouring_flower", "lonely_skull_flower", "psychedelic_rose", "mixed_flower")) {
            Block block = ForgeRegistries.BLOCKS.getValue(id(name));
            Item item = ForgeRegistries.ITEMS.getValue(id(name));
            assertTrue(item instanceof BlockItem, name);
            assertSame(item, new ItemStack(block).m_41720_(), name);
            boolean flower = block instanceof FlowerBlock;
            // The expected kind comes from the name: a name containing "flower" or "rose" must be
            // a FlowerBlock. So the last four names are flowers and the first four are not.
            assertEquals(name.contains("flower") || name.contains("rose"), flower, name);
            world.level.m_46597_(pos, block.m_49966_());
            // Each block is placed at the same position in turn, replacing the previous one. The
            // m_60634_ check must be true for the four non-flowers and false for the four flowers.
            assertEquals(!flower, world.level.m_8055_(pos).m_60634_(world.level, pos, world.player), name);
        }
    }

    @Test
    void itemRegistrationMakesTheMaterialsTheBowAndThePainkiller() {
        new TestWorld();
        for (String name : List.of("pillagerbutton", "withermagic", "lifemagic", "coagulated_blood", "syringe",
                "rawchargedingot", "chargedingot", "rawspacer", "spaceringot")) {
            Item item = ForgeRegistries.ITEMS.getValue(id(name));
            // assertSame on the class demands a plain Item, so giving any of these nine its own
            // subclass fails here.
            assertSame(Item.class, item.getClass(), name);
            assertEquals(64, item.m_41459_(), name);
        }
        Item bow = IllageArt.venomousbow.get();
        assertTrue(bow instanceof VenomousBow);
        assertEquals(384, bow.m_7968_().m_41776_());
        assertEquals(Rarity.UNCOMMON, bow.m_41460_(bow.m_7968_()));
        assertTrue(IllageArt.superpainkiller.get().m_41472_());
    }

    @Test
    void everyLivingModTypeGetsItsAttributeSet() {
        TestWorld world = new TestWorld();
        int living = 0;
        for (var type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            if (!IllageArt.MODID.equals(ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_())) continue;
            // Created from the type without being added to the level, so only construction-time
            // values are read.
            Entity entity = type.m_20615_(world.level);
            if (entity instanceof LivingEntity mob) {
                living++;
                assertTrue(mob.m_21133_(Attributes.f_22276_) > 0, type.toString());
                assertEquals(mob.m_21233_(), mob.m_21223_(), type.toString());
            }
        }
        // Exactly 52 of the mod's types must be living entities; adding or removing one means
        // updating this count.
        assertEquals(52, living);
    }
}
