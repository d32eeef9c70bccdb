// Stand-in for Minecraft's ParticleTypes (host), only what the mod uses.
package net.minecraft.core.particles;

public class ParticleTypes {
    /** FLAME */
    public static final SimpleParticleType f_123744_ = null;

    /** SOUL_FIRE_FLAME */
    public static final SimpleParticleType f_123745_ = null;

    /** SOUL */
    public static final SimpleParticleType f_123746_ = null;

    /** FLASH */
    public static final SimpleParticleType f_123747_ = null;

    /** HAPPY_VILLAGER */
    public static final SimpleParticleType f_123748_ = null;

    /** HEART */
    public static final SimpleParticleType f_123750_ = null;

    /** INSTANT_EFFECT */
    public static final SimpleParticleType f_123751_ = null;

    /** ITEM_SLIME */
    public static final SimpleParticleType f_123753_ = null;

    /** ITEM_SNOWBALL */
    public static final SimpleParticleType f_123754_ = null;

    /** LARGE_SMOKE */
    public static final SimpleParticleType f_123755_ = null;

    /** NOTE */
    public static final SimpleParticleType f_123758_ = null;

    /** POOF */
    public static final SimpleParticleType f_123759_ = null;

    /** PORTAL */
    public static final SimpleParticleType f_123760_ = null;

    /** RAIN */
    public static final SimpleParticleType f_123761_ = null;

    /** SMOKE */
    public static final SimpleParticleType f_123762_ = null;

    /** SNEEZE */
    public static final SimpleParticleType f_123763_ = null;

    /** SPIT */
    public static final SimpleParticleType f_123764_ = null;

    /** SWEEP_ATTACK */
    public static final SimpleParticleType f_123766_ = null;

    /** TOTEM_OF_UNDYING */
    public static final SimpleParticleType f_123767_ = null;

    /** SPLASH */
    public static final SimpleParticleType f_123769_ = null;

    /** AMBIENT_ENTITY_EFFECT */
    public static final SimpleParticleType f_123770_ = null;

    /** WITCH */
    public static final SimpleParticleType f_123771_ = null;

    /** BUBBLE_POP */
    public static final SimpleParticleType f_123772_ = null;

    /** BUBBLE_COLUMN_UP */
    public static final SimpleParticleType f_123774_ = null;

    /** CAMPFIRE_COSY_SMOKE */
    public static final SimpleParticleType f_123777_ = null;

    /** CAMPFIRE_SIGNAL_SMOKE */
    public static final SimpleParticleType f_123778_ = null;

    /** ASH */
    public static final SimpleParticleType f_123783_ = null;

    /** CRIMSON_SPORE */
    public static final SimpleParticleType f_123784_ = null;

    /** LANDING_OBSIDIAN_TEAR */
    public static final SimpleParticleType f_123788_ = null;

    /** WHITE_ASH */
    public static final SimpleParticleType f_123790_ = null;

    /** ANGRY_VILLAGER */
    public static final SimpleParticleType f_123792_ = null;

    /** BLOCK */
    public static final ParticleType<BlockParticleOption> f_123794_ = null;

    /** BUBBLE */
    public static final SimpleParticleType f_123795_ = null;

    /** CLOUD */
    public static final SimpleParticleType f_123796_ = null;

    /** CRIT */
    public static final SimpleParticleType f_123797_ = null;

    /** DAMAGE_INDICATOR */
    public static final SimpleParticleType f_123798_ = null;

    /** DRAGON_BREATH */
    public static final SimpleParticleType f_123799_ = null;

    /** DRIPPING_LAVA */
    public static final SimpleParticleType f_123800_ = null;

    /** EFFECT */
    public static final SimpleParticleType f_123806_ = null;

    /** ENCHANTED_HIT */
    public static final SimpleParticleType f_123808_ = null;

    /** ENCHANT */
    public static final SimpleParticleType f_123809_ = null;

    /** END_ROD */
    public static final SimpleParticleType f_123810_ = null;

    /** ENTITY_EFFECT */
    public static final SimpleParticleType f_123811_ = null;

    /** EXPLOSION_EMITTER */
    public static final SimpleParticleType f_123812_ = null;

    /** EXPLOSION */
    public static final SimpleParticleType f_123813_ = null;

    /** FIREWORK */
    public static final SimpleParticleType f_123815_ = null;

    /** SNOWFLAKE */
    public static final SimpleParticleType f_175821_ = null;

    /** GLOW_SQUID_INK */
    public static final SimpleParticleType f_175826_ = null;

    /** GLOW */
    public static final SimpleParticleType f_175827_ = null;

    /** WAX_ON */
    public static final SimpleParticleType f_175828_ = null;

    /** WAX_OFF */
    public static final SimpleParticleType f_175829_ = null;

    /** ELECTRIC_SPARK */
    public static final SimpleParticleType f_175830_ = null;

    public static final SimpleParticleType f_175832_ = null;

    public static final SimpleParticleType f_175833_ = null;

    public static final SimpleParticleType f_175834_ = null;

    /** SCULK_SOUL */
    public static final SimpleParticleType f_235898_ = null;

    /** SONIC_BOOM */
    public static final SimpleParticleType f_235902_ = null;

    /** CHERRY_LEAVES */
    public static final SimpleParticleType f_276452_ = null;
}
