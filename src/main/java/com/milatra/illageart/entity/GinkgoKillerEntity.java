/*
 * A GeckoLib-animated monster that attacks a target within 16.0 in two ways: an attack animation
 * that fires a BallisticBulletEntity partway through, and a summon animation that spawns
 * GinkgoNutSpriteEntity minions around it. The synched flags DATA_ATTACKING and DATA_SUMMONING
 * drive animController. Countdown timers in m_8119_ decide when each flag clears and when the
 * bullet or sprites are released. The start methods set the flag and timer and send byte 1 or 2
 * through m_7605_, and m_7822_ answers those ids by setting the same state. Cooldowns are only
 * checked on every tenth value of f_19797_.
 */
package com.milatra.illageart.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GinkgoKillerEntity extends Monster implements GeoEntity {

    /**
     * Returned from getAnimatableInstanceCache so GeckoLib can keep this instance's animation
     * state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * True from the start of an attack animation until attackAnimationTimer runs out; while it is
     * set, animController plays "kill" unless a summon is also running.
     */
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING =
            SynchedEntityData.m_135353_(GinkgoKillerEntity.class, EntityDataSerializers.f_135035_);
    
    /**
     * True for the length of a summon animation; animController checks it before DATA_ATTACKING.
     */
    private static final EntityDataAccessor<Boolean> DATA_SUMMONING =
            SynchedEntityData.m_135353_(GinkgoKillerEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Remaining calls of the running animation; zero means none is running, and the start methods
     * only begin a new one from zero.
     */
    private int attackAnimationTimer = 0;
    private int summonAnimationTimer = 0;

    /**
     * Durations and cooldowns are counted in calls to m_8119_. Each cooldown outlasts its
     * animation (80 > 55, 240 > 30), so a trigger never finds the previous animation still
     * running.
     */
    private static final int ATTACK_ANIM_DURATION = 55;
    private static final int SUMMON_ANIM_DURATION = 30;
    /**
     * The bullet leaves when attackAnimationTimer reaches 55 - 20 = 35, which is the 20th call
     * after the start.
     */
    private static final int ATTACK_DAMAGE_FRAME = 20;
    private static final int ATTACK_COOLDOWN = 80;
    private static final int SUMMON_COOLDOWN = 240;

    private int attackCooldownTimer = 0;
    private int summonCooldownTimer = 0;
    /**
     * Stops a second performAttack within one animation; it is cleared on start and when the timer
     * reaches zero.
     */
    private boolean damageDealtInAttack = false;

    public GinkgoKillerEntity(EntityType<? extends Monster> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);

        // Both flags get their initial false value here, before any update or animController reads
        // them.
        this.f_19804_.m_135372_(DATA_ATTACKING, false);
        this.f_19804_.m_135372_(DATA_SUMMONING, false);
        this.m_21557_(false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // HurtByTargetGoal has priority 1, ahead of the nearest-player goal at 2, so whatever hurt
        // this entity is preferred as target.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22281_, 0)
                .m_22268_(Attributes.f_22279_, 0)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public boolean m_6149_() {
        return false;
    }

    @Override
    public void m_8119_() {
        // The superclass update runs first; the timers below then count down once per call.
        super.m_8119_();

        if (this.attackCooldownTimer > 0) {
            this.attackCooldownTimer--;
        }

        if (this.summonCooldownTimer > 0) {
            this.summonCooldownTimer--;
        }

        if (this.attackAnimationTimer > 0) {
            this.attackAnimationTimer--;
            
            // Deal damage at a specific frame of the attack animation
            if (!this.damageDealtInAttack && this.attackAnimationTimer == (ATTACK_ANIM_DURATION - ATTACK_DAMAGE_FRAME)) {
                performAttack();
                this.damageDealtInAttack = true;
            }
            
            // When the animation ends, the flag clears so animController falls back to "idle", and
            // damageDealtInAttack is re-armed for the next attack.
            if (this.attackAnimationTimer <= 0) {
                this.f_19804_.m_135381_(DATA_ATTACKING, false);
                this.damageDealtInAttack = false;
            }
        }

        // performSummon runs when the timer equals 15 (30 / 2), the 15th call after the start; the
        // timer passes 15 only once per animation, so no extra guard is used.
        if (this.summonAnimationTimer > 0) {
            this.summonAnimationTimer--;
            
            // Spawn sprites at mid-animation
            if (this.summonAnimationTimer == (SUMMON_ANIM_DURATION / 2)) {
                performSummon();
            }
            
            if (this.summonAnimationTimer <= 0) {
                this.f_19804_.m_135381_(DATA_SUMMONING, false);
            }
        }

        // Auto-trigger attacks and summons when has target and cooldown ready
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 10 == 0) {
            LivingEntity target = this.m_5448_();
            // Timing example: a trigger at f_19797_ = 100 sets attackCooldownTimer to 80; calls
            // 101 to 180 count it to 0, and 180 is a check value, so attacks repeat every 80 calls
            // and summons every 240 while a target stays within 16.0.
            if (target != null && this.m_20270_(target) <= 16.0D) {
                if (this.attackCooldownTimer <= 0) {
                    startAttackAnimation();
                    // The cooldown is reset even if startAttackAnimation returns early, which only
                    // happens while an attack animation is still running.
                    this.attackCooldownTimer = ATTACK_COOLDOWN;
                }
                
                if (this.summonCooldownTimer <= 0) {
                    startSummonAnimation();
                    this.summonCooldownTimer = SUMMON_COOLDOWN;
                }
            }
        }
    }

    /**
     * On the server it also sends byte 1 through m_7605_, so m_7822_ can set the same flag and
     * timer where that id is received.
     */
    private void startAttackAnimation() {
        if (this.attackAnimationTimer <= 0) {
            this.f_19804_.m_135381_(DATA_ATTACKING, true);
            this.attackAnimationTimer = ATTACK_ANIM_DURATION;
            this.damageDealtInAttack = false;
            
            if (!this.m_9236_().f_46443_) {
                this.m_9236_().m_7605_(this, (byte) 1);
                this.m_5496_(SoundEvents.f_11862_, 1.0f, 0.8F + this.f_19796_.m_188501_() * 0.4F);
            }
        }
    }

    /**
     * Same pattern as startAttackAnimation, using id 2; there is no damage flag to reset, since
     * performSummon depends only on the timer value.
     */
    private void startSummonAnimation() {
        if (this.summonAnimationTimer <= 0) {
            this.f_19804_.m_135381_(DATA_SUMMONING, true);
            this.summonAnimationTimer = SUMMON_ANIM_DURATION;
            
            if (!this.m_9236_().f_46443_) {
                this.m_9236_().m_7605_(this, (byte) 2);
                this.m_5496_(SoundEvents.f_11868_, 1.0f, 0.8F + this.f_19796_.m_188501_() * 0.4F);
            }
        }
    }

    /**
     * Nothing happens without a target or when the level's f_46443_ is set, so a copy of the timer
     * set through m_7822_ cannot spawn bullets.
     */
    private void performAttack() {
        LivingEntity target = this.m_5448_();
        if (target != null && !this.m_9236_().f_46443_) {
            // Fire ballistic bullet following a parabolic arc
            BallisticBulletEntity ballisticBullet = new BallisticBulletEntity(this.m_9236_(), this);
            
            // Calculate velocity to hit target with parabolic arc
            double dx = target.m_20185_() - this.m_20185_();
            // The aim runs from this entity's m_20186_ plus m_20192_ to the target's m_20186_ plus
            // half its m_20192_.
            double dy = target.m_20186_() + target.m_20192_() * 0.5 - (this.m_20186_() + this.m_20192_());
            double dz = target.m_20189_() - this.m_20189_();
            
            // A tenth of the horizontal distance is added to the vertical component, which lifts
            // the launch direction more for farther targets: with dx = 6 and dz = 8 the distance
            // is 10, so dy grows by 1.0.
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
            
            // Set initial velocity for ballistic trajectory (speed = 1.5, inaccuracy = 1.0)
            ballisticBullet.m_6686_(dx, dy + horizontalDistance * 0.1, dz, 1.5F, 1.0F);
            
            this.m_9236_().m_7967_(ballisticBullet);
            
            // Add particle effect for the attack
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // Particles appear at this entity's position raised by m_20192_, the same height
                // the aim is measured from.
                Vec3 spawnPos = this.m_20182_().m_82520_(0, this.m_20192_(), 0);
                serverLevel.m_8767_(ParticleTypes.f_123745_, 
                    spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 5, 0.2, 0.2, 0.2, 0.05);
            }
        }
    }

    /**
     * Runs only when f_46443_ is false. It creates a random number of sprites, places them on a
     * ring around this entity, links each back as owner and hands over the current target, then
     * plays one sound.
     */
    private void performSummon() {
        if (!this.m_9236_().f_46443_) {
            RandomSource random = this.f_19796_;
            // count is 1 plus m_188503_(3), so at least one sprite spawns for any non-negative
            // result.
            int count = 1 + random.m_188503_(3);

            for (int i = 0; i < count; i++) {
                GinkgoNutSpriteEntity sprite = new GinkgoNutSpriteEntity(ModEntities.GINKGO_NUT_SPRITE.get(), this.m_9236_());
                // The owner link lets each sprite remove itself once this entity is no longer
                // m_6084_ or is more than 32.0 away.
                sprite.setOwner(this);

                // Spawn in a circle around the ginkgo killer
                double angle = random.m_188500_() * Math.PI * 2;
                double distance = 1.5 + random.m_188500_() * 1.5;
                // The cos and sin of angle place the sprite on a circle of radius distance: with
                // angle 0 and distance 2.0 it lands at x + 2.0 with z unchanged, 0.5 above this
                // entity's m_20186_.
                double spawnX = this.m_20185_() + Math.cos(angle) * distance;
                double spawnY = this.m_20186_() + 0.5;
                double spawnZ = this.m_20189_() + Math.sin(angle) * distance;

                sprite.m_6034_(spawnX, spawnY, spawnZ);

                // Set target if available
                LivingEntity target = this.m_5448_();
                // Sprites receive the current target directly rather than waiting for their own
                // target goals to find one.
                if (target != null) {
                    sprite.m_6710_(target);
                }

                this.m_9236_().m_7967_(sprite);

                // Add spawn particle effect
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123748_, 
                        spawnX, spawnY, spawnZ, 10, 0.3, 0.3, 0.3, 0.1);
                    serverLevel.m_8767_(ParticleTypes.f_123810_, 
                        spawnX, spawnY, spawnZ, 5, 0.2, 0.2, 0.2, 0.05);
                }
            }
            
            // The sound is played once after the loop, not once per sprite.
            this.m_5496_(SoundEvents.f_11865_, 0.8f, 1.2F + random.m_188501_() * 0.3F);
        }
    }

    @Override
    public void m_7822_(byte pId) {
        // These are the byte ids that the start methods pass to m_7605_; each sets the same flag
        // and timer, and any other id goes to the superclass.
        if (pId == 1) {
            this.f_19804_.m_135381_(DATA_ATTACKING, true);
            this.attackAnimationTimer = ATTACK_ANIM_DURATION;
            this.damageDealtInAttack = false;
        } else if (pId == 2) {
            this.f_19804_.m_135381_(DATA_SUMMONING, true);
            this.summonAnimationTimer = SUMMON_ANIM_DURATION;
        } else {
            super.m_7822_(pId);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage whose m_7639_ is one of these six classes, including GinkgoKillerEntity itself,
        // is refused and reported as false; every other source is passed to the superclass.
        if (!(source.m_7639_() instanceof PiranhaEntity ||
                source.m_7639_() instanceof LeaveGolemEntity ||
                source.m_7639_() instanceof GinkgoKillerEntity ||
                source.m_7639_() instanceof DoveTreeFighterEntity ||
                source.m_7639_() instanceof SeaRealmAlgaeEntity ||
                source.m_7639_() instanceof SnowRabbitEntity)) {
            return super.m_6469_(source, amount);
        }
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition time of 0 makes each animation chosen by animController take over without
        // blending.
        controllers.add(new AnimationController<>(this, "mainController", 0, this::animController));
    }

    @Override
    public boolean m_7307_(Entity pEntity) {
        // Null is never an ally and BotanistEntity always is; anything else is decided by the
        // superclass.
        if (pEntity == null) return false;
        if (pEntity instanceof BotanistEntity) return true;
        return super.m_7307_(pEntity);
    }

    private <E extends GinkgoKillerEntity>PlayState animController(final AnimationState<E> event) {
        // DATA_SUMMONING is checked first, so when both flags are set the summon animation wins
        // over "kill"; with neither set, "idle" loops.
        if (this.f_19804_.m_135370_(DATA_SUMMONING)) {
            event.getController().setAnimation(RawAnimation.begin().thenPlay("summon"));
            return PlayState.CONTINUE;
        }

        if (this.f_19804_.m_135370_(DATA_ATTACKING)) {
            event.getController().setAnimation(RawAnimation.begin().thenPlay("kill"));
            return PlayState.CONTINUE;
        }

        event.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * The body is empty, so any travel vector passed here produces no movement from this method.
     */
    @Override
    public void m_7023_(@NotNull Vec3 pTravelVector) {

    }
}
