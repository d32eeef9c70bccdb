/*
 * Thrown projectile with GeckoLib animation that strikes the first living entity it touches, other
 * than its shooter, for 18 damage. Blocks never stop it. On a hit, the server sets the synced
 * HITTING flag and zeroes the motion. Both sides then count HIT_ANIMATION_LENGTH ticks before
 * removal, while the animation predicate switches from the looping fly clip to the hit clip.
 * Clients spawn a particle trail on every tick.
 */
package com.milatra.illageart.entity;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DisasterSpringProjectile extends ThrowableProjectile implements GeoEntity {
    
    /**
     * Per-instance GeckoLib animation state, returned to GeckoLib by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    // ANIMAÇÕES
    protected static final RawAnimation FLY_ANIM = RawAnimation.begin().thenLoop("fly");
    protected static final RawAnimation HIT_ANIM = RawAnimation.begin().thenPlay("hit");
    
    // ESTADO DE IMPACTO (para controlar animação)
    private static final EntityDataAccessor<Boolean> HITTING = SynchedEntityData.m_135353_(DisasterSpringProjectile.class, EntityDataSerializers.f_135035_);
    
    // TIMING DA ANIMAÇÃO DE IMPACTO
    private int hitAnimationTick = 0;
    /**
     * Counted in ticks; at 20 ticks per second, 5 ticks is 0.25 s.
     */
    private static final int HIT_ANIMATION_LENGTH = 5; // 0.25 segundos
    
    private static final ResourceKey<DamageType> DISASTER_SPRING_TYPE = 
        ResourceKey.m_135785_(Registries.f_268580_, 
            new ResourceLocation("illageart", "disaster_spring"));
    
    public DisasterSpringProjectile(EntityType<? extends ThrowableProjectile> entityType, Level level) {
        super(entityType, level);
        // Because m_8097_ is left empty, each constructor must define HITTING after super returns,
        // or reads of the flag would fail.
        this.f_19804_.m_135372_(HITTING, false); // REGISTRAR DADOS AQUI
    }
    
    public DisasterSpringProjectile(EntityType<? extends ThrowableProjectile> entityType, LivingEntity shooter, Level level) {
        super(entityType, shooter, level);
        this.f_19804_.m_135372_(HITTING, false); // REGISTRAR DADOS AQUI
    }
    
    @Override
    protected void m_8097_() {
        // HITTING é definido nos construtores
    }
    
    /**
     * The server scans for overlapping entities before movement. Finding a living one that is not
     * the shooter triggers the hit and returns early, so that tick skips the normal movement. The
     * scan stops once HITTING is set.
     */
    @Override
    public void m_8119_() {
        // Verificar colisão com entidades ANTES da colisão com blocos
        if (!this.m_9236_().f_46443_ && !this.f_19804_.m_135370_(HITTING)) {
            for (Entity entity : this.m_9236_().m_45933_(this, this.m_20191_())) {
                if (entity instanceof LivingEntity && entity != this.m_19749_()) {
                    this.m_6532_(new EntityHitResult(entity));
                    return;
                }
            }
        }
        
        super.m_8119_(); // Movimento normal
        
        // Partículas no cliente
        if (this.m_9236_().f_46443_) {
            this.spawnParticles();
        }
        
        // CONTROLE DA ANIMAÇÃO DE IMPACTO
        if (this.f_19804_.m_135370_(HITTING)) {
            this.hitAnimationTick++;
            if (this.hitAnimationTick >= HIT_ANIMATION_LENGTH) {
                this.m_146870_(); // Remove a entidade
            }
        }
    }
    
    // Impacto iniciando animação
    @Override
    protected void m_6532_(HitResult hitResult) {
        // The guards make the hit fire once and only on the server, and block results are
        // excluded, so the projectile passes through terrain.
        if (!this.m_9236_().f_46443_ && !this.f_19804_.m_135370_(HITTING) && hitResult.m_6662_() != HitResult.Type.BLOCK) {
            
            // INICIAR ANIMAÇÃO DE IMPACTO
            this.f_19804_.m_135381_(HITTING, true);
            // No gravity plus zero velocity holds the projectile in place while the hit animation
            // plays.
            this.m_20242_(true); // Parar movimento
            this.m_20256_(Vec3.f_82478_);
            
            if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
                EntityHitResult entityHit = (EntityHitResult) hitResult;
                Entity target = entityHit.m_82443_();
                
                if (target instanceof LivingEntity livingTarget) {
                    // Causar dano alto
                    Holder.Reference<DamageType> damageType = this.m_9236_().m_9598_()
                        .m_175515_(Registries.f_268580_)
                        .m_203636_(DISASTER_SPRING_TYPE)
                        .orElse(this.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                            .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, 
                                new ResourceLocation("minecraft", "magic"))));

                    // The projectile is the direct entity and the shooter is the causing entity,
                    // so the damage is attributed to whoever threw it.
                    DamageSource damageSource = new DamageSource(damageType, this, this.m_19749_());
                    livingTarget.m_6469_(damageSource, 18.0F);
                }
            }
            
            // PARTÍCULAS DE IMPACTO
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // Five particles at the impact point, spread 0.5 on each axis with zero speed.
                serverLevel.m_8767_(
                    ParticleTypes.f_123813_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    5, 0.5, 0.5, 0.5, 0.0
                );
            }
            
            this.m_5496_(SoundEvents.f_11913_, 1.0F, 1.0F);
        }
    }
    
    /**
     * Left empty so that blocks never end the flight.
     */
    @Override
    protected void m_8060_(BlockHitResult blockHitResult) {
        // NÃO FAZ NADA
    }
    
    /**
     * Each client tick adds three trail particles at the current position, each with a random
     * velocity in [-0.1, 0.1) per axis.
     */
    private void spawnParticles() {
        for (int i = 0; i < 3; ++i) {
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.2;
            double offsetY = (this.f_19796_.m_188500_() - 0.5) * 0.2;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.2;
            
            this.m_9236_().m_7106_(
                ParticleTypes.f_123771_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                offsetX, offsetY, offsetZ
            );
        }
    }

    // REGISTRAR CONTROLLER DE DUAS ANIMAÇÕES
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller whose 5-tick transition blends fly into hit.
        controllers.add(new AnimationController<>(this, "controller", 5, this::animationPredicate));
    }

    // ANIMATION PREDICATE COM DUAS ANIMAÇÕES
    private <T extends GeoAnimatable> PlayState animationPredicate(final AnimationState<T> state) {
        // Reading the synced flag lets clients switch to HIT_ANIM as soon as the server marks the
        // hit.
        if (this.f_19804_.m_135370_(HITTING)) {
            // ANIMAÇÃO DE IMPACTO
            state.getController().setAnimation(HIT_ANIM);
        } else {
            // ANIMAÇÃO DE VOO NORMAL
            state.getController().setAnimation(FLY_ANIM);
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // PACKET PARA CLIENTE
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawning packet so the entity is created on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
