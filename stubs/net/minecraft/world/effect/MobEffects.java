// Stand-in for Minecraft's MobEffects (host), only what the mod uses.
package net.minecraft.world.effect;

public class MobEffects {
    /** UNLUCK */
    public static final MobEffect f_19590_ = null;

    /** SLOW_FALLING */
    public static final MobEffect f_19591_ = null;

    /** DOLPHINS_GRACE */
    public static final MobEffect f_19593_ = null;

    /** BAD_OMEN */
    public static final MobEffect f_19594_ = null;

    /** HERO_OF_THE_VILLAGE */
    public static final MobEffect f_19595_ = null;

    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = null;

    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = null;

    /** DIG_SLOWDOWN */
    public static final MobEffect f_19599_ = null;

    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = null;

    /** HEAL */
    public static final MobEffect f_19601_ = null;

    /** HARM */
    public static final MobEffect f_19602_ = null;

    /** JUMP */
    public static final MobEffect f_19603_ = null;

    /** CONFUSION */
    public static final MobEffect f_19604_ = null;

    /** REGENERATION */
    public static final MobEffect f_19605_ = null;

    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = null;

    /** FIRE_RESISTANCE */
    public static final MobEffect f_19607_ = null;

    /** WATER_BREATHING */
    public static final MobEffect f_19608_ = null;

    /** INVISIBILITY */
    public static final MobEffect f_19609_ = null;

    /** BLINDNESS */
    public static final MobEffect f_19610_ = null;

    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = null;

    /** HUNGER */
    public static final MobEffect f_19612_ = null;

    /** WEAKNESS */
    public static final MobEffect f_19613_ = null;

    /** POISON */
    public static final MobEffect f_19614_ = null;

    /** WITHER */
    public static final MobEffect f_19615_ = null;

    /** HEALTH_BOOST */
    public static final MobEffect f_19616_ = null;

    /** ABSORPTION */
    public static final MobEffect f_19617_ = null;

    /** SATURATION */
    public static final MobEffect f_19618_ = null;

    /** GLOWING */
    public static final MobEffect f_19619_ = null;

    /** LEVITATION */
    public static final MobEffect f_19620_ = null;

    /** LUCK */
    public static final MobEffect f_19621_ = null;

    /** DARKNESS */
    public static final MobEffect f_216964_ = null;
}
