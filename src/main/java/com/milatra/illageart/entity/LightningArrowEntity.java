/*
 * A homing projectile that flies at a living target. The constructor that takes a shooter and a
 * target aims it at the target's mid-height at 1.2 per update. After that, each server-side
 * m_8119_ call counts down a 200-update lifetime, moves the arrow by its velocity, leaves a
 * particle trail, checks for hits and bends the heading a little toward the target. A hit goes
 * through m_6532_, which damages a living entity with a source built from the shooter, pushes it,
 * plays a sound, bursts particles and removes the arrow. Nothing is synced or saved, so an arrow
 * made by the type-and-level constructor has no target and is removed on its first server update.
 */
package com.milatra.illageart.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 雷电箭实体
 */
public class LightningArrowEntity extends Projectile implements GeoEntity {
    /**
     * Set only by the second constructor and passed to m_269333_ to build the damage source, so it
     * is null for arrows made by the type-and-level constructor.
     */
    private LivingEntity shooter;
    private LivingEntity target;
    /**
     * Fixed hit damage; no constructor or method changes it.
     */
    private float damage = 20.0F;
    /**
     * Decremented once per server update, so the arrow is removed on its 200th update if nothing
     * else removes it first.
     */
    private int lifeTime = 200; // 存在时间
    
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    public LightningArrowEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }
    
    public LightningArrowEntity(Level level, ThunderJudgeEntity shooter, LivingEntity target) {
        super(ModEntities.LIGHTNING_ARROW.get(), level);
        this.shooter = shooter;
        this.target = target;
        this.m_20242_(true);
        
        // Precondition: shooter must be non-null whenever target is given, because its position is
        // read here to build the aim.
        if (target != null) {
            // Aim at the target's mid-height from the spawn point, half a block above the shooter's
            // eyes, normalized, then scaled to a fixed speed of 1.2 per tick.
            Vec3 dir = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0)
                    .m_82546_(shooter.m_20182_().m_82520_(0, shooter.m_20192_() + 0.5, 0)).m_82541_();
            this.m_20256_(dir.m_82490_(1.2));
        }
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // Client copies return here, so movement, lifetime, hit checks and steering all run only
        // on the server.
        if (this.m_9236_().f_46443_) return;
        
        lifeTime--;
        if (lifeTime <= 0) {
            this.m_146870_();
            return;
        }
        
        // Once the target is gone or fails m_6084_, the arrow is removed instead of flying on.
        if (target != null && target.m_6084_()) {
            Vec3 movement = this.m_20184_();
            // Position is advanced by hand by the current velocity after the superclass update has
            // run.
            this.m_6034_(this.m_20185_() + movement.f_82479_, this.m_20186_() + movement.f_82480_, this.m_20189_() + movement.f_82481_);
            
            // 粒子轨迹
            if (m_9236_() instanceof ServerLevel serverLevel) {
                // Two trail particles are spawned 0.3 of a step behind the new position and 0.1
                // higher, so the trail sits behind the arrow.
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                    this.m_20185_() - movement.f_82479_ * 0.3, this.m_20186_() - movement.f_82480_ * 0.3 + 0.1, this.m_20189_() - movement.f_82481_ * 0.3,
                    2, 0.05, 0.05, 0.05, 0.01);
            }
            
            // 碰撞检测
            HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
            // A hit is handled before steering; m_6532_ removes the arrow, but the steering below
            // still runs during this update.
            if (hitResult.m_6662_() != HitResult.Type.MISS) {
                this.m_6532_(hitResult);
            }
            
            // 追踪目标
            Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(this.m_20182_()).m_82541_();
            Vec3 currentDir = this.m_20184_();
            
            // 逐渐转向目标
            Vec3 newDir = currentDir.m_82549_(toTarget.m_82490_(0.02)).m_82541_();
            this.m_20256_(newDir.m_82490_(1.2));
        } else {
            this.m_146870_();
        }
    }
    
    @Override
    protected void m_6532_(HitResult result) {
        if (this.m_9236_().f_46443_) return;
        
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            EntityHitResult entityHit = (EntityHitResult) result;
            if (entityHit.m_82443_() instanceof LivingEntity hit) {
                hit.m_6469_(this.m_269291_().m_269333_(shooter), damage);
                
                // 击退
                Vec3 knockback = this.m_20184_().m_82541_().m_82490_(0.5);
                hit.m_20256_(hit.m_20184_().m_82520_(knockback.f_82479_, 0.2, knockback.f_82481_));
                
                this.m_9236_().m_5594_(null, hit.m_20183_(), 
                    SoundEvents.f_12089_, this.m_5720_(), 0.5F, 1.2F);
            }
        }
        
        // 粒子效果
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // The burst runs for every hit type, blocks included: one f_123812_ particle plus 20
            // batches scattered up to 1 block away on each axis.
            serverLevel.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                1, 0, 0, 0, 0);
            
            for (int i = 0; i < 20; i++) {
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                    this.m_20185_() + (Math.random() - 0.5) * 2,
                    this.m_20186_() + (Math.random() - 0.5) * 2,
                    this.m_20189_() + (Math.random() - 0.5) * 2,
                    2, 0.1, 0.1, 0.1, 0.02);
            }
        }
        
        // The arrow is removed before the superclass hit handling runs.
        this.m_146870_();
        super.m_6532_(result);
    }
    
    @Override
    protected void m_8097_() {
        // 不需要同步数据
    }
    
    @Override
    protected void m_7378_(CompoundTag tag) {
        // 不需要保存
    }
    
    @Override
    protected void m_7380_(CompoundTag tag) {
        // 不需要保存
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The single controller always returns STOP, so no animation plays.
        controllers.add(new AnimationController<>(this, "idle", 0, state -> PlayState.STOP));
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
