// Stand-in for Minecraft's Potions (host), only what the mod uses.
package net.minecraft.world.item.alchemy;

public class Potions {
    /** STRONG_HEALING */
    public static final Potion f_43581_ = null;

    /** STRONG_HARMING */
    public static final Potion f_43583_ = null;

    /** LONG_POISON */
    public static final Potion f_43585_ = null;

    /** STRONG_POISON */
    public static final Potion f_43586_ = null;

    /** LONG_WEAKNESS */
    public static final Potion f_43594_ = null;

    /** WATER */
    public static final Potion f_43599_ = null;

    /** LONG_SLOWNESS */
    public static final Potion f_43616_ = null;
}
