/*
 * A fixed-position entity rises for 40 ticks, then acts as a damageable object with its own
 * integer health, pulses every 40 ticks, and applies a mob effect to nearby players other than its
 * owner. Health, protecting, active and attackable are mirrored into synced entity data. The spawn
 * timer, pulse timer and owner UUID stay in plain fields. The per-tick method runs the rise phase
 * and returns early, then checks the active flag, the lifetime cap, the pulse and the area effect,
 * in that order. Damage lowers health until destroyDarkCity plays sounds, explodes on the server
 * and removes the entity.
 */
package com.milatra.illageart.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Targeting;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DarkCityEntity extends Entity implements Targeting {
    /**
     * Synced keys registered against this class; m_8097_ gives their starting values and the
     * spawning constructor overwrites all four.
     */
    private static final EntityDataAccessor<Integer> DATA_HEALTH = SynchedEntityData.m_135353_(DarkCityEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_PROTECTING = SynchedEntityData.m_135353_(DarkCityEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_ACTIVE = SynchedEntityData.m_135353_(DarkCityEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_ATTACKABLE = SynchedEntityData.m_135353_(DarkCityEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Only the owner's UUID is kept, not a reference, and getOwner resolves it on every call, so
     * it can be saved and survives the owner unloading.
     */
    @Nullable
    private UUID ownerUUID;
    /**
     * Counts up to 40 and then stops; any value below 40 means the city is still rising, which
     * gates damage, collision, picking and attackability.
     */
    private int spawnTimer = 0;
    /**
     * Counts calls since the last pulse; it is not saved, so it restarts at 0 after loading.
     */
    private int pulseTimer = 0;
    /**
     * Holds the health value, mirrored into DATA_HEALTH on every change and truncated to an int on
     * each hit.
     */
    private int health = 80;
    /**
     * The m_20331_ flag set here is cleared when the rise ends; the fixed box is 2 wide, 2 deep
     * and 2.5 tall, centered on the position.
     */
    public DarkCityEntity(EntityType<? extends DarkCityEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20331_(true);
        this.m_20011_(new AABB(-1.0, 0, -1.0, 1.0, 2.5, 1.0));
    }
    /**
     * Unlike the type-only constructor, this sets DATA_ACTIVE to true, so only cities built here
     * or loaded with Active set run their active behaviour after rising.
     */
    public DarkCityEntity(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(ModEntities.DARK_CITY.get(), level);
        this.m_6034_(x, y, z);
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
        }
        this.health = 80;
        this.f_19804_.m_135381_(DATA_HEALTH, this.health);
        this.f_19804_.m_135381_(DATA_PROTECTING, true);
        this.f_19804_.m_135381_(DATA_ACTIVE, true);
        this.f_19804_.m_135381_(DATA_ATTACKABLE, false);
    }
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_HEALTH, 80);
        this.f_19804_.m_135372_(DATA_PROTECTING, true);
        // Starts inactive; only the spawning constructor or saved data turn it on.
        this.f_19804_.m_135372_(DATA_ACTIVE, false);
        this.f_19804_.m_135372_(DATA_ATTACKABLE, false);
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Motion is zeroed on every call, so the city never drifts.
        this.m_20256_(Vec3.f_82478_);
        // The city rises for 40 ticks before it becomes vulnerable and active
        if (spawnTimer < 40) {
            spawnTimer++;
            // The step from 39 to 40 happens once: it plays the sound, clears the m_20331_ flag
            // and enables attackability.
            if (spawnTimer == 40) {
                this.m_5496_(SoundEvents.f_11736_, 1.0F, 0.5F);
                this.m_20331_(false);
                this.f_19804_.m_135381_(DATA_ATTACKABLE, true);
            }
            // Particles still run on the final rise call, and the return skips the rest of that
            // call, so active behaviour starts on the next call.
            spawnSpawnParticles();
            return;
        }
        // An inactive city idles forever after rising; it is neither pulsed nor timed out.
        if (!this.f_19804_.m_135370_(DATA_ACTIVE)) {
            return;
        }
        // Removed once f_19797_ passes 6000, a check reached only after the rise and only while
        // active.
        if (this.f_19797_ > 6000) {
            this.m_146870_();
            return;
        }
        pulseTimer++;
        // pulseTimer runs 1 to 40, then resets to 0 and pulses, so one pulse per 40 calls.
        if (pulseTimer >= 40) {
            pulseTimer = 0;
            performProtectionPulse();
        }
        if (this.m_9236_().f_46443_) {
            spawnAmbientParticles();
        }
        // The effect is reapplied on every call with a duration of 40, so it holds while a player
        // stays in the box grown by 10 and fades after leaving. getOwner returns null off the
        // server, so there the owner check never matches.
        if (this.f_19804_.m_135370_(DATA_PROTECTING)) {
            AABB area = this.m_20191_().m_82400_(10.0);
            for (Player player : this.m_9236_().m_45976_(Player.class, area)) {
                if (player != getOwner() && hasLineOfSight(player)) {
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.f_19597_, 40, 0));
                }
            }
        }
    }
    private void spawnSpawnParticles() {
        if (this.m_9236_().f_46443_) {
            // spawnTimer was already incremented, so progress runs from 1/40 to 1; at spawnTimer
            // 20 the ring radius is 1.0 and the height offset 1.25.
            float progress = spawnTimer / 40.0F;
            for (int i = 0; i < 10; i++) {
                double angle = Math.random() * Math.PI * 2;
                double radius = progress * 2.0;
                double x = this.m_20185_() + radius * Math.cos(angle);
                double z = this.m_20189_() + radius * Math.sin(angle);
                double y = this.m_20186_() + progress * 2.5;
                this.m_9236_().m_7106_(ParticleTypes.f_123760_,
                        x, y, z, 0, 0.1, 0);
            }
        }
    }
    private void spawnAmbientParticles() {
        for (int i = 0; i < 3; i++) {
            // Three points 120 degrees apart orbit at radius 1, advancing 0.1 radians per step of
            // f_19797_, and bob up to 0.2 vertically with the same angle.
            double angle = (this.f_19797_ * 0.1) + (i * Math.PI * 2 / 3);
            double radius = 1.0;
            double x = this.m_20185_() + radius * Math.cos(angle);
            double z = this.m_20189_() + radius * Math.sin(angle);
            double y = this.m_20186_() + 1.0 + Math.sin(angle) * 0.2;
            this.m_9236_().m_7106_(ParticleTypes.f_123745_,
                    x, y, z, 0, 0.01, 0);
        }
    }
    private void performProtectionPulse() {
        // pulseTimer keeps cycling while protection is off, but each pulse then does nothing.
        if (!this.f_19804_.m_135370_(DATA_PROTECTING)) {
            return;
        }
        this.m_5496_(SoundEvents.f_11737_, 0.3F, 0.7F);
        if (this.m_9236_().f_46443_) {
            // Twenty particles spaced 18 degrees apart on a radius-2 circle half a block up,
            // client-side only.
            for (int i = 0; i < 20; i++) {
                double angle = 2 * Math.PI * i / 20;
                double radius = 2.0;
                double x = this.m_20185_() + radius * Math.cos(angle);
                double z = this.m_20189_() + radius * Math.sin(angle);
                double y = this.m_20186_() + 0.5;
                this.m_9236_().m_7106_(ParticleTypes.f_123799_,
                        x, y, z, 0, 0.02, 0);
            }
        }
    }
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // All damage is rejected during the rise, matching m_6673_.
        if (this.spawnTimer < 40) {
            return false;
        }
        Entity attacker = source.m_7639_();
        // getOwner resolves only on the server, so the owner exemption applies there; a dead or
        // unloaded owner gets no exemption.
        if (attacker instanceof LivingEntity livingAttacker && this.getOwner() == livingAttacker) {
            return false;
        }
        // The cast truncates: 80 minus 5.7 gives 74.3, stored as 74. Every hit that reaches this
        // point returns true, including a zero-amount hit, which only skips the sound.
        this.health = (int) (this.health - amount);
        this.f_19804_.m_135381_(DATA_HEALTH, this.health);
        if (amount > 0) {
            this.m_5496_(SoundEvents.f_11983_, 1.0F, 0.8F);
        }
        // Any result of zero or below destroys the city at once.
        if (this.health <= 0) {
            destroyDarkCity();
            return true;
        }
        return true;
    }
    private void destroyDarkCity() {
        this.m_5496_(SoundEvents.f_11983_, 2.0F, 0.6F);
        this.m_5496_(SoundEvents.f_11913_, 1.0F, 0.8F);
        // The power-2 explosion with ExplosionInteraction.NONE is server-only; the 50 particles
        // with random upward speed are client-only.
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_() + 1.0,
                    this.m_20189_(), 2.0F, Level.ExplosionInteraction.NONE);
        }
        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 50; i++) {
                double speedX = (Math.random() - 0.5) * 0.3;
                double speedY = Math.random() * 0.3;
                double speedZ = (Math.random() - 0.5) * 0.3;
                this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        speedX, speedY, speedZ);
            }
        }
        // Removal runs on both sides.
        this.m_146870_();
    }
    @Nullable
    public LivingEntity getOwner() {
        // Returns null on the client, when no UUID is set, or when the UUID resolves to something
        // that is not a living entity or that fails m_6084_.
        if (this.ownerUUID != null && this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(this.ownerUUID);
            if (entity instanceof LivingEntity livingEntity && livingEntity.m_6084_()) {
                return livingEntity;
            }
        }
        return null;
    }
    /**
     * Passing null clears the owner, which ends both its damage exemption and its effect
     * exemption.
     */
    public void setOwner(@Nullable LivingEntity owner) {
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
        } else {
            this.ownerUUID = null;
        }
    }
    public int getHealth() {
        return this.health;
    }
    /**
     * No bounds check: a value of zero or below does not destroy the city here; it only makes
     * m_6084_ and m_6097_ false until the next hit.
     */
    public void setHealth(int health) {
        this.health = health;
        this.f_19804_.m_135381_(DATA_HEALTH, this.health);
    }
    public boolean isProtecting() {
        return this.f_19804_.m_135370_(DATA_PROTECTING);
    }
    /**
     * Turning protection off stops both the pulse feedback and the player effect.
     */
    public void setProtecting(boolean protecting) {
        this.f_19804_.m_135381_(DATA_PROTECTING, protecting);
    }
    @Override
    public boolean m_6097_() {
        // All four conditions must hold, so a city at health 0 or already removed is never
        // attackable, even with the flag set.
        return this.f_19804_.m_135370_(DATA_ATTACKABLE) &&
                this.spawnTimer >= 40 &&
                !this.m_213877_() &&
                this.health > 0;
    }
    /**
     * Setting true during the rise has no effect on m_6097_, which also checks spawnTimer.
     */
    public void setAttackable(boolean attackable) {
        this.f_19804_.m_135381_(DATA_ATTACKABLE, attackable);
    }
    @Override
    protected void m_7378_(CompoundTag compound) {
        // Each key is read only if present, so missing keys keep the values from the constructor
        // or m_8097_.
        if (compound.m_128441_("Health")) {
            this.health = compound.m_128451_("Health");
            this.f_19804_.m_135381_(DATA_HEALTH, this.health);
        }
        if (compound.m_128441_("Protecting")) {
            this.f_19804_.m_135381_(DATA_PROTECTING, compound.m_128471_("Protecting"));
        }
        if (compound.m_128441_("Active")) {
            this.f_19804_.m_135381_(DATA_ACTIVE, compound.m_128471_("Active"));
        }
        if (compound.m_128441_("Attackable")) {
            this.f_19804_.m_135381_(DATA_ATTACKABLE, compound.m_128471_("Attackable"));
        }
        if (compound.m_128441_("SpawnTimer")) {
            this.spawnTimer = compound.m_128451_("SpawnTimer");
        }
        // Without OwnerUUID the owner stays null and no entity is exempt.
        if (compound.m_128441_("OwnerUUID")) {
            this.ownerUUID = compound.m_128342_("OwnerUUID");
        }
    }
    @Override
    protected void m_7380_(CompoundTag compound) {
        // SpawnTimer is stored with the flags, so a city saved mid-rise resumes from the same
        // count.
        compound.m_128405_("Health", this.health);
        compound.m_128379_("Protecting", this.f_19804_.m_135370_(DATA_PROTECTING));
        compound.m_128379_("Active", this.f_19804_.m_135370_(DATA_ACTIVE));
        compound.m_128379_("Attackable", this.f_19804_.m_135370_(DATA_ATTACKABLE));
        compound.m_128405_("SpawnTimer", this.spawnTimer);
        // Written only when an owner is set, matching the presence check on load.
        if (this.ownerUUID != null) {
            compound.m_128362_("OwnerUUID", this.ownerUUID);
        }
    }
    /**
     * Both this and the next override are false during the rise and true afterwards.
     */
    @Override
    public boolean m_6087_() {
        return this.spawnTimer >= 40;
    }
    @Override
    public boolean m_5829_() {
        return this.spawnTimer >= 40;
    }
    @Override
    public boolean m_6094_() {
        return false;
    }
    @Override
    public boolean m_6084_() {
        return !this.m_213877_() && this.health > 0;
    }
    /**
     * Invulnerable to every source while rising; afterwards the inherited rule decides.
     */
    @Override
    public boolean m_6673_(DamageSource source) {
        return this.spawnTimer < 40 || super.m_6673_(source);
    }
    /**
     * Decided only by null and level identity: any entity in the same level counts, whatever lies
     * between.
     */
    public boolean hasLineOfSight(Entity entity) {
        if (entity != null && entity.m_9236_() == this.m_9236_()) {
            if (this.m_9236_() != null) {
                return true;
            }
        }
        return false;
    }
    /**
     * Never reports a target.
     */
    @Override
    public @org.jetbrains.annotations.Nullable LivingEntity m_5448_() {
        return null;
    }
}
