/*
 * Advances a projectile one motion step per m_8119_ call, testing the whole step for blocks and
 * then for entities before it moves, and hands the first thing struck to m_8060_ or m_5790_. Hit
 * effects and m_146870_ in those handlers run only when the level's f_46443_ flag is false, while
 * the trail particles run only when it is true. The life counter ends the bullet after 40 calls
 * even if nothing is hit. The motion each step follows is set by m_6686_ or shootFromRotation.
 */
package com.milatra.illageart.entity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BallisticBulletEntity extends Projectile {
    private static final float DAMAGE = 10.0F;
    private int life = 0;
    /**
     * Because the check is life > MAX_LIFE, the bullet ends on the 41st call, before that call's
     * hit test runs.
     */
    private static final int MAX_LIFE = 40;
    private static final float HIT_BOX_SIZE = 0.3F;
    
    public BallisticBulletEntity(EntityType<? extends BallisticBulletEntity> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
        this.m_20331_(true);
    }
    
    /**
     * Starts at the owner's m_20185_ and m_20189_, 0.1 below its m_20188_ value; no motion is set
     * here, so it is left to m_6686_ or shootFromRotation.
     */
    public BallisticBulletEntity(Level level, LivingEntity owner) {
        this(ModEntities.BALLISTIC_BULLET.get(), level);
        this.m_5602_(owner);
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        life++;
        if (life > MAX_LIFE) {
            this.m_146870_();
            return;
        }

        Vec3 startPos = this.m_20182_();
        Vec3 movement = this.m_20184_();
        Vec3 endPos = startPos.m_82549_(movement);
        HitResult hitResult = this.findHitResult(startPos, endPos);
        
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            if (hitResult instanceof BlockHitResult blockHit) {
                this.m_8060_(blockHit);
            } else if (hitResult instanceof EntityHitResult entityHit) {
                this.m_5790_(entityHit);
            }
            // Returning skips the move, so after a hit the bullet stays at startPos; when f_46443_
            // is false both handlers then end it with m_146870_.
            return;
        }
        
        this.m_6034_(endPos.f_82479_, endPos.f_82480_, endPos.f_82481_);
        
        // Yaw and pitch are taken from the motion in degrees, since 57.29577951308232 is 180/π.
        // For motion (3, 4, 0) the horizontal length is 3, yaw is atan2(0, 3) = 0 plus 90, so 90,
        // and pitch is −atan2(4, 3), about −53.13.
        double horizontalDistance = Math.sqrt((movement.f_82479_ * movement.f_82479_) + (movement.f_82481_ * movement.f_82481_));
        this.m_19915_((float)(Math.atan2(movement.f_82481_, movement.f_82479_) * 57.29577951308232) + 90.0F,
                (float)(-Math.atan2(movement.f_82480_, horizontalDistance) * 57.29577951308232));
        
        this.f_19860_ = this.m_146909_();
        this.f_19859_ = this.m_146908_();

        if (this.m_9236_().f_46443_) {
            spawnTrailParticles();
        }
    }

    /**
     * An entity wins only when it lies before the block hit, because the entity search stops at the
     * block hit point. The result is a MISS block result when nothing is hit.
     */
    private HitResult findHitResult(Vec3 startPos, Vec3 endPos) {
        HitResult blockHitResult = this.m_9236_().m_45547_(new ClipContext(
            startPos, endPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        
        if (blockHitResult.m_6662_() != HitResult.Type.MISS) {
            endPos = blockHitResult.m_82450_();
        }

        AABB searchBox = this.m_20191_()
            .m_82369_(this.m_20184_())
            .m_82400_(HIT_BOX_SIZE);
        
        // A candidate is kept only if m_5833_ is false, m_6087_ is true, it is not the owner, and
        // m_7307_ against the owner is false. Because this class returns false from m_6087_, other
        // instances of it are never candidates.
        List<Entity> entities = this.m_9236_().m_6249_(this, searchBox, 
            candidate -> !candidate.m_5833_() && candidate.m_6087_() && 
                        candidate != this.m_19749_() && 
                        !(this.m_19749_() != null && candidate.m_7307_(this.m_19749_())));

        Entity closestEntity = null;
        double closestDistance = Double.MAX_VALUE;
        Vec3 closestHitPoint = null;

        // Keeps the candidate whose intersection with the segment has the smallest m_82557_ value
        // from startPos. A padded box the segment misses gives an empty Optional and is skipped,
        // and on a tie the earlier candidate stays.
        for (Entity entity : entities) {
            AABB entityBox = entity.m_20191_().m_82400_(0.2);
            Vec3 hitPoint = entityBox.m_82371_(startPos, endPos).orElse(null);
            
            if (hitPoint != null) {
                double distance = startPos.m_82557_(hitPoint);
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestEntity = entity;
                    closestHitPoint = hitPoint;
                }
            }
        }
        
        if (closestEntity != null && closestHitPoint != null) {
            double distanceToHit = startPos.m_82554_(closestHitPoint);
            // The entity wins only if m_82554_ to its hit point is below the motion's m_82553_.
            // Otherwise the block result is returned, and that result may be a MISS.
            if (distanceToHit < this.m_20184_().m_82553_()) {
                return new EntityHitResult(closestEntity, closestHitPoint);
            }
        }
        
        return blockHitResult;
    }
    
    private void spawnTrailParticles() {
        // Each pass places one f_175827_ particle within ±0.05 per axis, taking m_188500_ values
        // in [0, 1). When m_188503_(4) returns 0, it adds a second particle at half that offset
        // with a small random drift.
        for (int i = 0; i < 3; i++) {
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.1;
            double offsetY = (this.f_19796_.m_188500_() - 0.5) * 0.1;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.1;
            
            this.m_9236_().m_7106_(
                ParticleTypes.f_175827_,
                this.m_20185_() + offsetX,
                this.m_20186_() + offsetY,
                this.m_20189_() + offsetZ,
                0, 0, 0
            );
            
            if (this.f_19796_.m_188503_(4) == 0) {
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123745_,
                    this.m_20185_() + offsetX * 0.5,
                    this.m_20186_() + offsetY * 0.5,
                    this.m_20189_() + offsetZ * 0.5,
                    this.f_19796_.m_188583_() * 0.01,
                    this.f_19796_.m_188583_() * 0.01,
                    this.f_19796_.m_188583_() * 0.01
                );
            }
        }
        
        // Because m_8119_ caps life at 40, this extra particle appears only on calls where life is
        // 5, 10, … 40, so at most eight times.
        if (this.life % 5 == 0) {
            this.m_9236_().m_7106_(
                ParticleTypes.f_123810_,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                this.f_19796_.m_188583_() * 0.02,
                this.f_19796_.m_188583_() * 0.02,
                this.f_19796_.m_188583_() * 0.02
            );
        }
    }
    
    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        super.m_5790_(hitResult);
        
        if (!this.m_9236_().f_46443_) {
            Entity entity = hitResult.m_82443_();
            Entity owner = this.m_19749_();

            DamageSource damageSource;
            if (owner instanceof LivingEntity) {
                damageSource = this.m_269291_().m_269104_(this, (LivingEntity) owner);
            } else {
                damageSource = this.m_269291_().m_269425_();
            }

            // The sound and impact particle need m_6469_ to return true, but m_146870_ below runs
            // whether or not the damage was taken.
            if (entity.m_6469_(damageSource, DAMAGE)) {
                entity.m_5496_(SoundEvents.f_11887_, 0.6F, 1.2F + this.f_19796_.m_188501_() * 0.3F);
                
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    Vec3 hitPos = hitResult.m_82450_();
                    serverLevel.m_8767_(
                        ParticleTypes.f_123813_,
                        hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                        1,
                        0.0, 0.0, 0.0,
                        0.0
                    );
                }
            }
            
            this.m_146870_();
        }
    }
    
    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        super.m_8060_(hitResult);
        
        if (!this.m_9236_().f_46443_) {

            // Unlike the entity case, the sound plays on the bullet itself and always, since a
            // block hit has no damage result to check.
            this.m_5496_(SoundEvents.f_11937_, 0.3F, 1.5F + this.f_19796_.m_188501_() * 0.3F);

            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                Vec3 hitPos = hitResult.m_82450_();
                serverLevel.m_8767_(
                    ParticleTypes.f_123813_,
                    hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                    1,
                    0.0, 0.0, 0.0,
                    0.0
                );
            }
            
            this.m_146870_();
        }
    }

    protected void m_8097_() {}

    @Override
    public boolean m_6087_() {
        return false;
    }

    public boolean m_6097_() {
        return false;
    }

    public boolean m_6051_() {
        return false;
    }

    /**
     * The argument is compared with 64 squared, so it acts as a squared distance: 4000 gives true,
     * and 4096 or more gives false.
     */
    public boolean m_6783_(double distance) {
        double renderDistance = 64.0;
        return distance < renderDistance * renderDistance;
    }

    public float m_213856_() {
        return 1.0F;
    }

    /**
     * The direction (x, y, z) passes through m_82541_. Each axis then gets m_188583_ × 0.0075 ×
     * inaccuracy, and the result goes through m_82490_(speed). With inaccuracy 0 the added term is
     * 0, so only direction and speed shape the motion. Rotation uses the same formula as in
     * m_8119_.
     */
    public void m_6686_(double x, double y, double z, float speed, float inaccuracy) {
        Vec3 movement = new Vec3(x, y, z)
            .m_82541_()
            .m_82520_(this.f_19796_.m_188583_() * 0.0075 * inaccuracy, 
                 this.f_19796_.m_188583_() * 0.0075 * inaccuracy, 
                 this.f_19796_.m_188583_() * 0.0075 * inaccuracy)
            .m_82490_(speed);
        
        this.m_20256_(movement);
        double horizontalDistance = Math.sqrt((movement.f_82479_ * movement.f_82479_) + (movement.f_82481_ * movement.f_82481_));
        this.m_19915_((float)(Math.atan2(movement.f_82481_, movement.f_82479_) * 57.29577951308232) + 90.0F,
                (float)(-Math.atan2(movement.f_82480_, horizontalDistance) * 57.29577951308232));
    }

    /**
     * Angles arrive in degrees, and 0.017453292F (π/180) turns them into radians for the Mth
     * calls. Pitch is added to xRot only in dirY, so it tilts the vertical part while dirX and
     * dirZ still use xRot alone.
     */
    public void shootFromRotation(float xRot, float yRot, float pitch, float speed, float inaccuracy) {
        float dirX = -Mth.m_14031_(yRot * 0.017453292F) * Mth.m_14089_(xRot * 0.017453292F);
        float dirY = -Mth.m_14031_((xRot + pitch) * 0.017453292F);
        float dirZ = Mth.m_14089_(yRot * 0.017453292F) * Mth.m_14089_(xRot * 0.017453292F);

        this.m_6686_(dirX, dirY, dirZ, speed, inaccuracy);
        Vec3 motion = this.m_20184_();
        this.m_20334_(motion.f_82479_, motion.f_82480_, motion.f_82481_);
    }
}
