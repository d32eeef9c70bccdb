// Stand-in for Minecraft's DustParticleOptions (host), only what the mod uses.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        // Scale is stored unclamped here; the game clamps it to 0.01–4.
        this.scale = scale;
    }

    /** The colour, red, green and blue from 0 to 1. */
    public Vector3f getColor() {
        return color;
    }

    public float getScale() {
        return scale;
    }
}
