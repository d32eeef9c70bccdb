// Stand-in for Minecraft's OverlayTexture (host), only what the mod uses.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY: neither the white flash nor the red hurt tint (u 0, v 10, packed). */
    public static final int f_118083_ = 10 << 16;
}
