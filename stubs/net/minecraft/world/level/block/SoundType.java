// Stand-in for Minecraft's SoundType (host), only what the mod uses.
package net.minecraft.world.level.block;

public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = null;

    /** GLASS */
    public static final SoundType f_56744_ = null;
}
