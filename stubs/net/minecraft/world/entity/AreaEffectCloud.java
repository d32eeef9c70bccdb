// Stand-in for Minecraft's AreaEffectCloud (host), only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class AreaEffectCloud extends Entity implements TraceableEntity {
    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.f_20476_, level);
    }

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    /** setRadius */
    public void m_19712_(float radius) {
    }

    /** addEffect */
    public void m_19716_(MobEffectInstance effect) {
    }

    /** setOwner */
    public void m_19718_(LivingEntity owner) {
    }

    /** setParticle */
    public void m_19724_(ParticleOptions particle) {
    }

    /** setDuration */
    public void m_19734_(int duration) {
    }

    /** setRadiusPerTick */
    public void m_19738_(float radiusPerTick) {
    }

    /** setWaitTime */
    public void m_19740_(int waitTime) {
    }

    /** getOwner */
    public Entity m_19749_() {
        return null;
    }
}
