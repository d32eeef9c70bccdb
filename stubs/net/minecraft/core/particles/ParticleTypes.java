// Stand-in for Minecraft's ParticleTypes (host), only what the mod uses.
package net.minecraft.core.particles;

/**
 * Each constant here is a bare, unregistered object that differs from the others only by identity;
 * in Minecraft each is registered in the particle type registry under its name and carries a codec
 * and a flag for overriding the particle limit.
 */
public class ParticleTypes {
    /** FLAME */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType();

    /** SOUL_FIRE_FLAME */
    public static final SimpleParticleType f_123745_ = new SimpleParticleType();

    /** SOUL */
    public static final SimpleParticleType f_123746_ = new SimpleParticleType();

    /** FLASH */
    public static final SimpleParticleType f_123747_ = new SimpleParticleType();

    /** HAPPY_VILLAGER */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType();

    /** HEART */
    public static final SimpleParticleType f_123750_ = new SimpleParticleType();

    /** INSTANT_EFFECT */
    public static final SimpleParticleType f_123751_ = new SimpleParticleType();

    /** ITEM_SLIME */
    public static final SimpleParticleType f_123753_ = new SimpleParticleType();

    /** ITEM_SNOWBALL */
    public static final SimpleParticleType f_123754_ = new SimpleParticleType();

    /** LARGE_SMOKE */
    public static final SimpleParticleType f_123755_ = new SimpleParticleType();

    /** NOTE */
    public static final SimpleParticleType f_123758_ = new SimpleParticleType();

    /** POOF */
    public static final SimpleParticleType f_123759_ = new SimpleParticleType();

    /** PORTAL */
    public static final SimpleParticleType f_123760_ = new SimpleParticleType();

    /** RAIN */
    public static final SimpleParticleType f_123761_ = new SimpleParticleType();

    /** SMOKE */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType();

    /** SNEEZE */
    public static final SimpleParticleType f_123763_ = new SimpleParticleType();

    /** SPIT */
    public static final SimpleParticleType f_123764_ = new SimpleParticleType();

    /** SWEEP_ATTACK */
    public static final SimpleParticleType f_123766_ = new SimpleParticleType();

    /** TOTEM_OF_UNDYING */
    public static final SimpleParticleType f_123767_ = new SimpleParticleType();

    /** SPLASH */
    public static final SimpleParticleType f_123769_ = new SimpleParticleType();

    /** AMBIENT_ENTITY_EFFECT */
    public static final SimpleParticleType f_123770_ = new SimpleParticleType();

    /** WITCH */
    public static final SimpleParticleType f_123771_ = new SimpleParticleType();

    /** BUBBLE_POP */
    public static final SimpleParticleType f_123772_ = new SimpleParticleType();

    /** BUBBLE_COLUMN_UP */
    public static final SimpleParticleType f_123774_ = new SimpleParticleType();

    /** CAMPFIRE_COSY_SMOKE */
    public static final SimpleParticleType f_123777_ = new SimpleParticleType();

    /** CAMPFIRE_SIGNAL_SMOKE */
    public static final SimpleParticleType f_123778_ = new SimpleParticleType();

    /** ASH */
    public static final SimpleParticleType f_123783_ = new SimpleParticleType();

    /** CRIMSON_SPORE */
    public static final SimpleParticleType f_123784_ = new SimpleParticleType();

    /** LANDING_OBSIDIAN_TEAR */
    public static final SimpleParticleType f_123788_ = new SimpleParticleType();

    /** WHITE_ASH */
    public static final SimpleParticleType f_123790_ = new SimpleParticleType();

    /** ANGRY_VILLAGER */
    public static final SimpleParticleType f_123792_ = new SimpleParticleType();

    /** BLOCK */
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>();

    /** BUBBLE */
    public static final SimpleParticleType f_123795_ = new SimpleParticleType();

    /** CLOUD */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType();

    /** CRIT */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType();

    /** DAMAGE_INDICATOR */
    public static final SimpleParticleType f_123798_ = new SimpleParticleType();

    /** DRAGON_BREATH */
    public static final SimpleParticleType f_123799_ = new SimpleParticleType();

    /** DRIPPING_LAVA */
    public static final SimpleParticleType f_123800_ = new SimpleParticleType();

    /** EFFECT */
    public static final SimpleParticleType f_123806_ = new SimpleParticleType();

    /** ENCHANTED_HIT */
    public static final SimpleParticleType f_123808_ = new SimpleParticleType();

    /** ENCHANT */
    public static final SimpleParticleType f_123809_ = new SimpleParticleType();

    /** END_ROD */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType();

    /** ENTITY_EFFECT */
    public static final SimpleParticleType f_123811_ = new SimpleParticleType();

    /** EXPLOSION_EMITTER */
    public static final SimpleParticleType f_123812_ = new SimpleParticleType();

    /** EXPLOSION */
    public static final SimpleParticleType f_123813_ = new SimpleParticleType();

    /** FIREWORK */
    public static final SimpleParticleType f_123815_ = new SimpleParticleType();

    /** SNOWFLAKE */
    public static final SimpleParticleType f_175821_ = new SimpleParticleType();

    /** GLOW_SQUID_INK */
    public static final SimpleParticleType f_175826_ = new SimpleParticleType();

    /** GLOW */
    public static final SimpleParticleType f_175827_ = new SimpleParticleType();

    /** WAX_ON */
    public static final SimpleParticleType f_175828_ = new SimpleParticleType();

    /** WAX_OFF */
    public static final SimpleParticleType f_175829_ = new SimpleParticleType();

    /** ELECTRIC_SPARK */
    public static final SimpleParticleType f_175830_ = new SimpleParticleType();

    public static final SimpleParticleType f_175832_ = new SimpleParticleType();

    public static final SimpleParticleType f_175833_ = new SimpleParticleType();

    public static final SimpleParticleType f_175834_ = new SimpleParticleType();

    /** SCULK_SOUL */
    public static final SimpleParticleType f_235898_ = new SimpleParticleType();

    /** SONIC_BOOM */
    public static final SimpleParticleType f_235902_ = new SimpleParticleType();

    /** CHERRY_LEAVES */
    public static final SimpleParticleType f_276452_ = new SimpleParticleType();
}
