// Stand-in for Minecraft's Attributes (host), only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = null;

    /** FOLLOW_RANGE */
    public static final Attribute f_22277_ = null;

    /** KNOCKBACK_RESISTANCE */
    public static final Attribute f_22278_ = null;

    /** MOVEMENT_SPEED */
    public static final Attribute f_22279_ = null;

    /** FLYING_SPEED */
    public static final Attribute f_22280_ = null;

    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = null;

    /** ATTACK_KNOCKBACK */
    public static final Attribute f_22282_ = null;

    /** ATTACK_SPEED */
    public static final Attribute f_22283_ = null;

    /** ARMOR */
    public static final Attribute f_22284_ = null;

    /** ARMOR_TOUGHNESS */
    public static final Attribute f_22285_ = null;

    /** JUMP_STRENGTH */
    public static final Attribute f_22288_ = null;
}
