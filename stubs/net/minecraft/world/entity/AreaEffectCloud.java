// Stand-in for Minecraft's AreaEffectCloud (host), only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity implements TraceableEntity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    /** Each entity the cloud reached, with the tick from which it may be reached again. */
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F;
    private float radiusPerTick;
    private int duration = 600;
    private int waitTime = 20;
    private ParticleOptions particle = ParticleTypes.f_123811_;
    private UUID ownerUUID;
    private LivingEntity owner;

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.f_20476_, level);
        this.m_6034_(x, y, z);
    }

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
    }

    /** defineSynchedData: nothing synched. */
    @Override
    protected void m_8097_() {
    }

    /** setRadius */
    public void m_19712_(float radius) {
        this.radius = radius;
    }

    /** addEffect */
    public void m_19716_(MobEffectInstance effect) {
        this.effects.add(effect);
    }

    /** setOwner */
    public void m_19718_(LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** setParticle */
    public void m_19724_(ParticleOptions particle) {
        this.particle = particle;
    }

    /** setDuration */
    public void m_19734_(int duration) {
        this.duration = duration;
    }

    /** setRadiusPerTick */
    public void m_19738_(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    /** setWaitTime */
    public void m_19740_(int waitTime) {
        this.waitTime = waitTime;
    }

    /** getOwner */
    public Entity m_19749_() {
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_8791_(this.ownerUUID) instanceof LivingEntity living) {
            this.owner = living;
        }
        return this.owner;
    }

    /**
     * tick: gone after wait time + duration; after the wait the radius grows by radius-per-tick (gone below
     * 0.5), and every 5 ticks each living entity within the radius (horizontally, in the cloud's half-block
     * layer) gets a copy of each effect, then not again for 20 ticks.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // Minecraft scatters particles over the whole circle on each client tick; this stub
            // spawns one at the centre.
            this.m_9236_().m_7106_(this.particle, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.0D, 0.0D);
            return;
        }
        int age = this.f_19797_;
        if (age >= this.waitTime + this.duration) {
            this.m_146870_();
            return;
        }
        if (age < this.waitTime) {
            return;
        }
        this.radius += this.radiusPerTick;
        if (this.radius < 0.5F) {
            this.m_146870_();
            return;
        }
        if (age % 5 != 0 || this.effects.isEmpty()) {
            return;
        }
        this.victims.values().removeIf(until -> age >= until);
        AABB layer = new AABB(this.m_20185_() - this.radius, this.m_20186_(), this.m_20189_() - this.radius,
                this.m_20185_() + this.radius, this.m_20186_() + 0.5D, this.m_20189_() + this.radius);
        for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, layer)) {
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            if (!this.victims.containsKey(target) && dx * dx + dz * dz <= this.radius * this.radius) {
                this.victims.put(target, age + 20);
                for (MobEffectInstance effect : this.effects) {
                    // Minecraft applies an instant effect at once, with the cloud as its source,
                    // and skips entities that potions do not affect; here every effect is added as
                    // a copy to every living target.
                    target.m_7292_(new MobEffectInstance(effect));
                }
            }
        }
    }

    /** addAdditionalSaveData: the sizes and times and the owner; the effects are not kept. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        // Minecraft also saves the particle, colour, potion, effects and age; here the particle
        // and age are not saved, so a reloaded cloud starts its wait again.
        tag.m_128350_("Radius", this.radius);
        tag.m_128350_("RadiusPerTick", this.radiusPerTick);
        tag.m_128405_("Duration", this.duration);
        tag.m_128405_("WaitTime", this.waitTime);
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.radius = tag.m_128457_("Radius");
        this.radiusPerTick = tag.m_128457_("RadiusPerTick");
        this.duration = tag.m_128451_("Duration");
        this.waitTime = tag.m_128451_("WaitTime");
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
    }
}
