/*
 * Defines a hovering hostile flyer that follows its target from above and periodically fires a
 * projectile down at it. The targeting goals pick a player or the last attacker, FlyToTargetGoal
 * steers velocity toward a point above that target, and BombAttackGoal starts an attack once
 * range, sight and cooldown allow. An attack is a tick-driven sequence: startAttackAnimation sets
 * the synced flag and timers and broadcasts event 1 so clients replay it, the per-tick method
 * counts down and launches the projectile partway through, then clears the flag. The GeckoLib
 * controller reads the flag and timer to choose between the attack and fly animations.
 */
package com.milatra.illageart.entity;

import java.util.EnumSet;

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
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DoveTreeFighterEntity extends Monster implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced to clients so the animation controller on each client can see that an attack is
     * playing; defined with a default of false in the constructor.
     */
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING =
            SynchedEntityData.m_135353_(DoveTreeFighterEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Ticks left in the current attack animation; zero means no attack is playing, and
     * startAttackAnimation refuses to start while it is positive.
     */
    private int attackAnimationTimer = 0;
    private static final int ATTACK_ANIM_DURATION = 20;
    /**
     * Ticks after an attack starts before another may start, so one attack can begin at most every
     * 80 ticks on the server.
     */
    private static final int ATTACK_COOLDOWN = 80;


    /**
     * Remaining-timer value at which the projectile is fired: the timer starts at 20, so this is
     * 10 ticks into the animation.
     */
    private static final int BOMB_DROP_FRAME = 10;

    private int attackCooldownTimer = 0;

    /**
     * Guards against firing twice in one animation; reset when the animation ends and when a new
     * one starts.
     */
    private boolean bombDroppedInThisAnimation = false;

    /**
     * Blocks above the target's position that FlyToTargetGoal aims for, which keeps the mob inside
     * BombAttackGoal's 6-block vertical tolerance.
     */
    private static final double HOVER_HEIGHT = 3.0;

    /**
     * Per-tick velocity added when far from the hover point; HOVER_SPEED is used when close or
     * when nudging around it.
     */
    private static final double APPROACH_SPEED = 0.3;

    private static final double HOVER_SPEED = 0.1;

    public DoveTreeFighterEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.f_19804_.m_135372_(DATA_ATTACKING, false);
        // Flying move control with a maximum turn of 20 degrees per tick; the final true lets the
        // mob hold its height without gravity pulling it down.
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.m_21557_(false);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Flying navigation that cannot open doors but can float and pass through open doorways.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No damage from the mod's own allied mobs
        if (source.m_7639_() instanceof PiranhaEntity ||
                source.m_7639_() instanceof LeaveGolemEntity ||
                source.m_7639_() instanceof GinkgoKillerEntity||
                source.m_7639_() instanceof DoveTreeFighterEntity ||
                source.m_7639_() instanceof SeaRealmAlgaeEntity||
                source.m_7639_() instanceof SnowRabbitEntity) {
            return false;
        }
        // Every other source, including one with no entity, takes the normal damage path.
        return super.m_6469_(source, amount);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        // BombAttackGoal has the lower number and so the higher priority; both claim MOVE, so
        // starting an attack can briefly interrupt FlyToTargetGoal, which resumes once the attack
        // goal ends on the same call.
        this.f_21345_.m_25352_(2, new FlyToTargetGoal());
        this.f_21345_.m_25352_(1, new BombAttackGoal());

        // Retaliation against an attacker outranks seeking the nearest player, who must be visible
        // to be chosen.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Treats BotanistEntity as an ally in addition to whatever the parent class already counts; a
     * null entity is never an ally.
     */
    @Override
    public boolean m_7307_(Entity entity) {
        if (entity == null) {
            return false;
        }
        if (entity instanceof BotanistEntity) {
            return true;
        }
        return super.m_7307_(entity);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Health 24, no melee attack damage, flying speed 0.4, movement speed 0.3, a 32-block
        // follow range and full knockback resistance.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22281_, 0.0)
                .m_22268_(Attributes.f_22280_, 0.4)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Both timers only count down while positive, so they settle at zero rather than going
        // negative.
        if (attackCooldownTimer > 0) {
            attackCooldownTimer--;
        }

        if (attackAnimationTimer > 0) {
            attackAnimationTimer--;

            // The timer is decremented before this test, so the projectile fires on the tick the
            // timer reaches 10; on clients dropBomb returns without acting because it checks the
            // side itself.
            if (!bombDroppedInThisAnimation && attackAnimationTimer == BOMB_DROP_FRAME) {
                dropBomb();
                bombDroppedInThisAnimation = true;
            }

            // When the animation runs out, the synced flag is cleared so the controller falls back
            // to the fly loop.
            if (attackAnimationTimer <= 0) {
                this.f_19804_.m_135381_(DATA_ATTACKING, false);
                bombDroppedInThisAnimation = false;
            }
        }

        // Particles are client-only and throttled to every fifth tick.
        if (this.m_9236_().f_46443_ && this.f_19797_ % 5 == 0) {
            spawnFlyingParticles();
        }
    }

    private void spawnFlyingParticles() {
        if (this.m_9236_().f_46443_) {
            RandomSource rand = this.f_19796_;

            // Two particles scattered within 0.25 on X and Z and 0.1 on Y around a point half a
            // block up, each drifting slowly downward.
            for (int i = 0; i < 2; i++) {
                double offsetX = (rand.m_188500_() - 0.5) * 0.5;
                double offsetY = (rand.m_188500_() - 0.5) * 0.2;
                double offsetZ = (rand.m_188500_() - 0.5) * 0.5;

                this.m_9236_().m_7106_(
                        ParticleTypes.f_123796_,
                        this.m_20185_() + offsetX,
                        this.m_20186_() + offsetY + 0.5,
                        this.m_20189_() + offsetZ,
                        0.0, -0.02, 0.0
                );
            }

            // One call in three also adds a particle 0.4 to either side on the world X axis,
            // whichever way the mob faces.
            if (rand.m_188503_(3) == 0) {
                double wingOffset = rand.m_188499_() ? 0.4 : -0.4;
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123790_,
                        this.m_20185_() + wingOffset,
                        this.m_20186_() + 0.3,
                        this.m_20189_(),
                        0.0, -0.01, 0.0
                );
            }
        }
    }

    /**
     * Does nothing while an animation is playing or the cooldown is running, so repeated calls
     * cannot restart an attack early.
     */
    public void startAttackAnimation() {
        if (attackAnimationTimer <= 0 && attackCooldownTimer <= 0) {
            this.f_19804_.m_135381_(DATA_ATTACKING, true);
            attackAnimationTimer = ATTACK_ANIM_DURATION;
            bombDroppedInThisAnimation = false;
            attackCooldownTimer = ATTACK_COOLDOWN;

            if (!this.m_9236_().f_46443_) {
                // Event 1 starts the attack animation on clients
                this.m_9236_().m_7605_(this, (byte) 1);
                // Runs on the server only, so the event and sound go out once per attack.
                this.m_5496_(SoundEvents.f_12230_, 0.5F, 1.5F);
            }
        }
    }

    private void dropBomb() {
        LivingEntity target = this.m_5448_();
        // Needs a live target and the server side; otherwise no projectile, sound or particles are
        // produced.
        if (target != null && !this.m_9236_().f_46443_) {

            BallisticBulletEntity bullet = new BallisticBulletEntity(this.m_9236_(), this);

            double targetX = target.m_20185_();
            double targetY = target.m_20186_() + 0.5;
            double targetZ = target.m_20189_();

            double dx = targetX - this.m_20185_();
            double dy = targetY - this.m_20186_();
            double dz = targetZ - this.m_20189_();

            // Aims from the mob toward a point half a block above the target's feet, then lowers
            // the aim by 2 more blocks; for example a target 3 blocks below gives dy of -2.5 and
            // an aim component of -4.5. Velocity is 1.2 with an inaccuracy of 1.0.
            bullet.m_6686_(dx, dy - 2.0, dz, 1.2F, 1.0F);

            this.m_9236_().m_7967_(bullet);

            // Pitch varies randomly between 0.8 and 1.2.
            this.m_5496_(SoundEvents.f_11877_, 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.4F);

            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                Vec3 pos = this.m_20182_().m_82520_(0.0, 0.5, 0.0);
                // A burst of 8 particles half a block above the mob, spread 0.3 horizontally and
                // 0.1 vertically.
                serverLevel.m_8767_(
                        ParticleTypes.f_123796_,
                        pos.f_82479_, pos.f_82480_, pos.f_82481_, 8, 0.3, 0.1, 0.3, 0.05
                );

                // Five points at progress 0, 0.25, 0.5, 0.75 and 1, each scaled by 0.3, so the
                // trail covers only the first 30% of the line to the target, shifted half a block
                // down.
                for (int i = 0; i < 5; i++) {
                    double progress = i / 4.0;
                    serverLevel.m_8767_(
                            ParticleTypes.f_175832_,
                            this.m_20185_() + dx * progress * 0.3,
                            this.m_20186_() + dy * progress * 0.3 - 0.5,
                            this.m_20189_() + dz * progress * 0.3,
                            1, 0.0, 0.0, 0.0, 0.0
                    );
                }
            }
        }
    }

    @Override
    public void m_7822_(byte id) {
        // Client side of the broadcast from startAttackAnimation: mirrors the flag and timer so
        // the animation plays, but leaves the cooldown alone because only the server starts
        // attacks.
        if (id == (byte) 1) {
            this.f_19804_.m_135381_(DATA_ATTACKING, true);
            attackAnimationTimer = ATTACK_ANIM_DURATION;
            bombDroppedInThisAnimation = false;
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "mainController", 0, this::animController));
    }

    private PlayState animController(AnimationState<DoveTreeFighterEntity> state) {
        // The attack clip plays only while both the flag is set and the timer is positive; a flag
        // left set after the timer ends is cleared here and the fly loop takes over on the same
        // call.
        if (this.f_19804_.m_135370_(DATA_ATTACKING)) {
            if (attackAnimationTimer > 0) {
                state.getController().setAnimation(RawAnimation.begin().thenPlay("attack"));
                return PlayState.CONTINUE;
            } else {
                this.f_19804_.m_135381_(DATA_ATTACKING, false);
            }
        }

        state.getController().setAnimation(RawAnimation.begin().thenLoop("fly"));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    protected boolean m_8028_() {
        return true;
    }

    /**
     * Always returns false for this mob.
     */
    public boolean m_6149_() {
        return false;
    }

    /**
     * Read by BombAttackGoal so it only triggers once the cooldown has run out.
     */
    public int getAttackCooldownTimer() {
        return attackCooldownTimer;
    }

    class BombAttackGoal extends Goal {
        private static final double ATTACK_RANGE = 12.0;
        private static final double VERTICAL_TOLERANCE = 6.0;
        /**
         * Counts consecutive canUse calls with line of sight; losing sight resets it to zero.
         */
        private int seeTime = 0;

        public BombAttackGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // With no target the sight counter is left unchanged.
            LivingEntity target = DoveTreeFighterEntity.this.m_5448_();
            if (target == null) return false;

            boolean canSee = DoveTreeFighterEntity.this.m_142582_(target);
            if (canSee) {
                seeTime++;
            } else {
                seeTime = 0;
            }

            double dx = target.m_20185_() - DoveTreeFighterEntity.this.m_20185_();
            double dz = target.m_20189_() - DoveTreeFighterEntity.this.m_20189_();
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

            double verticalDistance = Math.abs(target.m_20186_() - DoveTreeFighterEntity.this.m_20186_());

            // Requires at least 5 consecutive sightings, a target within 12 blocks horizontally
            // and 6 vertically, and no cooldown; for example a target 10 blocks away and 3 below
            // qualifies.
            return seeTime >= 5 &&
                    horizontalDistance <= ATTACK_RANGE &&
                    verticalDistance <= VERTICAL_TOLERANCE &&
                    DoveTreeFighterEntity.this.getAttackCooldownTimer() <= 0;
        }

        @Override
        public void m_8056_() {
            // Only starts the attack; the projectile is fired later by the entity's own tick
            // countdown.
            DoveTreeFighterEntity.this.startAttackAnimation();
        }

        @Override
        public boolean m_8045_() {
            // Returning false makes the goal end right after start, releasing MOVE back to the
            // flight goal.
            return false;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }

    class FlyToTargetGoal extends Goal {
        private static final double HOVER_RADIUS = 2.0;

        public FlyToTargetGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The goal keeps movement whenever any target exists; the null check in the tick
            // method covers a target lost between calls.
            return DoveTreeFighterEntity.this.m_5448_() != null;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = DoveTreeFighterEntity.this.m_5448_();
            if (target == null) return;

            double targetX = target.m_20185_();
            double targetY = target.m_20186_() + HOVER_HEIGHT;
            double targetZ = target.m_20189_();

            double currentX = DoveTreeFighterEntity.this.m_20185_();
            double currentY = DoveTreeFighterEntity.this.m_20186_();
            double currentZ = DoveTreeFighterEntity.this.m_20189_();

            double dx = targetX - currentX;
            double dy = targetY - currentY;
            double dz = targetZ - currentZ;

            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // Outside the 2-block hover radius the mob accelerates straight at the hover point;
            // inside it only drifts randomly.
            if (distance > HOVER_RADIUS) {
                // Beyond 5 blocks it adds 0.3 per tick, otherwise 0.1; at a distance of 10 the
                // unit direction times 0.3 is added to the current velocity.
                double speed = distance > 5.0 ? APPROACH_SPEED : HOVER_SPEED;

                if (distance > 0) {
                    dx /= distance;
                    dy /= distance;
                    dz /= distance;
                }

                DoveTreeFighterEntity.this.m_20256_(
                        DoveTreeFighterEntity.this.m_20184_().m_82520_(
                                dx * speed,
                                dy * speed,
                                dz * speed
                        )
                );
                // Accumulated velocity is capped at 0.5 per tick by rescaling to that length; the
                // yaw below uses the uncapped vector, which points the same way.
                Vec3 motion = DoveTreeFighterEntity.this.m_20184_();
                double maxSpeed = 0.5;
                if (motion.m_82553_() > maxSpeed) {
                    DoveTreeFighterEntity.this.m_20256_(motion.m_82541_().m_82490_(maxSpeed));
                }

                DoveTreeFighterEntity.this.m_146922_((float)(Math.atan2(motion.f_82481_, motion.f_82479_) * (180.0 / Math.PI)) - 90.0F);
                DoveTreeFighterEntity.this.f_20883_ = DoveTreeFighterEntity.this.m_146908_();

            } else {
                // Small random nudge around the hover point once per second
                if (DoveTreeFighterEntity.this.f_19797_ % 20 == 0) {
                    double hoverX = targetX + (DoveTreeFighterEntity.this.f_19796_.m_188500_() - 0.5) * 1.5;
                    double hoverY = targetY + (DoveTreeFighterEntity.this.f_19796_.m_188500_() - 0.5) * 0.5;
                    double hoverZ = targetZ + (DoveTreeFighterEntity.this.f_19796_.m_188500_() - 0.5) * 1.5;

                    dx = hoverX - currentX;
                    dy = hoverY - currentY;
                    dz = hoverZ - currentZ;
                    distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

                    // A zero distance is skipped so the normalising division cannot divide by
                    // zero.
                    if (distance > 0) {
                        dx /= distance;
                        dy /= distance;
                        dz /= distance;

                        DoveTreeFighterEntity.this.m_20256_(
                                DoveTreeFighterEntity.this.m_20184_().m_82520_(
                                        dx * HOVER_SPEED,
                                        dy * HOVER_SPEED,
                                        dz * HOVER_SPEED
                                )
                        );
                    }
                }
            }
            // Runs on every call after either branch, so the final facing is always toward the
            // target's position, replacing the yaw set from the motion vector; subtracting 90
            // degrees matches the game's yaw convention, where 0 faces positive Z.
            double lookX = target.m_20185_() - currentX;
            double lookZ = target.m_20189_() - currentZ;
            DoveTreeFighterEntity.this.m_146922_((float)(Math.atan2(lookZ, lookX) * (180.0 / Math.PI)) - 90.0F);
            DoveTreeFighterEntity.this.f_20883_ = DoveTreeFighterEntity.this.m_146908_();
        }
    }
}
