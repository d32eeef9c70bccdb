/*
 * Defines a stationary damage zone built on the fang entity. After a warm-up, the server hits
 * every living entity in a slightly enlarged box once every 10 update calls, dealing 18 damage and
 * applying two status effects, and removes the zone when its synced lifetime runs out. Active,
 * lifetime, owner id and attack-started state live in synced data; the owner entity itself is
 * resolved lazily from the synced id and cached. createAndInitialize builds an instance and
 * applies initialize, which sets position, facing, warm-up and owner.
 */
package com.milatra.illageart.entity;

import java.util.List;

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
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.level.Level;

public class ShadowHandEntity extends EvokerFangs {

    /**
     * Synced state; DATA_OWNER_ID holds an entity id number, with -1 meaning no owner.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_ACTIVE = SynchedEntityData.m_135353_(ShadowHandEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_LIFETIME = SynchedEntityData.m_135353_(ShadowHandEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_OWNER_ID = SynchedEntityData.m_135353_(ShadowHandEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_ATTACK_STARTED = SynchedEntityData.m_135353_(ShadowHandEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Starting value of the lifetime counter, and also the divisor used by m_36936_.
     */
    private static final int MAX_LIFETIME = 40;
    private static final float DAMAGE = 18.0F;
    private static final int SLOWNESS_DURATION = 100;
    private static final int SLOWNESS_AMPLIFIER = 4;
    private static final int WITHER_DURATION = 60;

    /**
     * Local count of update calls, incremented on both sides; hits fire on its multiples of 10 and
     * particles on its multiples of 2.
     */
    private int ticksActive = 0;
    /**
     * Steps left before the attack phase; the count landing exactly on zero is where this class
     * calls setAttackStarted(true).
     */
    private int warmupDelayTicks;
    /**
     * Owner resolved by m_19749_; cleared whenever the owner id changes.
     */
    @Nullable
    private LivingEntity cachedOwner;

    public ShadowHandEntity(EntityType<? extends ShadowHandEntity> entityType, Level level) {
        super(entityType, level);
        // Instances start active, with a 40-step lifetime and a 2-step warm-up, unless initialize
        // changes them.
        this.setActive(true);
        this.setLifetime(MAX_LIFETIME);
        this.warmupDelayTicks = 2;
    }

    public void initialize(double x, double y, double z, float rotation, int warmupDelay, @Nullable LivingEntity owner) {
        // Rotation arrives in radians and is stored in degrees, so pi/2 becomes 90.
        this.m_146922_(rotation * (180F / (float)Math.PI));
        this.m_6034_(x, y, z);
        this.warmupDelayTicks = warmupDelay;
        if (owner != null) {
            // setOwnerId clears the cache, so the cache has to be assigned after that call or the
            // owner would be looked up again by id.
            this.setOwnerId(owner.m_19879_());
            this.cachedOwner = owner;
        }
    }

    public static ShadowHandEntity createAndInitialize(Level level, double x, double y, double z, float rotation, int warmupDelay, @Nullable LivingEntity owner) {
        // The type comes from ModEntities.SHADOW_HAND.
        ShadowHandEntity entity = new ShadowHandEntity(ModEntities.SHADOW_HAND.get(), level);
        entity.initialize(x, y, z, rotation, warmupDelay, owner);
        return entity;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Default synced values: active starts false here, and the owner id starts at -1.
        this.f_19804_.m_135372_(DATA_IS_ACTIVE, false);
        this.f_19804_.m_135372_(DATA_LIFETIME, MAX_LIFETIME);
        this.f_19804_.m_135372_(DATA_OWNER_ID, -1);
        this.f_19804_.m_135372_(DATA_ATTACK_STARTED, false);
    }

