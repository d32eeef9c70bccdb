// Stand-in for Minecraft's Enchantments (host), only what the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla enchantments the mod names; loading the class registers them in ForgeRegistries.ENCHANTMENTS. */
public class Enchantments {
    /** INFINITY_ARROWS */
    public static final Enchantment f_44952_ = register("infinity", EnchantmentCategory.BOW, 1);

    /** MULTISHOT */
    public static final Enchantment f_44959_ = register("multishot", EnchantmentCategory.CROSSBOW, 1);

    /** QUICK_CHARGE */
    public static final Enchantment f_44960_ = register("quick_charge", EnchantmentCategory.CROSSBOW, 3);

    /** PIERCING */
    public static final Enchantment f_44961_ = register("piercing", EnchantmentCategory.CROSSBOW, 4);

    /** MENDING */
    public static final Enchantment f_44962_ = register("mending", EnchantmentCategory.BREAKABLE, 1);

    /** ALL_DAMAGE_PROTECTION */
    public static final Enchantment f_44965_ = register("protection", EnchantmentCategory.ARMOR, 4);

    /** THORNS */
    public static final Enchantment f_44972_ = register("thorns", EnchantmentCategory.ARMOR_CHEST, 3);

    /** SHARPNESS */
    public static final Enchantment f_44977_ = register("sharpness", EnchantmentCategory.WEAPON, 5);

    /** SMITE */
    public static final Enchantment f_44978_ = register("smite", EnchantmentCategory.WEAPON, 5);

    /** BANE_OF_ARTHROPODS */
    public static final Enchantment f_44979_ = register("bane_of_arthropods", EnchantmentCategory.WEAPON, 5);

    /** KNOCKBACK */
    public static final Enchantment f_44980_ = register("knockback", EnchantmentCategory.WEAPON, 2);

    /** FIRE_ASPECT */
    public static final Enchantment f_44981_ = register("fire_aspect", EnchantmentCategory.WEAPON, 2);

    /** MOB_LOOTING */
    public static final Enchantment f_44982_ = register("looting", EnchantmentCategory.WEAPON, 3);

    /** SWEEPING_EDGE */
    public static final Enchantment f_44983_ = register("sweeping", EnchantmentCategory.WEAPON, 3);

    /** UNBREAKING */
    public static final Enchantment f_44986_ = register("unbreaking", EnchantmentCategory.BREAKABLE, 3);

    /** POWER_ARROWS */
    public static final Enchantment f_44988_ = register("power", EnchantmentCategory.BOW, 5);

    /** PUNCH_ARROWS */
    public static final Enchantment f_44989_ = register("punch", EnchantmentCategory.BOW, 2);

    /** FLAMING_ARROWS */
    public static final Enchantment f_44990_ = register("flame", EnchantmentCategory.BOW, 1);

    private static Enchantment register(String name, EnchantmentCategory category, int maxLevel) {
        // Each entry is a bare Enchantment with only its category and max level, so Minecraft's
        // per-enchantment rules are absent: axes don't take sharpness, smite or bane of arthropods
        // here, and thorns takes only chestplates, though Minecraft's accepts any armor.
        Enchantment enchantment = new Enchantment(category, maxLevel) {
        };
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", name), enchantment);
        return enchantment;
    }
}
