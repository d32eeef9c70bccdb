// Stand-in for Minecraft's Items (host), only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items the mod names; loading the class registers them in ForgeRegistries.ITEMS. */
public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));

    /** BEDROCK */
    public static final Item f_41829_ = register("bedrock", new Item(new Item.Properties()));

    /** END_PORTAL_FRAME */
    public static final Item f_42101_ = register("end_portal_frame", new Item(new Item.Properties()));

    /** DRAGON_EGG */
    public static final Item f_42104_ = register("dragon_egg", epic());

    /** COMMAND_BLOCK */
    public static final Item f_42116_ = register("command_block", epic());

    /** BARRIER */
    public static final Item f_42127_ = register("barrier", epic());

    /** REPEATING_COMMAND_BLOCK */
    public static final Item f_42256_ = register("repeating_command_block", epic());

    /** CHAIN_COMMAND_BLOCK */
    public static final Item f_42257_ = register("chain_command_block", epic());

    /** STRUCTURE_VOID */
    public static final Item f_42263_ = register("structure_void", epic());

    /** STRUCTURE_BLOCK */
    public static final Item f_42352_ = register("structure_block", epic());

    /** JIGSAW */
    public static final Item f_42353_ = register("jigsaw", epic());

    /** IRON_SWORD */
    public static final Item f_42383_ = register("iron_sword",
            new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));

    /** IRON_AXE */
    public static final Item f_42386_ = register("iron_axe",
            new DiggerItem(6.0F, -3.1F, Tiers.IRON, new Item.Properties()));

    /** DIAMOND_AXE */
    public static final Item f_42391_ = register("diamond_axe",
            new DiggerItem(5.0F, -3.0F, Tiers.DIAMOND, new Item.Properties()));

    /** NETHERITE_AXE */
    public static final Item f_42396_ = register("netherite_axe",
            new DiggerItem(5.0F, -3.0F, Tiers.NETHERITE, new Item.Properties().m_41486_()));

    /** NETHERITE_HOE */
    public static final Item f_42397_ = register("netherite_hoe",
            new DiggerItem(-4.0F, 0.0F, Tiers.NETHERITE, new Item.Properties().m_41486_()));

    /** STICK */
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));

    /** BOWL */
    public static final Item f_42399_ = register("bowl", new Item(new Item.Properties()));

    /** LEATHER_HELMET */
    public static final Item f_42407_ = register("leather_helmet",
            new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()));

    /** LEATHER_CHESTPLATE */
    public static final Item f_42408_ = register("leather_chestplate",
            new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()));

    /** APPLE */
    public static final Item f_42410_ = register("apple",
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F)
                    .m_38767_())));

    /** BOW */
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));

    /** ARROW */
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));

    /** DIAMOND */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));

    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));

    /** NETHERITE_INGOT */
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties().m_41486_()));

    /** WOODEN_SWORD */
    public static final Item f_42420_ = register("wooden_sword",
            new SwordItem(Tiers.WOOD, 3, -2.4F, new Item.Properties()));

    /** WOODEN_AXE */
    public static final Item f_42423_ = register("wooden_axe",
            new DiggerItem(6.0F, -3.2F, Tiers.WOOD, new Item.Properties()));

    /** STONE_SWORD */
    public static final Item f_42425_ = register("stone_sword",
            new SwordItem(Tiers.STONE, 3, -2.4F, new Item.Properties()));

    /** GOLDEN_APPLE */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE)
            .m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_()
                    .effect(new MobEffectInstance(MobEffects.f_19605_, 100, 1))
                    .effect(new MobEffectInstance(MobEffects.f_19617_, 2400, 0))
                    .m_38767_())));

    /** ENCHANTED_GOLDEN_APPLE */
    public static final Item f_42437_ = register("enchanted_golden_apple",
            new Item(new Item.Properties().m_41497_(Rarity.EPIC)
                    .m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_()
                            .effect(new MobEffectInstance(MobEffects.f_19605_, 400, 1))
                            .effect(new MobEffectInstance(MobEffects.f_19606_, 6000, 0))
                            .effect(new MobEffectInstance(MobEffects.f_19607_, 6000, 0))
                            .effect(new MobEffectInstance(MobEffects.f_19617_, 2400, 3))
                            .m_38767_())));

    /** SNOWBALL */
    public static final Item f_42452_ = register("snowball", new Item(new Item.Properties().m_41487_(16)));

    /** The empty bucket that milk leaves. */
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties().m_41487_(16)));

    /** MILK_BUCKET */
    public static final Item f_42455_ = register("milk_bucket",
            new MilkBucketItem(new Item.Properties().m_41495_(BUCKET).m_41487_(1)));

    /** IRON_HELMET */
    public static final Item f_42468_ = register("iron_helmet",
            new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties()));

    /** IRON_CHESTPLATE */
    public static final Item f_42469_ = register("iron_chestplate",
            new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties()));

    /** IRON_LEGGINGS */
    public static final Item f_42470_ = register("iron_leggings",
            new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties()));

    /** IRON_BOOTS */
    public static final Item f_42471_ = register("iron_boots",
            new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.BOOTS, new Item.Properties()));

    /** PAPER */
    public static final Item f_42516_ = register("paper", new Item(new Item.Properties()));

    /** BOOK */
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));

    /** BLAZE_ROD */
    public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties()));

    /** GLASS_BOTTLE */
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));

    /** EMERALD */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));

    /** COMMAND_BLOCK_MINECART */
    public static final Item f_42657_ = register("command_block_minecart", new Item(new Item.Properties().m_41487_(1)
            .m_41497_(Rarity.EPIC)));

    /** FIREWORK_ROCKET */
    public static final Item f_42688_ = register("firework_rocket", new Item(new Item.Properties()));

    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = register("enchanted_book",
            new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /** CROSSBOW */
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));

    /** SPLASH_POTION */
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().m_41487_(1)));

    /** SPECTRAL_ARROW */
    public static final Item f_42737_ = register("spectral_arrow", new Item(new Item.Properties()));

    /** LINGERING_POTION */
    public static final Item f_42739_ = register("lingering_potion", new Item(new Item.Properties().m_41487_(1)));

    /** TOTEM_OF_UNDYING */
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1)
            .m_41497_(Rarity.UNCOMMON)));

    /** KNOWLEDGE_BOOK */
    public static final Item f_42750_ = register("knowledge_book", new Item(new Item.Properties().m_41487_(1)
            .m_41497_(Rarity.EPIC)));

    /** DEBUG_STICK */
    public static final Item f_42751_ = register("debug_stick", new Item(new Item.Properties().m_41487_(1)
            .m_41497_(Rarity.EPIC)));

    /** SOUL_LANTERN */
    public static final Item f_42779_ = register("soul_lantern", new Item(new Item.Properties()));

    /** LIGHT */
    public static final Item f_151033_ = register("light", epic());

    /**
     * Gives a plain Item of epic rarity with no block behind it, so in this stub these items place
     * nothing, unlike Minecraft, where the dragon egg, command blocks, barrier, structure blocks,
     * jigsaw and light are block items that place their blocks when used.
     */
    private static Item epic() {
        return new Item(new Item.Properties().m_41497_(Rarity.EPIC));
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
