// Stand-in for Minecraft's MobType (host), only what the mod uses.
package net.minecraft.world.entity;

public class MobType {
    /** UNDEAD */
    public static final MobType f_21641_ = null;

    /** ARTHROPOD */
    public static final MobType f_21642_ = null;

    /** ILLAGER */
    public static final MobType f_21643_ = null;

    /** WATER */
    public static final MobType f_21644_ = null;
}
