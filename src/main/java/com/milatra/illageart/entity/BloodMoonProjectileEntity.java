/*
 * A gravity-free thrown projectile that speeds up along a fixed direction early in its flight,
 * leaves a red trail and bursts on impact. Each m_8119_ call raises age, which drives
 * acceleration, trail pacing and the cutoff after 400 calls. Hits are handled only when f_46443_
 * is false: living targets other than the owner take the stored damage and a push, while blocks
 * just end the projectile. Age and damage are written by m_7380_ and read back by m_7378_.
 */
package com.milatra.illageart.entity;

import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class BloodMoonProjectileEntity extends ThrowableItemProjectile {
    private static final float INITIAL_SPEED = 0.3f;
    private static final float MAX_SPEED = 0.7f;
    private static final float ACCELERATION = 0.02f;
    
    private int age = 0;
    private float damage = 10.0F;
    private static final float VISUAL_SCALE = 1.5f;
    /**
     * The owner constructor and setTargetDirection set this, normalized. The position constructor
     * leaves it null, and then acceleration follows the current motion instead.
     */
    private Vec3 targetDirection = null;
    
    public BloodMoonProjectileEntity(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public BloodMoonProjectileEntity(Level level, LivingEntity owner, float damage) {
        super(ModEntities.BLOOD_MOON_PROJECTILE.get(), owner, level);
        this.m_20242_(true);
        this.damage = damage;

        Vec3 look = owner.m_20154_();
        this.targetDirection = look.m_82541_();
        this.m_20334_(targetDirection.f_82479_ * INITIAL_SPEED, 
                             targetDirection.f_82480_ * INITIAL_SPEED, 
                             targetDirection.f_82481_ * INITIAL_SPEED);
    }

    public BloodMoonProjectileEntity(Level level, double x, double y, double z, float damage) {
        super(ModEntities.BLOOD_MOON_PROJECTILE.get(), x, y, z, level);
        this.m_20242_(true);
        this.damage = damage;
    }

    public static BloodMoonProjectileEntity create(Level level, LivingEntity shooter, float damage) {
        return new BloodMoonProjectileEntity(level, shooter, damage);
    }

    public static BloodMoonProjectileEntity create(Level level, double x, double y, double z, float damage) {
        return new BloodMoonProjectileEntity(level, x, y, z, damage);
    }

    @Override
    protected @NotNull Item m_7881_() {
        return Items.f_42452_;
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        age++;
        
        // Acceleration runs while age is 1 to 59, and each call sets the speed to the current
        // speed + 0.02 along targetDirection, which also re-aims any motion changed elsewhere.
        // Starting at 0.3 and with nothing else altering speed, it reaches 0.7 after 20 calls.
        // MAX_SPEED is only checked before adding, so 0.69 would become 0.71.
        if (age < 60) {
            Vec3 currentMotion = this.m_20184_();
            double currentSpeed = currentMotion.m_82553_();
            
            if (currentSpeed < MAX_SPEED) {
                if (targetDirection != null) {
                    Vec3 newMotion = targetDirection.m_82490_(currentSpeed + ACCELERATION);
                    this.m_20256_(newMotion);
                } else {
                    Vec3 normalized = currentMotion.m_82541_();
                    this.m_20256_(normalized.m_82490_(currentSpeed + ACCELERATION));
                }
            }
        }

        // The trail is sent only on even ages and only from a ServerLevel.
        if (this.m_9236_() instanceof ServerLevel serverLevel && age % 2 == 0) {
            spawnTrailParticles(serverLevel);
        }

        // Ends on the 401st call whether or not anything was hit.
        if (this.age > 400) {
            this.m_146870_();
        }
    }
    
    private void spawnTrailParticles(ServerLevel serverLevel) {
        Vec3 pos = this.m_20182_();

        // Sends three dust particles within ±0.1 per axis and two f_123761_ particles within
        // ±0.15, taking m_188500_ values in [0, 1).
        for (int i = 0; i < 3; i++) {
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.2;
            double offsetY = (this.f_19796_.m_188500_() - 0.5) * 0.2;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.2;
            
            DustColorTransitionOptions options = createBloodRedTransitionOptions();
            
            serverLevel.m_8767_(options,
                pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ,
                1, 0.0, 0.0, 0.0, 0.0
            );
        }

        for (int i = 0; i < 2; i++) {
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.3;
            double offsetY = (this.f_19796_.m_188500_() - 0.5) * 0.3;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.3;
            
            serverLevel.m_8767_(
                ParticleTypes.f_123761_,
                pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ,
                1, 0.0, 0.0, 0.0, 0.0
            );
        }
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        super.m_5790_(result);
        
        if (this.m_9236_().f_46443_) return;
        
        // A non-living target, or the owner, passes through this method with no damage and no
        // m_146870_.
        if (result.m_82443_() instanceof LivingEntity target) {
            if (target != this.m_19749_()) {
                target.m_6469_(this.m_269291_().m_269104_(this, this.m_19749_()), this.damage);

                // The push runs from the projectile toward the target, scaled to length 0.3 before
                // its y is replaced by a fixed 0.2. An offset of (3, 4, 0) becomes (0.6, 0.8, 0),
                // then (0.18, 0.24, 0), and is set as motion (0.18, 0.2, 0).
                Vec3 knockback = target.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.3);
                target.m_20334_(knockback.f_82479_, 0.2, knockback.f_82481_);

                spawnImpactParticles((ServerLevel) this.m_9236_());
                
                this.m_146870_();
            }
        }
    }
    
    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        super.m_8060_(result);
        
        // Every block hit with f_46443_ false bursts and ends the projectile without dealing
        // damage.
        if (this.m_9236_().f_46443_) return;

        spawnImpactParticles((ServerLevel) this.m_9236_());
        this.m_146870_();
    }
    
    private void spawnImpactParticles(ServerLevel serverLevel) {
        Vec3 pos = this.m_20182_();

        // Spreads 25 points over a disc of radius up to 0.7 around the position, within ±0.35 in
        // height. Each point gets one dust and one f_123761_ particle, then one f_123747_ particle
        // is sent at the centre, 51 sends in all.
        for (int i = 0; i < 25; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            double radius = this.f_19796_.m_188500_() * 0.7;
            double x = pos.f_82479_ + Math.cos(angle) * radius;
            double z = pos.f_82481_ + Math.sin(angle) * radius;
            double y = pos.f_82480_ + (this.f_19796_.m_188500_() - 0.5) * 0.7;

            DustColorTransitionOptions options = createImpactTransitionOptions();

            serverLevel.m_8767_(
                options,
                x, y, z,
                1, 0.05, 0.05, 0.05, 0.0
            );

            serverLevel.m_8767_(
                ParticleTypes.f_123761_,
                x, y, z,
                1, 0.05, 0.05, 0.05, 0.0
            );
        }

        serverLevel.m_8767_(
            ParticleTypes.f_123747_,
            pos.f_82479_, pos.f_82480_, pos.f_82481_,
            1, 0.0, 0.0, 0.0, 0.0
        );
    }
    
    /**
     * The dust fades from (0.6, 0.1, 0.1) to (0.9, 0.2, 0.2) as RGB in 0..1 at scale 0.6; the
     * impact version below is brighter and uses scale 0.8.
     */
    private DustColorTransitionOptions createBloodRedTransitionOptions() {
        return new DustColorTransitionOptions(
            new Vector3f(0.6f, 0.1f, 0.1f),
            new Vector3f(0.9f, 0.2f, 0.2f), 0.6f
        );
    }
    
    private DustColorTransitionOptions createImpactTransitionOptions() {
        return new DustColorTransitionOptions(
            new Vector3f(0.8f, 0.1f, 0.1f),
            new Vector3f(1.0f, 0.3f, 0.3f), 0.8f
        );
    }
    
    @Override
    protected void m_8097_() {
        super.m_8097_();
    }
    
    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("Age", age);
        compound.m_128350_("Damage", damage);
    }
    
    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is read only if present, so a tag lacking Age or Damage leaves that field at
        // its current value.
        if (compound.m_128441_("Age")) {
            age = compound.m_128451_("Age");
        }
        if (compound.m_128441_("Damage")) {
            damage = compound.m_128457_("Damage");
        }
    }

    public float getSize() {
        return 0.7f;
    }
    
    public float getVisualScale() {
        return VISUAL_SCALE;
    }
    
    public float getDamage() {
        return this.damage;
    }

    /**
     * The given vector is normalized, so its length does not matter; motion follows this direction
     * from the next accelerating call on.
     */
    public void setTargetDirection(Vec3 direction) {
        this.targetDirection = direction.m_82541_();
    }
}