    @Override
    public void m_8119_() {
        // Only the base entity tick runs, not the fangs' own bite and 22-tick life, so the hand
        // keeps its own hits and lifetime.
        this.m_6075_();

        // Counts on both sides before any other check, so the first call already sees 1.
        this.ticksActive++;

        if (!this.m_9236_().f_46443_) {
            // Example: from 40 the lifetime drops by one per server call, and the call that sees 1
            // stores 0 and removes the entity, giving 40 calls in all. A lifetime already at 0 or
            // below is never counted down and never triggers this removal.
            int lifetime = this.getLifetime();
            if (lifetime > 0) {
                this.setLifetime(lifetime - 1);
                if (lifetime <= 1) {
                    this.m_146870_();
                    return;
                }
            }

            // Hits begin only after the warm-up sets the started flag. With a warm-up of 2 the
            // flag is set at the end of the second call, so hit checks begin on the third call and
            // the first hit falls on call 10.
            if (this.isAttackStarted()) {
                updateActivePhase();
            }

            if (this.ticksActive % 2 == 0) {
                spawnShadowParticles();
            }
        }

        // The warm-up counts down on both sides; a warm-up given as 0 or below never starts the
        // attack, because the flag is set only on the step that lands on 0.
        if (this.warmupDelayTicks > 0) {
            this.warmupDelayTicks--;
            if (this.warmupDelayTicks == 0) {
                this.setAttackStarted(true);
                onAttackStarted();
            }
        }
    }

    /**
     * While active, every tenth call collects living entities in the box from m_82400_(0.5),
     * skipping the owner when one is known, and hits each one that is alive; an entity that stays
     * inside is hit again every 10 calls.
     */
    private void updateActivePhase() {
        if (this.isActive()) {
            if (this.ticksActive % 10 == 0) {
                List<LivingEntity> targets = this.m_9236_().m_6443_(
                    LivingEntity.class,
                    this.m_20191_().m_82400_(0.5),
                    entity -> {
                        LivingEntity owner = this.m_19749_();
                        return owner == null || !entity.equals(owner);
                    }
                );

                for (LivingEntity target : targets) {
                    if (target.m_6084_()) {
                        performAttack(target);
                    }
                }
            }
        }
    }

    private void performAttack(LivingEntity target) {
        // The damage source is built from this entity and the owner, and the owner may be null.
        target.m_6469_(this.m_269291_().m_269104_(this, this.m_19749_()), DAMAGE);
        // Each hit applies both effects again, for 100 and 60 steps; amplifier 4 is effect level
        // five and 0 is level one, and both effects are visible with an icon.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SLOWNESS_DURATION, SLOWNESS_AMPLIFIER, false, true, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, WITHER_DURATION, 0, false, true, true));

        // Particles are sent only from a server level; the sound below plays either way.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123762_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                10, 0.3, 0.5, 0.3, 0.05);
            serverLevel.m_8767_(ParticleTypes.f_123746_, target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                8, 0.2, 0.2, 0.2, 0.03);
            serverLevel.m_8767_(ParticleTypes.f_123798_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                3, 0.2, 0.3, 0.2, 0.0);
        }

