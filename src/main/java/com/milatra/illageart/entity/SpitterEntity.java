/*
 * Makes an illager that fights with timed volleys of llama spit instead of melee. Each call to
 * m_8119_ counts down the cooldown and advances an 80-tick charge that keeps the body turned to
 * the stored spitTarget. When the charge runs out against a live target, it starts a 40-shot
 * volley, one shot every 2 ticks through performSingleSpit, and then sets a 40-tick cooldown.
 * SpitAttackGoal reads the same counters (spitCooldown, spitChargeTime, continuousSpitCount) to
 * decide when it runs and how to position the spitter. Damage, removal and the m_7472_ hook add
 * retargeting, raid reporting, an AngerEntity spawn and a holy water drop.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LlamaSpit;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SpitterEntity extends Vindicator {
    /**
     * Ticks left before a new charge may start. It drops by one each tick and is set to
     * SPIT_COOLDOWN only after the last shot of a volley.
     */
    private int spitCooldown = 0;
    /**
     * Remaining charge ticks: 80 when a charge starts, then counting down. A non-zero value means
     * charging, and the tick that reaches 0 is the one that may start the volley.
     */
    private int spitChargeTime = 0;
    private static final int CHARGE_TIME = 80; // 80 ticks 4 seconds
    private static final int SPIT_COOLDOWN = 40; // 40 ticks = 2 seconds
    /**
     * Captured when a charge starts, so the charge and the whole volley keep aiming at it even if
     * the current target changes. It is cleared after the final shot.
     */
    private LivingEntity spitTarget;

    // Continuous spit
    private int continuousSpitCount = 0;
    /**
     * Shots per volley. With SPIT_INTERVAL at 2, a full volley lasts 40 × 2 = 80 ticks.
     */
    private static final int CONTINUOUS_SPIT_MAX = 40;
    private int spitIntervalCounter = 0;
    /**
     * spitIntervalCounter rises by one each volley tick and fires when it reaches this value, so
     * one shot goes out every second tick.
     */
    private static final int SPIT_INTERVAL = 2;

    /**
     * Launch power is BASE_POWER plus POWER_VARIATION scaled by a value from f_19796_. The same
     * power sets the lead time, the launch angle and the speed passed to the spit.
     */
    private static final float BASE_POWER = 1.5F;
    private static final float POWER_VARIATION = 0.3F;

    /**
     * Reset to 0 when a charge starts and raised once per charging call. It drives the ring
     * particle angle (counter × 0.1 rad) and the every-tenth-call test.
     */
    private int chargeParticleCounter = 0;
    /**
     * Floor for the horizontal distance in performSingleSpit, so the unit-vector division never
     * divides by zero.
     */
    private static final double MIN_HORIZONTAL_DISTANCE = 0.1;

    public SpitterEntity(EntityType<? extends Vindicator> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Movement goals go into f_21345_, with FloatGoal at 0 and SpitAttackGoal at 1 ahead of
     * strolling and looking. Target goals go into f_21346_: HurtByTargetGoal first, then nearest
     * players, villagers, iron golems and wandering traders, in that order.
     */
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SpitterEntity.SpitAttackGoal(this));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, (new HurtByTargetGoal(this, new Class[0])).m_26044_(new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, AbstractVillager.class, true));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal(this, IronGolem.class, true));
        this.f_21346_.m_25352_(5, new NearestAttackableTargetGoal(this, WanderingTrader.class, true));
    }

    /**
     * Left empty, so the superclass body for this method never runs for this entity.
     */
    protected void m_213945_(RandomSource pRandom, DifficultyInstance pDifficulty) {}

    public SoundEvent m_7930_() {
        return SoundEvents.f_12577_;
    }

    public static AttributeSupplier.Builder m_34104_() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 25.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22281_, 0.1D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22284_, 2.0D);
    }

    /**
     * Returns 0 when idle or firing, and a value from 79 down to 0 while a charge is in progress
     * after its first tick.
     */
    public int getSpitChargeTime() {
        return spitChargeTime;
    }

    /**
     * The steps run in a fixed order: cooldown, charge countdown (which can arm the volley),
     * target clearing, starting a new charge, then firing. A charge started this tick is first
     * decremented next tick. A volley armed this tick raises spitIntervalCounter to 1 here, so its
     * first shot comes one tick later.
     */
    public void m_8119_() {
        super.m_8119_();

        LivingEntity currentTarget = this.m_5448_();
        if (currentTarget != null && currentTarget.m_6084_()) {
            // Head tracking of the current target happens only when neither charging nor firing.
            // During those phases spitTarget is tracked instead.
            if (spitChargeTime == 0 && continuousSpitCount == 0) {
                this.m_21563_().m_24960_(currentTarget, 30.0F, 30.0F);
            }
        }

        if (spitCooldown > 0) {
            spitCooldown--;
        }

        if (spitChargeTime > 0) {
            spitChargeTime--;

            if (spitTarget != null && spitTarget.m_6084_()) {
                this.m_21563_().m_24960_(spitTarget, 30.0F, 30.0F);

                // atan2 of (dz, dx) in degrees minus 90 gives the facing yaw. For a target
                // straight along +Z, atan2(1, 0) = 90°, and 90 − 90 = 0. The same yaw goes to both
                // m_146922_ and f_20883_.
                float yaw = (float)Math.toDegrees(Math.atan2(
                        spitTarget.m_20189_() - this.m_20189_(),
                        spitTarget.m_20185_() - this.m_20185_())) - 90.0F;
                this.m_146922_(yaw);
                this.f_20883_ = yaw;
            }

            // The cast to ServerLevel is only made when f_46443_ is false. The same guard wraps
            // every particle call in this class.
            if (!this.m_9236_().f_46443_) {
                spawnChargingParticlesServer((ServerLevel)this.m_9236_());
            }

            // If spitTarget is gone or fails m_6084_ when the countdown hits 0, no volley is armed
            // and no cooldown is set. A new charge can then begin on a later tick as soon as a
            // target qualifies.
            if (spitChargeTime == 0 && spitTarget != null && spitTarget.m_6084_()) {
                continuousSpitCount = CONTINUOUS_SPIT_MAX;
                spitIntervalCounter = 0;

                this.m_5496_(SoundEvents.f_12098_, 2.0F, 0.8F);
                this.m_5496_(SoundEvents.f_11913_, 0.5F, 1.5F);

                if (!this.m_9236_().f_46443_) {
                    spawnBurstParticlesServer((ServerLevel)this.m_9236_());
                }
            }
        }

        // Read before the two clearing checks below, so the charge test further down uses this
        // value.
        LivingEntity target = this.m_5448_();

        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            this.m_6710_(null);
        }

        if (this.m_5448_() instanceof Player player) {
            if (player.m_7500_()) {
                this.m_6710_(null);
            }
        }

        // A charge needs no cooldown, no volley in progress, no charge running, and a distance
        // strictly between 3 and 20. A target at exactly 3 or 20 never starts one.
        if (target != null && target.m_6084_() &&
                spitCooldown == 0 && continuousSpitCount == 0) {
            float distance = this.m_20270_(target);

            if (distance < 20.0F && distance > 3.0F && spitChargeTime == 0) {
                this.spitTarget = target;
                this.m_21573_().m_26573_();
                this.spitChargeTime = CHARGE_TIME;
                this.chargeParticleCounter = 0;

                this.m_5496_(SoundEvents.f_12098_, 1.0F, 0.5F);
                this.m_5496_(SoundEvents.f_12576_, 1.0F, 0.8F);

                if (!this.m_9236_().f_46443_) {
                    ((ServerLevel)this.m_9236_()).m_8767_(
                            ParticleTypes.f_123747_,
                            this.m_20185_(),
                            this.m_20186_() + 1.5,
                            this.m_20189_(),
                            5,
                            0.3,
                            0.3,
                            0.3,
                            0.1
                    );
                }
            }
        }

        // Runs while shots remain. performSingleSpit checks its own target, so if spitTarget dies
        // mid-volley the count still runs down and the cooldown is still applied, but nothing is
        // fired.
        if (continuousSpitCount > 0) {
            if (spitTarget != null && spitTarget.m_6084_()) {
                this.m_21563_().m_24960_(spitTarget, 30.0F, 30.0F);
            }

            spitIntervalCounter++;

            if (spitIntervalCounter >= SPIT_INTERVAL) {
                performSingleSpit(spitTarget);

                continuousSpitCount--;
                spitIntervalCounter = 0;

                if (continuousSpitCount > 0) {
                    // Pitch rises through the volley. After the first shot (39 left) it is 0.8 +
                    // (1 − 39/40) × 0.4 = 0.81, and after the 39th (1 left) it is 0.8 + 0.39 =
                    // 1.19.
                    float pitch = 0.8F + (1.0F - (float)continuousSpitCount / CONTINUOUS_SPIT_MAX) * 0.4F;
                    this.m_5496_(SoundEvents.f_12098_, 0.8F, pitch);
                }

                if (continuousSpitCount == 0) {
                    spitCooldown = SPIT_COOLDOWN;
                    spitTarget = null;
                    this.m_5496_(SoundEvents.f_12577_, 1.0F, 0.7F);
                }
            }
        }
    }

    /**
     * Called after the decrement, so spitChargeTime here runs from 79 down to 0. The effects are
     * phased by the remaining ticks, and the last emission below happens on every call.
     */
    private void spawnChargingParticlesServer(ServerLevel serverLevel) {
        double centerX = this.m_20185_();
        double centerY = this.m_20186_() + 1.5;
        double centerZ = this.m_20189_();

        // First half, remaining above 40, which is 39 calls. The ring fires at counters 0, 10, 20
        // and 30, at angles 0, 1, 2 and 3 rad on a 0.8 radius.
        if (spitChargeTime > CHARGE_TIME / 2) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123748_,
                    centerX, centerY, centerZ,
                    4,
                    0.5, 0.5, 0.5,
                    0.02
            );

            if (chargeParticleCounter % 10 == 0) {
                double angle = chargeParticleCounter * 0.1;
                double radius = 0.8;
                double px = centerX + Math.cos(angle) * radius;
                double pz = centerZ + Math.sin(angle) * radius;
                serverLevel.m_8767_(
                        ParticleTypes.f_123809_,
                        px, centerY, pz,
                        2,
                        0.1, 0.1, 0.1,
                        0.0
                );
            }
        }

        // Remaining above 20. The extra burst fires at 75, 70, and so on down to 25.
        if (spitChargeTime > CHARGE_TIME / 4) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123796_,
                    centerX, centerY, centerZ,
                    6,
                    0.4, 0.3, 0.4,
                    0.03
            );

            if (spitChargeTime % 5 == 0) {
                serverLevel.m_8767_(
                        ParticleTypes.f_175830_,
                        centerX, centerY + 0.5, centerZ,
                        3,
                        0.2, 0.2, 0.2,
                        0.05
                );
            }
        }

        // At exactly 20 neither this block nor the one above runs. The count is 20 minus the
        // remaining ticks, capped at 5: remaining 18 gives 2, and remaining 15 or lower gives 5.
        if (spitChargeTime < CHARGE_TIME / 4) {
            int warningLevel = CHARGE_TIME / 4 - spitChargeTime;
            int particleCount = Math.min(5, warningLevel);

            serverLevel.m_8767_(
                    ParticleTypes.f_123792_,
                    centerX, centerY, centerZ,
                    particleCount,
                    0.3, 0.2, 0.3,
                    0.04
            );

            // Fires at remaining 18, 15, 12, and so on down to 0.
            if (spitChargeTime % 3 == 0) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123747_,
                        centerX, centerY, centerZ,
                        2,
                        0.2, 0.2, 0.2,
                        0.0
                );
            }
        }
        serverLevel.m_8767_(
                ParticleTypes.f_123790_,
                centerX, centerY, centerZ,
                3,
                0.1, 0.1, 0.1,
                0.01
        );

        chargeParticleCounter++;
    }

    /**
     * Fires one spit, only when f_46443_ is false and the target is non-null and passes m_6084_.
     * It aims at the target's base Y plus 0.7 of m_20192_.
     */
    private void performSingleSpit(LivingEntity target) {
        if (!this.m_9236_().f_46443_ && target != null && target.m_6084_()) {
            double targetX = target.m_20185_();
            double targetY = target.m_20186_() + target.m_20192_() * 0.7;
            double targetZ = target.m_20189_();

            // Lead players by their current motion
            if (target instanceof Player) {
                Vec3 targetMotion = target.m_20184_();
                double distance = this.m_20270_(target);
                // Lead time is distance / (1.5 × 0.8) = distance / 1.2. At distance 12 this gives
                // 10, so a player with an x motion of 0.1 is led by 1.0 along X.
                double timeToTarget = distance / (BASE_POWER * 0.8);

                targetX += targetMotion.f_82479_ * timeToTarget;
                targetZ += targetMotion.f_82481_ * timeToTarget;
            }

            double dx = targetX - this.m_20185_();
            // Measured from 1.5 above the spitter, the same height the spit is spawned at.
            double dy = targetY - (this.m_20186_() + 1.5);
            double dz = targetZ - this.m_20189_();

            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

            if (horizontalDistance < MIN_HORIZONTAL_DISTANCE) {
                horizontalDistance = MIN_HORIZONTAL_DISTANCE;
            }

            double power = BASE_POWER + this.f_19796_.m_188501_() * POWER_VARIATION;

            double gravity = 0.06;

            // Uses the raw horizontal distance, before dx and dz are turned into a unit direction
            // below.
            double optimalAngle = calculateOptimalAngle(horizontalDistance, dy, power, gravity);

            dx /= horizontalDistance;
            dz /= horizontalDistance;

            // Scatter grows with range. At 10 blocks it is 0.02 + (10/50) × 0.03 = 0.026. Each
            // component is jittered by this amount and the direction is re-normalized.
            double scatter = 0.02 + (horizontalDistance / 50.0) * 0.03;
            dx += (this.f_19796_.m_188500_() - 0.5) * scatter;
            dz += (this.f_19796_.m_188500_() - 0.5) * scatter;

            double newHorizontal = Math.sqrt(dx * dx + dz * dz);
            if (newHorizontal > 0) {
                dx /= newHorizontal;
                dz /= newHorizontal;
            }

            double horizontalSpeed = power * Math.cos(optimalAngle);
            double verticalSpeed = power * Math.sin(optimalAngle);

            // This correction applies only for height gaps above 1. For dy = −3 and a horizontal
            // distance of 6, the adjustment is −3 / 3 = −1, so vertical speed drops by 0.3.
            if (Math.abs(dy) > 1.0) {
                double heightAdjustment = dy / (horizontalDistance * 0.5);
                verticalSpeed += heightAdjustment * 0.3;
            }

            // The instanceof test skips the shot if the factory returns null or another type.
            Entity entity = EntityType.f_20467_.m_20615_(this.m_9236_());
            if (entity instanceof LlamaSpit spit) {
                spit.m_5602_(this);
                spit.m_6034_(this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_());

                // Inaccuracy is 1 + (d/30) × 1.5, capped at 4. At d = 15 it is 1.75, and the cap
                // is reached at d = 60.
                float inaccuracy = 1.0F + (float)(horizontalDistance / 30.0) * 1.5F;
                inaccuracy = Math.min(inaccuracy, 4.0F);

                spit.m_6686_(
                        dx * horizontalSpeed,
                        verticalSpeed,
                        dz * horizontalSpeed,
                        (float)power * 1.2F,
                        inaccuracy
                );

                this.m_9236_().m_7967_(spit);
            }

            // Outside the instanceof block, so this puff appears even when no spit was created.
            ServerLevel serverLevel = (ServerLevel)this.m_9236_();
            serverLevel.m_8767_(
                    ParticleTypes.f_123764_,
                    this.m_20185_(),
                    this.m_20186_() + 1.5,
                    this.m_20189_(),
                    3,
                    0.1, 0.1, 0.1,
                    0.05
            );
        }
    }

    /**
     * Starts from half of asin(range·g/v²), clamped to [−1, 1]. For range 10, g 0.06 and v 1.5
     * this is 0.5 × asin(0.2667) ≈ 0.135 rad. At v 1.5 the ratio saturates at range 37.5, where
     * the angle is π/4. Half the target elevation angle is then added. Under 5 blocks the base is
     * cut to 30% and floored at 0. The result is bounded to 0..π/3, and under 3 blocks it is
     * capped at π/12.
     */
    private double calculateOptimalAngle(double horizontalDistance, double heightDiff, double power, double gravity) {
        double range = horizontalDistance;
        double v = power;
        double g = gravity;

        double sinValue = (range * g) / (v * v);

        if (sinValue > 1.0) sinValue = 1.0;
        if (sinValue < -1.0) sinValue = -1.0;

        double baseAngle = 0.5 * Math.asin(sinValue);

        double heightEffect = 0.0;
        if (range > 0) {
            heightEffect = Math.atan2(heightDiff, range) * 0.5;
        }

        if (range < 5.0) {
            baseAngle = Math.max(0.0, baseAngle * 0.3 + heightEffect);
        } else {
            baseAngle = baseAngle + heightEffect;
        }

        baseAngle = Mth.m_14008_(baseAngle, 0.0, Math.PI / 3.0);

        if (range < 3.0 && baseAngle > Math.PI / 12.0) {
            baseAngle = Math.PI / 12.0;
        }

        return baseAngle;
    }

    /**
     * Emits 20 particles, each with a direction built from two random angles and a speed of 0.3
     * plus up to a random extra 0.4. The type cycles with i % 3, giving 7, 7 and 6 particles. Only
     * the first type has its vector scaled by 0.7. The vector goes in the three offset arguments
     * with a count of 1.
     */
    private void spawnBurstParticlesServer(ServerLevel serverLevel) {
        for (int i = 0; i < 20; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            double pitch = this.f_19796_.m_188500_() * Math.PI;
            double speed = 0.3 + this.f_19796_.m_188500_() * 0.4;

            double vx = Math.sin(pitch) * Math.cos(angle) * speed;
            double vy = Math.cos(pitch) * speed;
            double vz = Math.sin(pitch) * Math.sin(angle) * speed;

            if (i % 3 == 0) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123796_,
                        this.m_20185_(),
                        this.m_20186_() + 1.5,
                        this.m_20189_(),
                        1,
                        vx * 0.7,
                        vy * 0.7,
                        vz * 0.7,
                        0.1
                );
            } else if (i % 3 == 1) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123783_,
                        this.m_20185_(),
                        this.m_20186_() + 1.5,
                        this.m_20189_(),
                        1,
                        vx, vy, vz,
                        0.1
                );
            } else {
                serverLevel.m_8767_(
                        ParticleTypes.f_123764_,
                        this.m_20185_(),
                        this.m_20186_() + 1.5,
                        this.m_20189_(),
                        1,
                        vx, vy, vz,
                        0.1
                );
            }
        }

        serverLevel.m_8767_(
                ParticleTypes.f_123747_,
                this.m_20185_(),
                this.m_20186_() + 1.5,
                this.m_20189_(),
                5,
                0.5, 0.5, 0.5,
                0.0
        );
    }

    protected SoundEvent m_7515_() {
        return SoundEvents.f_12576_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_12578_;
    }

    protected SoundEvent m_7975_(DamageSource pDamageSource) {
        return SoundEvents.f_12579_;
    }

    /**
     * Runs super first. The AngerEntity is created and added only when f_46443_ is false and the
     * factory returns non-null. It copies this position and both rotations and takes over the
     * current target, which may be null. The holy water roll below runs regardless of f_46443_.
     */
    protected void m_7472_(DamageSource pSource, int pLooting, boolean pRecentlyHit) {
        super.m_7472_(pSource, pLooting, pRecentlyHit);

        if(!m_9236_().f_46443_) {
            AngerEntity anger = ModEntities.ANGER.get().m_20615_(this.m_9236_());
            if (anger != null) {
                anger.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());
                anger.m_6710_(this.m_5448_());
                this.m_9236_().m_7967_(anger);
            }
        }

        // Drop holy water bottle 80%
        if (this.f_19796_.m_188501_() < 0.8F) {
            ItemStack holyWater = new ItemStack(ModItems.HOLY_WATER.get(), 1);
            this.m_19983_(holyWater);
        }
    }

    /**
     * Handles positioning while the tick method handles charging and firing. It reads the
     * spitter's private counters directly.
     */
    class SpitAttackGoal extends Goal {
        private final SpitterEntity spitter;
        private int seeTime;

        public SpitAttackGoal(SpitterEntity spitter) {
            this.spitter = spitter;
        }

        /**
         * Same gate as starting a charge in m_8119_, but without the distance limits.
         */
        public boolean m_8036_() {
            LivingEntity target = this.spitter.m_5448_();
            return target != null && target.m_6084_() &&
                    this.spitter.spitCooldown == 0 &&
                    this.spitter.continuousSpitCount == 0;
        }

        public void m_8056_() {
            this.seeTime = 0;
        }

        public void m_8037_() {
            LivingEntity target = this.spitter.m_5448_();
            if (target != null) {
                // The thresholds 400, 16 and 225 are 20, 4 and 15 squared. Between 225 and 400, no
                // movement call is made.
                double distance = this.spitter.m_20280_(target);

                boolean canSee = this.spitter.m_21574_().m_148306_(target);
                if (canSee) {
                    // Counts consecutive ticks where m_148306_ is true. One tick without it resets
                    // the count, and the stop branch needs at least 10.
                    this.seeTime++;
                } else {
                    this.seeTime = 0;
                }

                if (distance > 400.0D) {
                    this.spitter.m_21573_().m_5624_(target, 1.2D);
                } else if (distance < 16.0D) {
                    // Horizontal offset pointing from the target toward the spitter, passed
                    // through m_82541_ and m_82490_(0.8) before being used as a move destination.
                    Vec3 moveAway = new Vec3(
                            this.spitter.m_20185_() - target.m_20185_(),
                            0,
                            this.spitter.m_20189_() - target.m_20189_()
                    ).m_82541_().m_82490_(0.8D);

                    this.spitter.m_21573_().m_26519_(
                            this.spitter.m_20185_() + moveAway.f_82479_,
                            this.spitter.m_20186_(),
                            this.spitter.m_20189_() + moveAway.f_82481_,
                            1.0D
                    );
                } else if (distance <= 225.0D && this.seeTime >= 10) {
                    this.spitter.m_21573_().m_26573_();
                }

                this.spitter.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
        }

        public boolean m_8045_() {
            // Keeps running through a whole charge and volley even after spitCooldown becomes
            // non-zero, so positioning continues until firing ends.
            return this.m_8036_() || this.spitter.spitChargeTime > 0 || this.spitter.continuousSpitCount > 0;
        }

        public void m_8041_() {
            this.seeTime = 0;
        }
    }

    @Override
    public boolean m_6469_(DamageSource pSource, float pAmount) {
        // Self-sourced damage returns false before super runs. A living attacker that is not an
        // AbstractIllager becomes the target unless it already is, so illager attackers never pull
        // this entity's target.
        Entity attacker = pSource.m_7639_();

        if (attacker == this) return false;

        if (!(attacker instanceof AbstractIllager) && attacker instanceof LivingEntity targetAttacker) {
            if (this.m_5448_() != targetAttacker) {
                this.m_6710_(targetAttacker);
            }
        }

        return super.m_6469_(pSource, pAmount);
    }

    @Override
    public void m_6667_(DamageSource pSource) {
        // The raid is read before super runs, so the report afterwards uses the value held before
        // super ran.
        Raid raid = this.m_37885_();
        super.m_6667_(pSource);
        if(raid != null) {
            raid.m_37740_(this, true);
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Same ordering as in m_6667_: the raid is read before super and reported to only when
        // non-null.
        Raid raid = this.m_37885_();
        super.m_142687_(reason);
        if(raid != null) {
            raid.m_37740_(this, true);
        }
    }
}
