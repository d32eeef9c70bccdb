/*
 * A GeckoLib-animated throwable projectile that turns into a short hit animation on impact and
 * then removes itself. When m_6532_ receives a hit on the side where f_46443_ is false, it sets
 * the synced HITTING flag and passes Vec3.f_82478_ to m_20256_. It then damages a living target
 * with the illageart:soul_blaze damage type, applies the SOUL_BLAZE effect, and emits particles
 * and a sound. While HITTING is set, m_8119_ counts hitAnimationTick up to HIT_ANIMATION_LENGTH
 * and then calls m_146870_, and animationPredicate swaps the looping fly animation for the hit
 * animation. m_7380_ and m_7378_ save and restore both the flag and the counter.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.effect.ModEffects;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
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

public class SoulBlazeProjectile extends ThrowableProjectile implements GeoEntity {
    /**
     * Per-instance GeckoLib animation state, handed out through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // 动画
    protected static final RawAnimation FLY_ANIM = RawAnimation.begin().thenLoop("fly");
    protected static final RawAnimation HIT_ANIM = RawAnimation.begin().thenPlay("hit");

    // 状态
    private static final EntityDataAccessor<Boolean> HITTING =
            SynchedEntityData.m_135353_(SoulBlazeProjectile.class, EntityDataSerializers.f_135035_);

    /**
     * Counts m_8119_ calls after HITTING became true; with HIT_ANIMATION_LENGTH 5 it reaches 1, 2,
     * 3, 4, 5 and m_146870_ runs on the fifth call after the hit.
     */
    private int hitAnimationTick = 0;
    private static final int HIT_ANIMATION_LENGTH = 5; //击中动画长度(ticks)

    // 傷害
    private static final ResourceKey<DamageType> SOUL_BLAZE_TYPE =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("illageart", "soul_blaze"));

    public SoulBlazeProjectile(EntityType<? extends ThrowableProjectile> entityType, Level level) {
        super(entityType, level);
        // HITTING gets its initial false value here rather than in m_8097_, so both constructors
        // must define it before m_8119_ or the animation predicate reads it.
        this.f_19804_.m_135372_(HITTING, false);
    }

    public SoulBlazeProjectile(EntityType<? extends ThrowableProjectile> entityType, LivingEntity shooter, Level level) {
        super(entityType, shooter, level);
        this.f_19804_.m_135372_(HITTING, false);
    }

    /**
     * Defines no entity data of its own; HITTING is defined in the constructors.
     */
    @Override
    protected void m_8097_() {

    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Trail particles are spawned only when the level's f_46443_ is true.
        if (this.m_9236_().f_46443_) {
            this.spawnParticles();
        }
        // The countdown runs on any side that sees the flag set, since HITTING is synchronised
        // entity data.
        if (this.f_19804_.m_135370_(HITTING)) {
            hitAnimationTick++;
            if (hitAnimationTick >= HIT_ANIMATION_LENGTH) {
                this.m_146870_();
            }
        }
    }

    private void spawnParticles() {
        for (int i = 0; i < 2; i++) {
            // Each component is a random value offset by 0.5 and scaled by 0.2, so a value of 0.75
            // gives a speed of 0.05.
            double xSpeed = (this.f_19796_.m_188500_() - 0.5D) * 0.2D;
            double ySpeed = (this.f_19796_.m_188500_() - 0.5D) * 0.2D;
            double zSpeed = (this.f_19796_.m_188500_() - 0.5D) * 0.2D;
            this.m_9236_().m_7106_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_(), this.m_20189_(), xSpeed, ySpeed, zSpeed);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);

        // All hit effects happen only when f_46443_ is false, so damage and sound occur once, and
        // clients learn of the hit through the synced flag.
        if (!this.m_9236_().f_46443_) {
            // 播放击中动画
            this.f_19804_.m_135381_(HITTING, true);
            this.m_20242_(true);
            this.m_20256_(Vec3.f_82478_);

            // 击中实体
            if (result.m_6662_() == HitResult.Type.ENTITY) {
                EntityHitResult entityHit = (EntityHitResult) result;
                Entity target = entityHit.m_82443_();

                // Non-living entities and block hits take no damage, but they still get the
                // particles and the sound below.
                if (target instanceof LivingEntity livingTarget) {
                    Holder.Reference<DamageType> damageType = this.m_9236_().m_9598_()
                            .m_175515_(Registries.f_268580_)
                            .m_246971_(SOUL_BLAZE_TYPE);

                    // The projectile is passed as the direct source and m_19749_ as the second
                    // entity, so the damage can be credited to the shooter.
                    DamageSource damageSource = new DamageSource(damageType, this, this.m_19749_());
                    int amplifier = this.getAmplifierByDifficulty();

                    // The effect, lasting 30 with an amplifier from difficulty, is added only when
                    // m_6469_ returns true for the 1.0 damage.
                    if (livingTarget.m_6469_(damageSource, 1.0f)) {
                        livingTarget.m_7292_(new MobEffectInstance(ModEffects.SOUL_BLAZE.get(), 30, amplifier));
                    }
                }
            }

            // 击中粒子效果
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123813_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        20,
                        0.5, 0.5, 0.5,
                        0.1);
            }

            // 播放音效
            this.m_5496_(SoundEvents.f_12404_, 1.0f, 1.0f);
        }
    }

    /**
     * HARD maps to 1, and EASY, NORMAL and any other difficulty map to 0; on HARD the SOUL_BLAZE
     * effect is therefore applied at amplifier 1.
     */
    private int getAmplifierByDifficulty() {
        return switch (this.m_9236_().m_46791_()) {
            case EASY -> 0;
            case NORMAL -> 0;
            case HARD -> 1;
            default -> 0;
        };
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The value 5 is the controller's transition length between animations; the predicate
        // decides which animation runs.
        controllerRegistrar.add(new AnimationController<>(this, "controller", 5, this::animationPredicate));
    }

    /**
     * Both branches return CONTINUE, so the controller never stops; HIT_ANIM plays once, while
     * FLY_ANIM loops until the flag flips.
     */
    private <T extends GeoAnimatable> PlayState animationPredicate(AnimationState<T> state) {
        if (this.f_19804_.m_135370_(HITTING)) {
            state.getController().setAnimation(HIT_ANIM);
        } else {
            state.getController().setAnimation(FLY_ANIM);
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's entity spawn packet for this modded entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Restoring the counter as well as the flag lets a projectile saved mid-hit continue
        // toward removal after loading.
        this.f_19804_.m_135381_(HITTING, compound.m_128471_("Hitting"));
        this.hitAnimationTick = compound.m_128451_("HitTick");
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // The keys "Hitting" and "HitTick" must match those read back in m_7378_.
        compound.m_128379_("Hitting", this.f_19804_.m_135370_(HITTING));
        compound.m_128405_("HitTick", this.hitAnimationTick);
    }
}
