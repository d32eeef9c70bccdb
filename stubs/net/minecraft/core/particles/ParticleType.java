// Stand-in for Minecraft's ParticleType (host), only what the mod uses.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