        this.m_5496_(SoundEvents.f_11865_, 1.0F, 0.8F);
    }

    private void spawnShadowParticles() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 2; i++) {
                // Two jittered puffs within 0.15 of the centre on x and z; the second particle
                // type is added only for the first puff.
                double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.3;

                serverLevel.m_8767_(ParticleTypes.f_123762_,
                    this.m_20185_() + offsetX, this.m_20186_(), this.m_20189_() + offsetZ,
                    1, 0.1, 0.1, 0.1, 0.02);

                if (i == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123746_,
                        this.m_20185_() + offsetX, this.m_20186_() + 0.1, this.m_20189_() + offsetZ,
                        1, 0.05, 0.05, 0.05, 0.01);
                }
            }

            if (this.isActive()) {
                // Three particles along the facing: yaw in degrees is converted to radians, and
                // the particles sit 0.2, 0.35 and 0.5 from the centre.
                double angle = this.m_146908_() * (Math.PI / 180.0);
                for (int i = 0; i < 3; i++) {
                    double fingerX = this.m_20185_() + Math.cos(angle) * (0.2 + i * 0.15);
                    double fingerZ = this.m_20189_() + Math.sin(angle) * (0.2 + i * 0.15);

                    serverLevel.m_8767_(ParticleTypes.f_123745_,
                        fingerX, this.m_20186_(), fingerZ,
                        1, 0.03, 0.08, 0.03, 0.0);
                }
            }
        }
    }

    /**
     * Runs once when the warm-up ends, on whichever side runs the update; the ring is six points
     * 60 degrees apart at radius 0.4.
     */
    protected void onAttackStarted() {
        this.m_5496_(SoundEvents.f_11862_, 1.0F, 0.6F);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 6; i++) {
                double angle = (i / 6.0) * 2.0 * Math.PI;
                double x = this.m_20185_() + Math.cos(angle) * 0.4;
                double z = this.m_20189_() + Math.sin(angle) * 0.4;

                serverLevel.m_8767_(ParticleTypes.f_123762_,
                    x, this.m_20186_(), z,
                    2, 0.1, 0.1, 0.1, 0.05);
            }

            for (int i = 0; i < 3; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123746_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    2, 0.2, 0.3, 0.2, 0.1);
            }
        }
    }

    @Override
    @Nullable
    public LivingEntity m_19749_() {
        // Resolves the owner lazily: with no cached owner and an id other than -1, it looks the id
        // up in the level and caches the result only if it is a LivingEntity; otherwise it returns
        // null and tries again on the next call.
        if (this.cachedOwner == null) {
            int ownerId = this.f_19804_.m_135370_(DATA_OWNER_ID);
            if (ownerId != -1) {
                Entity entity = this.m_9236_().m_6815_(ownerId);
                if (entity instanceof LivingEntity) {
                    this.cachedOwner = (LivingEntity) entity;
                }
            }
        }
        return this.cachedOwner;
    }

    public void setOwnerId(int id) {
        this.f_19804_.m_135381_(DATA_OWNER_ID, id);
        // Clearing the cache makes the next m_19749_ call resolve the new id.
        this.cachedOwner = null;
    }

    public boolean isActive() {
        return this.f_19804_.m_135370_(DATA_IS_ACTIVE);
    }

    public void setActive(boolean active) {
        this.f_19804_.m_135381_(DATA_IS_ACTIVE, active);
    }

    public int getLifetime() {
        return this.f_19804_.m_135370_(DATA_LIFETIME);
    }

    public void setLifetime(int lifetime) {
        this.f_19804_.m_135381_(DATA_LIFETIME, lifetime);
    }

    public boolean isAttackStarted() {
        return this.f_19804_.m_135370_(DATA_ATTACK_STARTED);
    }

    public void setAttackStarted(boolean attackStarted) {
        this.f_19804_.m_135381_(DATA_ATTACK_STARTED, attackStarted);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Saves the counters and the warm-up along with the flags, so a reloaded hand resumes at
        // the same step; the owner is stored as its numeric entity id.
        compound.m_128379_("IsActive", this.isActive());
        compound.m_128405_("Lifetime", this.getLifetime());
        compound.m_128405_("TicksActive", this.ticksActive);
        compound.m_128405_("WarmupDelayTicks", this.warmupDelayTicks);
        compound.m_128379_("AttackStarted", this.isAttackStarted());
        compound.m_128405_("OwnerId", this.f_19804_.m_135370_(DATA_OWNER_ID));
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.setActive(compound.m_128471_("IsActive"));
        this.setLifetime(compound.m_128451_("Lifetime"));
        this.ticksActive = compound.m_128451_("TicksActive");
        this.warmupDelayTicks = compound.m_128451_("WarmupDelayTicks");
        this.setAttackStarted(compound.m_128471_("AttackStarted"));
        // Goes through setOwnerId so the cache is cleared and the saved id is looked up again on
        // the next owner request.
        this.setOwnerId(compound.m_128451_("OwnerId"));
    }

    public float m_36936_(float partialTicks) {
        // Returns 0 before the first update, then progress through the lifetime; ticksActive 20
        // with partialTicks 0.5 gives 20.5 / 40 = 0.5125.
        if (this.ticksActive == 0) return 0.0F;
        return (this.ticksActive + partialTicks) / MAX_LIFETIME;
    }

    /**
     * Ignores all damage.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean isPersistenceRequired() {
        return false;
    }

    public boolean m_6128_() {
        return true;
    }

    public boolean m_6097_() {
        return false;
    }
}
