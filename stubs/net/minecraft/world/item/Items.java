// Stand-in for Minecraft's Items (host), only what the mod uses.
package net.minecraft.world.item;

public class Items {
    /** BEDROCK */
    public static final Item f_41829_ = null;

    /** AIR */
    public static final Item f_41852_ = null;

    /** END_PORTAL_FRAME */
    public static final Item f_42101_ = null;

    /** DRAGON_EGG */
    public static final Item f_42104_ = null;

    /** COMMAND_BLOCK */
    public static final Item f_42116_ = null;

    /** BARRIER */
    public static final Item f_42127_ = null;

    /** REPEATING_COMMAND_BLOCK */
    public static final Item f_42256_ = null;

    /** CHAIN_COMMAND_BLOCK */
    public static final Item f_42257_ = null;

    /** STRUCTURE_VOID */
    public static final Item f_42263_ = null;

    /** STRUCTURE_BLOCK */
    public static final Item f_42352_ = null;

    /** JIGSAW */
    public static final Item f_42353_ = null;

    /** IRON_SWORD */
    public static final Item f_42383_ = null;

    /** IRON_AXE */
    public static final Item f_42386_ = null;

    /** DIAMOND_AXE */
    public static final Item f_42391_ = null;

    /** NETHERITE_AXE */
    public static final Item f_42396_ = null;

    /** NETHERITE_HOE */
    public static final Item f_42397_ = null;

    /** STICK */
    public static final Item f_42398_ = null;

    /** BOWL */
    public static final Item f_42399_ = null;

    /** LEATHER_HELMET */
    public static final Item f_42407_ = null;

    /** LEATHER_CHESTPLATE */
    public static final Item f_42408_ = null;

    /** APPLE */
    public static final Item f_42410_ = null;

    /** BOW */
    public static final Item f_42411_ = null;

    /** ARROW */
    public static final Item f_42412_ = null;

    /** DIAMOND */
    public static final Item f_42415_ = null;

    /** IRON_INGOT */
    public static final Item f_42416_ = null;

    /** NETHERITE_INGOT */
    public static final Item f_42418_ = null;

    /** WOODEN_SWORD */
    public static final Item f_42420_ = null;

    /** WOODEN_AXE */
    public static final Item f_42423_ = null;

    /** STONE_SWORD */
    public static final Item f_42425_ = null;

    /** GOLDEN_APPLE */
    public static final Item f_42436_ = null;

    /** ENCHANTED_GOLDEN_APPLE */
    public static final Item f_42437_ = null;

    /** SNOWBALL */
    public static final Item f_42452_ = null;

    /** MILK_BUCKET */
    public static final Item f_42455_ = null;

    /** IRON_HELMET */
    public static final Item f_42468_ = null;

    /** IRON_CHESTPLATE */
    public static final Item f_42469_ = null;

    /** IRON_LEGGINGS */
    public static final Item f_42470_ = null;

    /** IRON_BOOTS */
    public static final Item f_42471_ = null;

    /** PAPER */
    public static final Item f_42516_ = null;

    /** BOOK */
    public static final Item f_42517_ = null;

    /** BLAZE_ROD */
    public static final Item f_42585_ = null;

    /** GLASS_BOTTLE */
    public static final Item f_42590_ = null;

    /** EMERALD */
    public static final Item f_42616_ = null;

    /** COMMAND_BLOCK_MINECART */
    public static final Item f_42657_ = null;

    /** FIREWORK_ROCKET */
    public static final Item f_42688_ = null;

    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = null;

    /** CROSSBOW */
    public static final Item f_42717_ = null;

    /** SPLASH_POTION */
    public static final Item f_42736_ = null;

    /** SPECTRAL_ARROW */
    public static final Item f_42737_ = null;

    /** LINGERING_POTION */
    public static final Item f_42739_ = null;

    /** TOTEM_OF_UNDYING */
    public static final Item f_42747_ = null;

    /** KNOWLEDGE_BOOK */
    public static final Item f_42750_ = null;

    /** DEBUG_STICK */
    public static final Item f_42751_ = null;

    public static final Item f_42779_ = null;

    /** LIGHT */
    public static final Item f_151033_ = null;
}
