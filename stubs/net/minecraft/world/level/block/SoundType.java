// Stand-in for Minecraft's SoundType (host), only what the mod uses.
package net.minecraft.world.level.block;

public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType();

    /** GLASS */
    public static final SoundType f_56744_ = new SoundType();

    private SoundType() {
    }
}
