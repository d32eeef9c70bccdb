// Stand-in for Minecraft's Enchantments (host), only what the mod uses.
package net.minecraft.world.item.enchantment;

public class Enchantments {
    /** INFINITY_ARROWS */
    public static final Enchantment f_44952_ = null;

    /** MULTISHOT */
    public static final Enchantment f_44959_ = null;

    /** QUICK_CHARGE */
    public static final Enchantment f_44960_ = null;

    /** PIERCING */
    public static final Enchantment f_44961_ = null;

    /** MENDING */
    public static final Enchantment f_44962_ = null;

    /** ALL_DAMAGE_PROTECTION */
    public static final Enchantment f_44965_ = null;

    /** THORNS */
    public static final Enchantment f_44972_ = null;

    /** SHARPNESS */
    public static final Enchantment f_44977_ = null;

    /** SMITE */
    public static final Enchantment f_44978_ = null;

    /** BANE_OF_ARTHROPODS */
    public static final Enchantment f_44979_ = null;

    /** KNOCKBACK */
    public static final Enchantment f_44980_ = null;

    /** FIRE_ASPECT */
    public static final Enchantment f_44981_ = null;

    /** MOB_LOOTING */
    public static final Enchantment f_44982_ = null;

    /** SWEEPING_EDGE */
    public static final Enchantment f_44983_ = null;

    /** UNBREAKING */
    public static final Enchantment f_44986_ = null;

    /** POWER_ARROWS */
    public static final Enchantment f_44988_ = null;

    /** PUNCH_ARROWS */
    public static final Enchantment f_44989_ = null;

    /** FLAMING_ARROWS */
    public static final Enchantment f_44990_ = null;
}
