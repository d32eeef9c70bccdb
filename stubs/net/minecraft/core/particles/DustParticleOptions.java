// Stand-in for Minecraft's DustParticleOptions (host), only what the mod uses.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) {
    }

}
