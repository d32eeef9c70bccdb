/*
 * Defines a GeckoLib-animated Monster with two attacks: a delayed melee swing and a straight-line
 * charge. The goals decide when an attack starts. startAttackAnimation and startCharge then set
 * counters and synced flags, and m_8119_ counts those down on each call: it lands the melee hit on
 * a fixed frame, pushes the rabbit along chargeDirection and ends the charge, and it also
 * regenerates health and lifts the rabbit when it is blocked. isCharging and attackAnimationTick
 * are the shared state. The goals at priorities 2 to 5 and SnowRabbitMoveControl all check them,
 * so nothing else steers the rabbit during an attack. m_7822_ repeats the same state changes for
 * event bytes 1 and 2 sent through m_7605_, and animationPredicate picks the animation from that
 * state.
 */
package com.milatra.illageart.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SnowRabbitEntity extends Monster implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced copies of the attack and charge state; they are always written together with
     * attackAnimationTick or isCharging, so animationPredicate can use either source.
     */
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING = SynchedEntityData.m_135353_(SnowRabbitEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_CHARGING = SynchedEntityData.m_135353_(SnowRabbitEntity.class, EntityDataSerializers.f_135035_);
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation ANGER_ANIMATION = RawAnimation.begin().thenLoop("anger");

    /**
     * Counts down from 30 and the hit fires when it reaches 15. Starting at 30, the 15th call to
     * m_8119_ brings it to 15, and the rabbit stays frozen until the 30th call brings it to 0.
     */
    private static final int ATTACK_ANIMATION_DURATION = 30;
    private static final int ATTACK_HIT_FRAME = 15;
    private int attackAnimationTick = 0;
    private boolean hasHitInThisAttack = false;

    /**
     * Set to 100 when a charge starts and decremented on every call, including during the charge.
     * After a full 60-call charge, 40 calls of cooldown remain.
     */
    private static final int CHARGE_COOLDOWN = 100;
    private static final double CHARGE_DISTANCE_THRESHOLD = 12.0;
    private static final double CHARGE_SPEED = 2.5;
    private static final float CHARGE_DAMAGE = 16.0F;
    private int chargeCooldown = 0;
    private boolean isCharging = false;
    private Vec3 chargeDirection = Vec3.f_82478_;
    private int chargeDuration = 0;
    private static final int MAX_CHARGE_DURATION = 60;

    /**
     * Every 20 calls to m_8119_, 2.0 health is restored if the rabbit is below its maximum.
     */
    private static final int HEAL_INTERVAL = 20;
    private int healTickCounter = 0;

    public SnowRabbitEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.f_21342_ = new SnowRabbitMoveControl(this);
        // Registers both synced flags with false as the default; later writes through m_135381_
        // rely on this registration.
        this.f_19804_.m_135372_(DATA_ATTACKING, false);
        this.f_19804_.m_135372_(DATA_CHARGING, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The f_22281_ value of 24.4 is what performMeleeAttack passes as the hit amount.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 404.0)
                .m_22268_(Attributes.f_22281_, 24.4)
                .m_22268_(Attributes.f_22279_, 0.4)
                .m_22268_(Attributes.f_22284_, 20.0)
                .m_22268_(Attributes.f_22285_, 10.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 128.0)
                .m_22268_(Attributes.f_22282_, 2.0);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // The charge goal has the highest priority and claims MOVE and LOOK, so the melee goal at
        // priority 2 cannot share those controls while a charge runs.
        this.f_21345_.m_25352_(1, new ChargeAttackGoal());
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.8D, false) {
            @Override
            public boolean m_8036_() {
                // Blocks the melee goal during a charge or while a swing is still playing, so a
                // new swing never restarts the 30-tick counter midway.
                return !SnowRabbitEntity.this.isCharging &&
                        SnowRabbitEntity.this.attackAnimationTick <= 0 &&
                        super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                return !SnowRabbitEntity.this.isCharging &&
                        SnowRabbitEntity.this.attackAnimationTick <= 0 &&
                        super.m_8045_();
            }

            // Only starts the attack animation; the damage lands later on the hit frame
            @Override
            protected void m_6739_(LivingEntity target, double distToEnemySqr) {
                // Reaching attack range only starts the 30-tick animation and resets the goal's
                // cooldown. The rabbit's navigation is stopped and its horizontal velocity is
                // zeroed so it stands still for the swing.
                if (distToEnemySqr <= this.m_6639_(target) && this.m_25565_() <= 0) {
                    SnowRabbitEntity.this.startAttackAnimation();
                    this.m_25563_();
                    SnowRabbitEntity.this.m_21573_().m_26573_();
                    SnowRabbitEntity.this.m_20334_(0, SnowRabbitEntity.this.m_20184_().f_82480_, 0);
                }
            }

            @Override
            public void m_8037_() {
                // While the swing plays, the base per-call logic is skipped, so the goal neither
                // repaths nor re-triggers m_6739_.
                if (SnowRabbitEntity.this.attackAnimationTick > 0) {
                    return;
                }
                super.m_8037_();
            }
        });
        // The wandering and looking goals only check isCharging, so they may still start during a
        // melee swing; m_8119_ then zeroes movement each call until the swing ends.
        this.f_21345_.m_25352_(3, new RandomStrollGoal(this, 1.0D) {
            @Override
            public boolean m_8036_() {
                return !SnowRabbitEntity.this.isCharging && super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F) {
            @Override
            public boolean m_8036_() {
                return !SnowRabbitEntity.this.isCharging && super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this) {
            @Override
            public boolean m_8036_() {
                return !SnowRabbitEntity.this.isCharging && super.m_8036_();
            }
        });
        // Target selection is not gated by charge or attack state; it retaliates first, then picks
        // players, then iron golems.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    @Override
    public boolean m_7307_(Entity target) {
        // A null target yields false; any BotanistEntity yields true; all other cases use the
        // Monster behaviour.
        if (target == null) {
            return false;
        }
        if (target instanceof BotanistEntity) {
            return true;
        }
        return super.m_7307_(target);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Decrements first and then compares with ATTACK_HIT_FRAME. hasHitInThisAttack keeps the
        // hit to one per swing even if the counter is reset to 15 by other code.
        if (attackAnimationTick > 0) {
            attackAnimationTick--;

            if (!hasHitInThisAttack && attackAnimationTick == ATTACK_HIT_FRAME) {
                performMeleeAttack();
                hasHitInThisAttack = true;
            }

            // Keeps the rabbit pinned on every call until the counter hits 0, since goals may
            // still issue movement meanwhile.
            if (attackAnimationTick > 0 && !isCharging) {
                this.m_20334_(0, this.m_20184_().f_82480_, 0);
                this.m_21573_().m_26573_();
            }

            // Clearing the synced flag only when it is set avoids writing the same value every
            // call.
            if (attackAnimationTick <= 0) {
                hasHitInThisAttack = false;
                if (this.f_19804_.m_135370_(DATA_ATTACKING)) {
                    this.f_19804_.m_135381_(DATA_ATTACKING, false);
                }
            }
        }

        if (isCharging) {
            // Decrementing before the check means a 60-call charge gives 59 pushes, and stopCharge
            // runs on the 60th call. Damage checks run only when f_19797_ is even, about 30 times
            // per full charge.
            chargeDuration--;

            if (this.f_19797_ % 2 == 0) {
                applyChargeDamage();
            }

            // The charge ends as soon as the duration runs out or the rabbit runs into a wall
            // (f_19862_, a horizontal collision).
            if (chargeDuration > 0 && !this.f_19862_) {
                // Velocity is overwritten each call with chargeDirection times 2.5. Because
                // SnowRabbitMoveControl does nothing while charging, this is the only force
                // steering the rabbit.
                this.m_20256_(chargeDirection.m_82490_(CHARGE_SPEED));
            } else {
                stopCharge();
            }
        }

        if (chargeCooldown > 0) {
            chargeCooldown--;
        }
        // The counter advances even at full health, so healing resumes at most 20 calls after the
        // rabbit is damaged.
        healTickCounter++;

        if (healTickCounter >= HEAL_INTERVAL) {
            healTickCounter = 0;
            if (this.m_21223_() < this.m_21233_()) {
                this.m_5634_(2.0F);
                if (this.m_9236_().f_46443_) {
                    this.spawnHealParticles();
                }
            }
        }

        // Runs on every tenth value of f_19797_, only when f_46443_ is false.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 10 == 0) {
            preventStuck();
        }
    }

    // Damage is dealt by performMeleeAttack on the animation's hit frame
    @Override
    public boolean m_7327_(Entity target) {
        // Reports success without dealing damage, so any path that calls m_7327_ leaves the damage
        // to the hit frame.
        return true;
    }

    private void performMeleeAttack() {
        LivingEntity target = this.m_5448_();
        // The target is re-read at the hit frame, so a target that died, changed or moved beyond a
        // m_20270_ value of 4.0 during the first 15 ticks takes no damage.
        if (target != null && target.m_6084_() && this.m_20270_(target) <= 4.0D) {
            boolean hurt = target.m_6469_(this.m_269291_().m_269333_(this), (float) this.m_21133_(Attributes.f_22281_));
            if (hurt) {
                this.m_5496_(SoundEvents.f_12357_, 1.0F, 0.8F);
                // The knockback direction is passed as the rabbit's position minus the target's,
                // together with a strength of 2.0.
                target.m_147240_(2.0D, this.m_20185_() - target.m_20185_(), this.m_20189_() - target.m_20189_());
                if (target instanceof Player player) {
                    player.f_19864_ = true;
                }
            }
        }
    }

    public void startAttackAnimation() {
        // Ignored while a swing is already running or a charge is active. Callers can invoke it
        // freely without resetting an ongoing animation.
        if (this.attackAnimationTick <= 0 && !this.isCharging) {
            this.attackAnimationTick = ATTACK_ANIMATION_DURATION;
            this.hasHitInThisAttack = false;
            this.f_19804_.m_135381_(DATA_ATTACKING, true);

            this.m_20334_(0, this.m_20184_().f_82480_, 0);
            this.m_21573_().m_26573_();

            this.m_5496_(SoundEvents.f_215778_, 1.0F, 0.5F);

            // Event byte 1 makes m_7822_ apply the same counter and flag changes on the receiving
            // side.
            if (!this.m_9236_().f_46443_) {
                this.m_9236_().m_7605_(this, (byte) 1);
            }
        }
    }

    /**
     * Starts only when a live, visible target's m_20270_ value is between 8.0 and 32.0 and no
     * charge, swing or cooldown is active. It then continues for exactly as long as isCharging
     * stays true.
     */
    class ChargeAttackGoal extends Goal {
        private static final double MIN_CHARGE_DISTANCE = 8.0;
        private static final double MAX_CHARGE_DISTANCE = 32.0;

        public ChargeAttackGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = SnowRabbitEntity.this.m_5448_();
            if (target != null && target.m_6084_()) {
                double distance = SnowRabbitEntity.this.m_20270_(target);
                boolean canSee = SnowRabbitEntity.this.m_21574_().m_148306_(target);

                return !SnowRabbitEntity.this.isCharging &&
                        SnowRabbitEntity.this.attackAnimationTick <= 0 &&
                        SnowRabbitEntity.this.chargeCooldown <= 0 &&
                        distance >= MIN_CHARGE_DISTANCE &&
                        distance <= MAX_CHARGE_DISTANCE &&
                        canSee;
            }
            return false;
        }

        @Override
        public void m_8056_() {
            // The target is re-read rather than cached from m_8036_; if it became null in between,
            // no charge starts and m_8045_ returns false at once.
            LivingEntity target = SnowRabbitEntity.this.m_5448_();
            if (target != null) {
                SnowRabbitEntity.this.startCharge(target);
            }
        }

        @Override
        public boolean m_8045_() {
            return SnowRabbitEntity.this.isCharging;
        }

        @Override
        public void m_8041_() {
            // Stops any path left over from before the charge so the rabbit does not resume
            // walking it when the goal ends.
            SnowRabbitEntity.this.m_21573_().m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }

    public void startCharge(LivingEntity target) {
        // Checks cooldown and isCharging again, so calling this from outside the goal cannot stack
        // charges.
        if (!this.isCharging && this.chargeCooldown <= 0 && target != null) {
            // Only the horizontal offset is used, so the charge never aims up or down. A target at
            // x+6 with the same z gives (6,0,0), normalised to (1,0,0), and the push each call is
            // then (2.5,0,0).
            Vec3 toTarget = new Vec3(
                    target.m_20185_() - this.m_20185_(),
                    0,
                    target.m_20189_() - this.m_20189_()
            );

            // Fall back to a fixed direction when the target is directly on top of us
            if (toTarget.m_82556_() < 1.0E-7) {
                toTarget = new Vec3(1, 0, 0);
            }

            // Cooldown and duration are both set here; stopCharge resets neither, so the 100-call
            // cooldown counts from the charge's start.
            this.isCharging = true;
            this.f_19804_.m_135381_(DATA_CHARGING, true);
            this.chargeCooldown = CHARGE_COOLDOWN;
            this.chargeDuration = MAX_CHARGE_DURATION;
            this.chargeDirection = toTarget.m_82541_();

            this.m_5496_(SoundEvents.f_12363_, 2.0F, 0.7F);
            this.m_5496_(SoundEvents.f_215775_, 1.5F, 0.8F);

            // The cast inside spawnChargeParticles depends on this branch, which runs only when
            // f_46443_ is false.
            if (!this.m_9236_().f_46443_) {
                this.spawnChargeParticles();
                this.m_9236_().m_7605_(this, (byte) 2);
            }
        }
    }

    private void stopCharge() {
        this.isCharging = false;
        this.f_19804_.m_135381_(DATA_CHARGING, false);
        // Zeroes the direction so a stale direction is not reused until startCharge sets a new
        // one.
        this.chargeDirection = Vec3.f_82478_;

        this.m_5496_(SoundEvents.f_215770_, 1.0F, 0.5F);

        if (!this.m_9236_().f_46443_) {
            // Twenty bursts of three particles each, spread up to 1.0 sideways and 1.5 upward
            // around the rabbit.
            for (int i = 0; i < 20; i++) {
                double offsetX = (this.f_19796_.m_188500_() - 0.5) * 2.0;
                double offsetY = this.f_19796_.m_188500_() * 1.5;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 2.0;

                ((ServerLevel)this.m_9236_()).m_8767_(
                        ParticleTypes.f_175821_,
                        this.m_20185_() + offsetX,
                        this.m_20186_() + offsetY,
                        this.m_20189_() + offsetZ,
                        3,
                        0, 0, 0, 0.1
                );
            }
        }
    }

    private void applyChargeDamage() {
        if (!this.m_9236_().f_46443_) {
            // The area is built from m_20191_ widened by 1.8, 1.2 and 1.8, so targets slightly
            // beside the charge path are hit too.
            AABB hitbox = this.m_20191_().m_82377_(1.8, 1.2, 1.8);
            List<LivingEntity> entities = this.m_9236_().m_6443_(
                    LivingEntity.class,
                    hitbox,
                    entity -> entity != this && entity.m_6084_() && !(entity instanceof SnowRabbitEntity)
            );

            for (LivingEntity entity : entities) {
                boolean hit = entity.m_6469_(this.m_269291_().m_269333_(this), CHARGE_DAMAGE);
                if (hit) {
                    // The push uses the horizontal offset with a fixed 0.5 lift, normalised and
                    // doubled. An entity 3 blocks east gets about (1.97, 0.33, 0).
                    Vec3 knockback = new Vec3(
                            entity.m_20185_() - this.m_20185_(),
                            0.5,
                            entity.m_20189_() - this.m_20189_()
                    ).m_82541_().m_82490_(2.0);

                    entity.m_20256_(knockback);
                    // f_19864_ is set after the velocity change, the same as for players hit in
                    // performMeleeAttack.
                    entity.f_19864_ = true;

                    entity.m_5496_(SoundEvents.f_12313_, 1.0F, 0.8F);

                    System.out.println("Charge hit: " + entity.m_7755_().getString());
                }
            }
        }
    }

    private void spawnChargeParticles() {
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        for (int i = 0; i < 10; i++) {
            // Ten points spaced 36 degrees apart on a ring of radius 1.5, half a block above the
            // rabbit's feet.
            double angle = (i / 10.0) * Math.PI * 2;
            double offsetX = Math.cos(angle) * 1.5;
            double offsetZ = Math.sin(angle) * 1.5;

            serverLevel.m_8767_(
                    ParticleTypes.f_175821_,
                    this.m_20185_() + offsetX,
                    this.m_20186_() + 0.5,
                    this.m_20189_() + offsetZ,
                    5,
                    0.3, 0.5, 0.3,
                    0.2
            );
        }
    }

    private void spawnHealParticles() {
        for (int i = 0; i < 1; i++) {
            // The offsets stay within 0.25 sideways and 1.0 upward, and each particle gets an
            // upward speed of 0.1.
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.5;
            double offsetY = this.f_19796_.m_188500_() * 1.0;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.5;

            this.m_9236_().m_7106_(
                    ParticleTypes.f_123750_,
                    this.m_20185_() + offsetX,
                    this.m_20186_() + offsetY,
                    this.m_20189_() + offsetZ,
                    0, 0.1, 0
            );
        }
    }

    // Small upward push when blocked sideways
    private void preventStuck() {
        // The horizontal velocity is kept, so only the vertical part becomes 0.3; while charging,
        // a collision stops the charge in m_8119_ instead.
        if (this.f_19862_ && !this.isCharging) {
            this.m_20334_(
                    this.m_20184_().f_82479_,
                    0.3,
                    this.m_20184_().f_82481_
            );
        }
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        GroundPathNavigation navigation = new GroundPathNavigation(this, level);
        navigation.m_26477_(false);
        navigation.m_7008_(true);
        return navigation;
    }

    @Override
    public void m_7822_(byte id) {
        // Mirrors startAttackAnimation (byte 1) and startCharge (byte 2) but only sets the flag,
        // the counter and the duration. Sounds, particles, direction and cooldown are left as they
        // are.
        if (id == 1) {
            this.f_19804_.m_135381_(DATA_ATTACKING, true);
            this.attackAnimationTick = ATTACK_ANIMATION_DURATION;
            this.hasHitInThisAttack = false;
        } else if (id == 2) {
            this.f_19804_.m_135381_(DATA_CHARGING, true);
            this.isCharging = true;
            this.chargeDuration = MAX_CHARGE_DURATION;
        } else {
            super.m_7822_(id);
        }
    }

    static class SnowRabbitMoveControl extends MoveControl {
        private final SnowRabbitEntity snowRabbit;

        public SnowRabbitMoveControl(SnowRabbitEntity mob) {
            super(mob);
            this.snowRabbit = mob;
        }

        @Override
        public void m_8126_() {
            // Skipping the base update while charging keeps it from replacing the velocity m_8119_
            // sets along chargeDirection.
            if (snowRabbit.isCharging) {
                return;
            }
            super.m_8126_();
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller whose transition length is 0, driven entirely by animationPredicate.
        controllers.add(new AnimationController<>(this, "controller", 0, this::animationPredicate));
    }

    private <E extends SnowRabbitEntity> PlayState animationPredicate(AnimationState<E> state) {
        // Priority order is attack, then charge, then walking, then idle. A swing's animation
        // therefore wins if both states are ever set together.
        if (this.f_19804_.m_135370_(DATA_ATTACKING) || this.attackAnimationTick > 0) {
            state.getController().setAnimation(ATTACK_ANIMATION);
            return PlayState.CONTINUE;
        }

        if (this.f_19804_.m_135370_(DATA_CHARGING) || this.isCharging) {
            state.getController().setAnimation(ANGER_ANIMATION);
            return PlayState.CONTINUE;
        }

        if (state.isMoving()) {
            state.getController().setAnimation(WALK_ANIMATION);
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(IDLE_ANIMATION);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Based on the local counter rather than the synced flag, so the result on each side depends
     * on that side's counter.
     */
    public boolean isAttacking() {
        return this.attackAnimationTick > 0;
    }

    public boolean isCharging() {
        return this.isCharging;
    }

    public int getAttackAnimationTick() {
        return this.attackAnimationTick;
    }

    public int getChargeCooldown() {
        return this.chargeCooldown;
    }
}
