/*
 * A flying boss monster that attacks one chosen target with three moves: a projectile volley, a
 * horizontal charge and a three-beam laser. Each server call of m_8107_ refreshes the boss bar,
 * switches the grounded state at HALF_HEALTH, counts cooldowns down and advances a running charge
 * or laser. Only when no attack is running does it call selectNextAttack, which goes through
 * executeAttack to shootVolley, startCharge or startLaser. Synced flags carry the attack state to
 * animationPredicate, while plain counters hold cooldowns and timers on the server. Two nested
 * goals circle the target while flying and keep the boss facing it.
 */
package com.milatra.illageart.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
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

/**
 * All attack logic runs only when m_9236_().f_46443_ is false; the synced flags written there are
 * what animationPredicate reads to pick an animation.
 */
public class WraithWitherEntity extends Monster implements GeoEntity {
    /**
     * MAX_HEALTH also sets the health attribute in createAttributes, so every healthPercent
     * computed as current over MAX_HEALTH runs from 0 to 1.
     */
    private static final float MAX_HEALTH = 130.0F;
    /**
     * HALF_HEALTH is 65. Comparisons against it use <=, so exactly 65 already counts as half:
     * grounding, faster charge and hover, and the extra immunity in m_6469_ all switch on there.
     */
    private static final float HALF_HEALTH = MAX_HEALTH / 2.0F;
    
    /**
     * Every accepted hit is reduced to at most this much in m_6469_; an incoming 35 becomes 20,
     * while 12 passes unchanged.
     */
    private static final float MAX_DAMAGE_PER_HIT = 20.0F;
    
    /**
     * The hover goal uses this twice: as the highest hover point it picks above the ground column,
     * and as the limit beyond which it moves the boss back down.
     */
    private static final float MAX_FLIGHT_HEIGHT = 8.0F;
    
    // Synced data
    private static final EntityDataAccessor<Boolean> DATA_IS_GROUNDED =
            SynchedEntityData.m_135353_(WraithWitherEntity.class, EntityDataSerializers.f_135035_);
    /**
     * These four flags are written only by the server-side attack code. animationPredicate checks
     * laser first, then charge, then volley, so if two are set at once the earlier one wins.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_CHARGING =
            SynchedEntityData.m_135353_(WraithWitherEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_CASTING_LASER =
            SynchedEntityData.m_135353_(WraithWitherEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_PLAYING_VOLLEY =
            SynchedEntityData.m_135353_(WraithWitherEntity.class, EntityDataSerializers.f_135035_);
    
    /**
     * Stores AttackPhase.id rather than the enum, and getAttackPhase indexes values() with it.
     */
    private static final EntityDataAccessor<Integer> DATA_ATTACK_PHASE =
            SynchedEntityData.m_135353_(WraithWitherEntity.class, EntityDataSerializers.f_135028_);
    
    // Attack phases
    private enum AttackPhase {
        /**
         * Each id equals its declaration position, which getAttackPhase depends on: id 2 resolves
         * to values()[2], which is CHARGE.
         */
        IDLE(0),
        VOLLEY(1),
        CHARGE(2),
        LASER(3);
        
        final int id;

        AttackPhase(int id) {
            this.id = id;
        }
    }
    
    /**
     * The three cooldowns are in ticks, and m_8107_ lowers them by 1, or by 2 while grounded. They
     * can step below zero, for example 1 - 2 = -1, which still reads as ready because every check
     * uses <= 0.
     */
    private int volleyCooldown = 0;
    private int chargeCooldown = 0;
    private int laserCooldown = 0;
    /**
     * Set to PHASE_DURATION whenever an attack starts and lowered by exactly 1 per tick even when
     * grounded. A new attack is chosen only once it reaches 0, unless the phase is IDLE.
     */
    private int phaseTimer = 0;

    /**
     * After the first or a fallback volley this single tick is cleared by the next decrement, so
     * the volley cooldown barely matters; pacing comes from phaseTimer.
     */
    private static final int VOLLEY_COOLDOWN_BASE = 1;
    private static final int CHARGE_COOLDOWN = 120;
    private static final int LASER_COOLDOWN = 240;
    private static final int PHASE_DURATION = 80;
    
    /**
     * Reset by startCharge and increased in handleCharge by the horizontal length of the motion
     * each tick.
     */
    private double chargeDistanceTraveled = 0.0;
    /**
     * At HALF_HEALTH or below, handleCharge raises the distance to 23.4 and startCharge raises the
     * speed to 2.34.
     */
    private static final double CHARGE_DISTANCE = 18.0;
    private static final double CHARGE_SPEED = 1.8;
    private static final float CHARGE_DAMAGE = 15.0F;

    // Laser constants
    private int laserTicks = 0;
    /**
     * Counts 0 to LASER_BEAM_COUNT. When it reaches 3, the next tickLaser call ends the cast.
     */
    private int laserBeamIndex = 0;
    private static final int LASER_BEAM_COUNT = 3;
    /**
     * tickLaser fires a beam on ticks 1 to 15 and spends tick 16 moving to the next beam. Three
     * beams plus the closing tick come to 49 calls of casting.
     */
    private static final int LASER_BEAM_DURATION = 15;
    private static final double LASER_RANGE = 25.0;
    private static final double LASER_WIDTH = 1.2;
    /**
     * A caught entity takes this twice per tick, from two damage sources, and the boss heals 0.6
     * times this, which is 2.4, for each entity hit.
     */
    private static final float LASER_DAMAGE = 4.0F;

    // Volley animation
    private int volleyAnimationTimer = 0;
    /**
     * Number of ticks the volley flag stays on; m_8107_ counts it down and clears the flag at 0.
     */
    private static final int VOLLEY_ANIM_DURATION = 20;
    
    /**
     * calculateNewHoverPosition varies this by up to one block, giving a circle radius between 7
     * and 9 around the target.
     */
    private static final double HOVER_RADIUS = 8.0;
    /**
     * Serves both as the minimum height above the target and as the minimum clearance above the
     * ground column when picking a hover point.
     */
    private static final double HOVER_HEIGHT_OFFSET = 3.0;
    
    /**
     * Counts volleys in the current chain. selectNextAttack raises it after each volley and resets
     * it to 0 on a charge, a laser, a fallback volley or the loss of a target.
     */
    private int consecutiveVolleys = 0;
    private static final int MAX_CONSECUTIVE_VOLLEYS = 3;

    /**
     * Returned from getAnimatableInstanceCache for GeckoLib.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * IDLE loops, while the three attack clips play once; animationPredicate picks among them from
     * the synced flags.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation VOLLEY = RawAnimation.begin().thenPlay("volley");
    private static final RawAnimation CHARGE = RawAnimation.begin().thenPlay("charge");
    private static final RawAnimation LASER = RawAnimation.begin().thenPlay("laser");
    
    /**
     * Its progress is set to current health over MAX_HEALTH here and on every server tick. The two
     * ServerPlayer overrides below hand the player to it after calling super.
     */
    private final ServerBossEvent bossEvent;

    /**
     * Sets up flying movement, creates the boss bar from the starting health, and gives all five
     * synced entries starting values, with the phase at IDLE.
     */
    public WraithWitherEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21153_(MAX_HEALTH);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.m_20242_(true);
        
        this.bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_6);
        this.bossEvent.m_142711_(this.m_21223_() / MAX_HEALTH);
        
        this.m_21441_(BlockPathTypes.DANGER_FIRE, -1.0F);
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0F);
        this.f_21364_ = 50;
        
        this.f_19804_.m_135372_(DATA_IS_GROUNDED, false);
        this.f_19804_.m_135372_(DATA_IS_CHARGING, false);
        this.f_19804_.m_135372_(DATA_IS_CASTING_LASER, false);
        this.f_19804_.m_135372_(DATA_IS_PLAYING_VOLLEY, false);
        this.f_19804_.m_135372_(DATA_ATTACK_PHASE, AttackPhase.IDLE.id);
    }

    /**
     * Health uses MAX_HEALTH so the attribute maximum matches the divisor used for the bar and
     * every healthPercent.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, MAX_HEALTH)
            .m_22268_(Attributes.f_22284_, 8.0D)
            .m_22268_(Attributes.f_22285_, 20.0D)
            .m_22268_(Attributes.f_22277_, 128.0D)
            .m_22268_(Attributes.f_22279_, 0.3D)
            .m_22268_(Attributes.f_22280_, 0.5D)
            .m_22268_(Attributes.f_22281_, 8.0D)
            .m_22268_(Attributes.f_22282_, 1.0D)
            .m_22268_(Attributes.f_22278_, 0.8D);
    }

    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }
    
    /**
     * Only the server instance touches bossEvent, and it does so before the superclass handles the
     * death.
     */
    @Override
    public void m_6667_(DamageSource cause) {
        if (!this.m_9236_().f_46443_) {
            this.bossEvent.m_7706_();
        }
        super.m_6667_(cause);
    }
    
    /**
     * Same server-only bossEvent step as on death, here for any removal reason.
     */
    @Override
    public void m_142687_(RemovalReason reason) {
        if (!this.m_9236_().f_46443_) {
            this.bossEvent.m_7706_();
        }
        super.m_142687_(reason);
    }

    private boolean isGrounded() {
        return this.f_19804_.m_135370_(DATA_IS_GROUNDED);
    }
    
    private void setGrounded(boolean value) {
        this.f_19804_.m_135381_(DATA_IS_GROUNDED, value);
    }
    
    private boolean isCharging() {
        return this.f_19804_.m_135370_(DATA_IS_CHARGING);
    }
    
    private void setCharging(boolean value) {
        this.f_19804_.m_135381_(DATA_IS_CHARGING, value);
    }
    
    private boolean isCastingLaser() {
        return this.f_19804_.m_135370_(DATA_IS_CASTING_LASER);
    }
    
    private void setCastingLaser(boolean value) {
        this.f_19804_.m_135381_(DATA_IS_CASTING_LASER, value);
    }
    
    private boolean isPlayingVolley() {
        return this.f_19804_.m_135370_(DATA_IS_PLAYING_VOLLEY);
    }
    
    private void setPlayingVolley(boolean value) {
        this.f_19804_.m_135381_(DATA_IS_PLAYING_VOLLEY, value);
    }
    
    /**
     * Relies on stored ids matching ordinals; a value outside 0 to 3 would throw.
     */
    private AttackPhase getAttackPhase() {
        return AttackPhase.values()[this.f_19804_.m_135370_(DATA_ATTACK_PHASE)];
    }
    
    private void setAttackPhase(AttackPhase phase) {
        this.f_19804_.m_135381_(DATA_ATTACK_PHASE, phase.id);
    }

    /**
     * The target filter rejects Raiders, other WraithWitherEntity instances, VigilantSentryEntity,
     * MechanistEntity and the boss itself. Any other LivingEntity can be chosen.
     */
    @Override
    protected void m_8099_() {
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true, 
                (target) -> {
                    if (target instanceof Raider) return false;
                    if (target instanceof WraithWitherEntity) return false;
                    if (target instanceof VigilantSentryEntity) return false;
                    if (target instanceof MechanistEntity) return false;
                    if (target == this) return false;
                    return true;
                }));
        
        this.f_21345_.m_25352_(1, new WitherHoverGoal(this));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(4, new LookAtTargetGoal(this));
    }

    /**
     * The order matters. Grounding first, then cooldown decrements, then the running charge and
     * laser, and selection last. An attack started during selection is therefore first advanced on
     * the next call.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        
        if (!this.m_9236_().f_46443_) {
            this.bossEvent.m_142711_(this.m_21223_() / MAX_HEALTH);
            
            // For example, health 65.0 gives true and health 65.5 gives false, so the boss drops
            // at half health and flies again if healed above it.
            boolean shouldBeGrounded = this.m_21223_() <= HALF_HEALTH;
            // Acting only when the wanted state differs from the synced flag makes the zeroed
            // vertical motion and the particle burst happen once per switch, not every tick.
            if (shouldBeGrounded != isGrounded()) {
                setGrounded(shouldBeGrounded);
                this.m_20242_(!isGrounded());
                
                if (isGrounded()) {
                    this.m_20334_(this.m_20184_().f_82479_, 0.0, this.m_20184_().f_82481_);
                    if (this.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123813_, 
                            this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                            10, 1.0, 0.5, 1.0, 0.1);
                    }
                }
            }

            // Cooldown modifier (grounded = 2x faster)
            int cooldownReduction = isGrounded() ? 2 : 1;
            
            if (chargeCooldown > 0) chargeCooldown -= cooldownReduction;
            if (laserCooldown > 0) laserCooldown -= cooldownReduction;
            if (volleyCooldown > 0) volleyCooldown -= cooldownReduction;
            if (phaseTimer > 0) phaseTimer--;
            
            // Once volleyAnimationTimer runs out the flag clears, which also lets the hover goal
            // start again.
            if (isPlayingVolley()) {
                volleyAnimationTimer--;
                if (volleyAnimationTimer <= 0) {
                    setPlayingVolley(false);
                }
            }
            
            if (isCharging()) {
                handleCharge();
            }
            
            if (isCastingLaser()) {
                tickLaser();
            }
            
            LivingEntity target = this.m_5448_();
            
            // Selection waits until no attack flag is set and phaseTimer is done. A volley clears
            // its flag after 20 ticks, but the next attack still waits for the full 80 ticks from
            // its start, unless the phase is IDLE.
            if (target != null && target.m_6084_()) {
                if (!isCharging() && !isCastingLaser() && !isPlayingVolley() && (phaseTimer <= 0 || getAttackPhase() == AttackPhase.IDLE)) {
                    selectNextAttack(target);
                }
            } else {
                // Without a live target a flying boss above y 72 gets a vertical component of
                // -0.03, so it sinks slowly. Resetting to IDLE lets a new target be attacked at
                // once.
                if (!isGrounded() && this.m_20186_() > 72.0) {
                    this.m_20334_(this.m_20184_().f_82479_, -0.03, this.m_20184_().f_82481_);
                }
                
                setAttackPhase(AttackPhase.IDLE);
                consecutiveVolleys = 0;
            }
        }
    }
    
    /**
     * Preference order: a volley whenever the chain is below three and the volley cooldown is
     * over. Otherwise the switch picks by the previous phase. For example, after three volleys at
     * 50% health with the target 10 blocks away and chargeCooldown at 0, the laser is skipped
     * because health is not below 30%, and CHARGE is chosen.
     */
    private void selectNextAttack(LivingEntity target) {
        AttackPhase currentPhase = getAttackPhase();
        AttackPhase nextPhase = AttackPhase.IDLE;
        
        float healthPercent = this.m_21223_() / MAX_HEALTH;
        // Below 0.3 means under 39 health; only then can the laser be chosen.
        boolean lowHealth = healthPercent < 0.3f;
        
        // Always prefer volley
        if (consecutiveVolleys < MAX_CONSECUTIVE_VOLLEYS && volleyCooldown <= 0) {
            // A chain with count 0 may start only when the previous phase was not VOLLEY.
            if (consecutiveVolleys > 0 || currentPhase != AttackPhase.VOLLEY) {
                nextPhase = AttackPhase.VOLLEY;
            }
        }
        
        // Reached only when the preference above picked nothing, usually because the chain already
        // has three volleys or the volley cooldown is running.
        if (nextPhase == AttackPhase.IDLE) {
            switch (currentPhase) {
                case VOLLEY:
                    if (lowHealth && laserCooldown <= 0 && canUseLaser(target)) {
                        nextPhase = AttackPhase.LASER;
                    } else if (chargeCooldown <= 0 && canCharge(target)) {
                        nextPhase = AttackPhase.CHARGE;
                    } else if (volleyCooldown <= 0) {
                        nextPhase = AttackPhase.VOLLEY;
                        // A fallback volley starts a new chain at the base projectile count.
                        consecutiveVolleys = 0;
                    }
                    break;
                case CHARGE:
                    // After charge, prefer volley
                    if (volleyCooldown <= 0) {
                        nextPhase = AttackPhase.VOLLEY;
                    } else if (lowHealth && laserCooldown <= 0 && canUseLaser(target)) {
                        nextPhase = AttackPhase.LASER;
                    }
                    break;
                case LASER:
                    // After laser, prefer volley
                    if (volleyCooldown <= 0) {
                        nextPhase = AttackPhase.VOLLEY;
                    } else if (chargeCooldown <= 0 && canCharge(target)) {
                        nextPhase = AttackPhase.CHARGE;
                    }
                    break;
                default:
                    if (volleyCooldown <= 0) {
                        nextPhase = AttackPhase.VOLLEY;
                    } else if (chargeCooldown <= 0 && canCharge(target)) {
                        nextPhase = AttackPhase.CHARGE;
                    } else if (laserCooldown <= 0 && lowHealth && canUseLaser(target)) {
                        nextPhase = AttackPhase.LASER;
                    }
                    break;
            }
        }
        
        // executeAttack runs before the counter is raised, so shootVolley sees the chain length
        // without the current volley. If nothing qualified, the phase and timer stay as they were
        // and selection is tried again next tick.
        if (nextPhase != AttackPhase.IDLE) {
            executeAttack(nextPhase, target);
            setAttackPhase(nextPhase);
            phaseTimer = PHASE_DURATION;
            
            if (nextPhase == AttackPhase.VOLLEY) {
                consecutiveVolleys++;
            } else {
                consecutiveVolleys = 0;
            }
        }
    }
    
    /**
     * Both bounds are exclusive: a target at exactly 4.0 or 22.0 blocks is too close or too far.
     */
    private boolean canCharge(LivingEntity target) {
        double distance = this.m_20270_(target);
        // Charge only from 4 to 22 blocks away
        return distance > 4.0 && distance < 22.0;
    }
    
    /**
     * Besides the null check, the result depends only on m_142582_ for the target.
     */
    private boolean canUseLaser(LivingEntity target) {
        return target != null && this.m_142582_(target);
    }
    
    private void executeAttack(AttackPhase phase, LivingEntity target) {
        switch (phase) {
            case VOLLEY:
                shootVolley(target);
                break;
            case CHARGE:
                startCharge(target);
                break;
            case LASER:
                startLaser();
                break;
            default:
                break;
        }
    }
    
    /**
     * Projectile count, speed and spread depend on the health band, plus a chain bonus. For
     * example, at 60% health with consecutiveVolleys at 2, it fires 6 + 2*2 = 10 bullets at speed
     * 2.0. The count is never more than 2 here, so the bonus tops out at +4, and the lowest band
     * reaches 16 bullets.
     */
    private void shootVolley(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        serverLevel.m_5594_(null, this.m_20183_(), 
            SoundEvents.f_12558_, SoundSource.HOSTILE, 1.5F, 1.0F);
        
        float healthPercent = this.m_21223_() / MAX_HEALTH;
        int projectileCount;
        float speed;
        float spread;
        
        if (healthPercent < 0.25) {
            // Below 25% health: circular pattern, focused toward the target
            projectileCount = 12;
            speed = 3.0f;
            spread = 0.5f;
        } else if (healthPercent < 0.5) {
            // Below 50% health: tighter spread
            projectileCount = 9;
            speed = 2.5f;
            spread = 1.0f;
        } else {
            // Normal spread
            projectileCount = 6;
            speed = 2.0f;
            spread = 2.0f;
        }
        
        // Consecutive shots bonus
        if (consecutiveVolleys > 1) {
            projectileCount += consecutiveVolleys * 2;
        }
        
        for (int i = 0; i < projectileCount; i++) {
            BallisticBulletEntity bullet = new BallisticBulletEntity(this.m_9236_(), this);
            
            // Aims at the target's mid-height from the boss eye position, as a unit vector; this
            // is recomputed for each bullet.
            Vec3 targetPos = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_());
            Vec3 eyePos = this.m_146892_();
            Vec3 direction = targetPos.m_82546_(eyePos).m_82541_();
            
            double spreadX, spreadY, spreadZ;
            
            if (healthPercent < 0.25) {
                // Circular pattern - concentrated toward target
                double angle = (2 * Math.PI * i) / projectileCount;
                spreadX = Math.cos(angle) * spread * 0.05;
                spreadY = Math.sin(angle) * spread * 0.05;
                spreadZ = Math.sin(angle) * spread * 0.05;
            } else if (healthPercent < 0.5) {
                // Focused cone
                spreadX = (this.f_19796_.m_188500_() - 0.5) * spread * 0.1;
                spreadY = (this.f_19796_.m_188500_() - 0.5) * spread * 0.05;
                spreadZ = (this.f_19796_.m_188500_() - 0.5) * spread * 0.1;
            } else {
                // Moderate spread
                spreadX = (this.f_19796_.m_188500_() - 0.5) * spread * 0.15;
                spreadY = (this.f_19796_.m_188500_() - 0.5) * spread * 0.08;
                spreadZ = (this.f_19796_.m_188500_() - 0.5) * spread * 0.15;
            }
            
            bullet.m_6686_(direction.f_82479_ + spreadX, direction.f_82480_ + spreadY, direction.f_82481_ + spreadZ, speed, 0.0f);
            serverLevel.m_7967_(bullet);
        }
        
        int particleCount = healthPercent < 0.25 ? 30 : (healthPercent < 0.5 ? 20 : 15);
        for (int i = 0; i < particleCount; i++) {
            serverLevel.m_8767_(ParticleTypes.f_123762_, 
                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 
                1, 0.3, 0.3, 0.3, 0.02);
        }
        
        // The "controller" name must match the controller registered in registerControllers, or
        // the triggered clip will not play.
        this.triggerAnim("controller", "volley");
        setPlayingVolley(true);
        volleyAnimationTimer = VOLLEY_ANIM_DURATION;
        
        // consecutiveVolleys here is the count before this volley, so the third volley of a chain
        // sets the cooldown to 0 and the first sets VOLLEY_COOLDOWN_BASE.
        if (consecutiveVolleys >= 2) {
            volleyCooldown = 0;  // Chain volleys immediately
        } else {
            volleyCooldown = VOLLEY_COOLDOWN_BASE;
        }
    }
    
    /**
     * Sets the charge flag, resets the distance and launches along the horizontal line to the
     * target. After this, handleCharge decides when the charge ends.
     */
    private void startCharge(LivingEntity target) {
        this.setCharging(true);
        this.chargeDistanceTraveled = 0.0;
        
        Vec3 toTarget = new Vec3(
            target.m_20185_() - this.m_20185_(),
            0,
            target.m_20189_() - this.m_20189_()
        ).m_82541_();
        
        // A zero-length result, with the target straight above or below, falls back to the +x axis
        // so the charge still moves.
        Vec3 chargeDirection = toTarget.m_82556_() > 0 ? toTarget : new Vec3(1, 0, 0);
        
        // At half health or below = +30% speed
        double chargeSpeed = this.m_21223_() <= HALF_HEALTH ? CHARGE_SPEED * 1.3 : CHARGE_SPEED;
        this.m_20334_(
            chargeDirection.f_82479_ * chargeSpeed,
            0.1,
            chargeDirection.f_82481_ * chargeSpeed
        );
        
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, this.m_20183_(),
                SoundEvents.f_12562_, SoundSource.HOSTILE, 2.0F, 0.5F);
        }
        
        this.triggerAnim("controller", "charge");
        // The cooldown starts counting from the start of the charge, not its end.
        this.chargeCooldown = CHARGE_COOLDOWN;
    }
    
    /**
     * If the horizontal motion stayed at 1.8 per tick, the 18-block limit would be reached on the
     * tenth tick. A hit within 3.5 blocks ends the charge sooner.
     */
    private void handleCharge() {
        this.chargeDistanceTraveled += Math.sqrt(
            this.m_20184_().f_82479_ * this.m_20184_().f_82479_ + 
            this.m_20184_().f_82481_ * this.m_20184_().f_82481_
        );
        
        // Hit the target when within 3.5 blocks
        if (this.m_5448_() != null) {
            LivingEntity target = this.m_5448_();
            // On contact the target takes 15 damage and is pushed along the line from boss to
            // target, scaled by 2 with 0.8 added upward. The boss heals 15 * 0.3 = 4.5, then
            // stops. Returning here skips the distance check for that tick.
            if (this.m_20270_(target) < 3.5) {
                // Register the hit
                target.m_6469_(this.m_269291_().m_269333_(this), CHARGE_DAMAGE);
                
                // Knock the target back and up
                Vec3 knockDir = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
                target.m_20256_(knockDir.m_82490_(2.0).m_82520_(0, 0.8, 0));
                target.f_19864_ = true;
                
                this.m_5634_(CHARGE_DAMAGE * 0.3f);
                
                // Stop charging after a hit
                this.setCharging(false);
                this.m_20334_(0, 0, 0);
                return;
            }
        }
        
        // At half health or below = +30% charge distance
        double maxChargeDistance = this.m_21223_() <= HALF_HEALTH ? CHARGE_DISTANCE * 1.3 : CHARGE_DISTANCE;
        
        // A charge also ends as soon as f_19862_ is set, and only that case adds the particle
        // burst.
        if (this.chargeDistanceTraveled >= maxChargeDistance || this.f_19862_) {
            this.setCharging(false);
            this.m_20334_(0, 0, 0);
            
            if (this.f_19862_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123813_, 
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 
                    15, 0.7, 0.7, 0.7, 0.15);
            }
        }
    }
    
    /**
     * The counters restart at zero so tickLaser begins with beam 0. The cooldown counts from this
     * call.
     */
    private void startLaser() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        this.setCastingLaser(true);
        laserTicks = 0;
        laserBeamIndex = 0;
        
        serverLevel.m_5594_(null, this.m_20183_(),
            SoundEvents.f_11736_, SoundSource.HOSTILE, 2.0F, 0.8F);
        
        this.triggerAnim("controller", "laser");
        
        this.laserCooldown = LASER_COOLDOWN;
    }
    
    private void tickLaser() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        LivingEntity target = this.m_5448_();
        // Losing the target ends the cast at once, whatever beam was in progress.
        if (target == null || !target.m_6084_()) {
            this.setCastingLaser(false);
            return;
        }
        
        if (laserBeamIndex < LASER_BEAM_COUNT) {
            laserTicks++;
            
            if (laserTicks <= LASER_BEAM_DURATION) {
                fireLaserBeam(laserBeamIndex, target);
            } else {
                laserBeamIndex++;
                laserTicks = 0;
            }
        } else {
            this.setCastingLaser(false);
        }
    }
    
    /**
     * Beam numbers 0, 1 and 2 give offsets of -0.15, 0 and +0.15, or ±0.25 below half health,
     * passed to m_82524_ on the aim vector. Beam 1 therefore uses the unchanged aim.
     */
    private void fireLaserBeam(int beamNumber, LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        Vec3 start = this.m_146892_();
        Vec3 end = target.m_146892_();
        Vec3 direction = end.m_82546_(start).m_82541_();
        
        float healthPercent = this.m_21223_() / MAX_HEALTH;
        
        // Below 50% health = wider beam spread
        double offsetMultiplier = healthPercent < 0.5 ? 0.25 : 0.15;
        double offsetAngle = (beamNumber - 1) * offsetMultiplier;
        direction = direction.m_82524_((float)offsetAngle);
        
        // The box grown by LASER_RANGE only gathers candidates. The real test below requires the
        // entity's mid-height to be in front of the eye, closer than 25 blocks, and close enough
        // to the beam line.
        AABB beamBox = this.m_20191_().m_82400_(LASER_RANGE);
        List<LivingEntity> entities = this.m_9236_().m_6443_(
            LivingEntity.class, 
            beamBox,
            e -> e != this && e.m_6084_() && !(e instanceof Raider) && !(e instanceof WraithWitherEntity)
        );
        
        for (LivingEntity entity : entities) {
            Vec3 toEntity = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0F, 0).m_82546_(start);
            
            if (toEntity.m_82526_(direction) > 0 && toEntity.m_82553_() < LASER_RANGE) {
                // Distance to the line is the length of the part not along the beam. For toEntity
                // (3,4,0) and direction (1,0,0), the projection is (3,0,0) and the distance is 4,
                // a miss even at the wider 1.8.
                Vec3 projection = direction.m_82490_(toEntity.m_82526_(direction));
                double distanceToLine = toEntity.m_82546_(projection).m_82553_();
                
                // Below 50% health = wider laser
                double laserWidth = healthPercent < 0.5 ? LASER_WIDTH * 1.5 : LASER_WIDTH;
                
                if (distanceToLine < laserWidth) {
                    // Both damage calls pass through the hit entity's own damage handling
                    // separately, and the self-heal of 2.4 repeats for every entity caught in the
                    // same tick.
                    entity.m_6469_(this.m_269291_().m_269425_(), LASER_DAMAGE);
                    entity.m_6469_(this.m_269291_().m_269333_(this), LASER_DAMAGE);
                    
                    // Below 50% health = longer wither
                    int witherDuration = healthPercent < 0.5 ? 100 : 60;
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, witherDuration, 1));
                    
                    serverLevel.m_8767_(ParticleTypes.f_123762_,
                        entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0F, entity.m_20189_(),
                        20, 0.4, 0.4, 0.4, 0.07);
                    
                    this.m_5634_(LASER_DAMAGE * 0.6F);
                }
            }
        }
        
        // The particles follow the unrotated line from eye to the target's eye, so all three beams
        // draw the same path even though the hit test uses the rotated direction.
        drawLaserParticles(start, end);
    }
    
    /**
     * One sample every 0.4 blocks: a 10-block beam gives 25 points, each with two particles of one
     * type and a one-in-two chance of another.
     */
    private void drawLaserParticles(Vec3 start, Vec3 end) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        Vec3 direction = end.m_82546_(start).m_82541_();
        double distance = start.m_82554_(end);
        
        for (double d = 0; d < distance; d += 0.4) {
            Vec3 point = start.m_82549_(direction.m_82490_(d));
            
            if (this.f_19796_.m_188503_(2) == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123745_,
                    point.f_82479_, point.f_82480_, point.f_82481_,
                    1, 0, 0, 0, 0);
            }
            
            serverLevel.m_8767_(ParticleTypes.f_123777_,
                point.f_82479_, point.f_82480_, point.f_82481_,
                2, 0.08, 0.08, 0.08, 0.02);
        }
    }

    /**
     * Returns false for every distance.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Checks run in order: the attacker type, then the listed damage types, then the extra type at
     * half health, and only what passes all of them is capped and handed to super.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        
        if (attacker instanceof WraithWitherEntity || 
            attacker instanceof VigilantSentryEntity || 
            attacker instanceof MechanistEntity) {
            return false;
        }

        // Immunities
        if (source.m_276093_(DamageTypes.f_268671_) ||
            source.m_276093_(DamageTypes.f_268722_) ||
            source.m_276093_(DamageTypes.f_268441_) ||
            source.m_276093_(DamageTypes.f_268631_) ||
            source.m_276093_(DamageTypes.f_268468_) ||
            source.m_276093_(DamageTypes.f_268546_) ||
            source.m_276093_(DamageTypes.f_268434_) ||
            source.m_276093_(DamageTypes.f_268585_) ||
            source.m_276093_(DamageTypes.f_268469_) ||
            source.m_276093_(DamageTypes.f_268444_)) {
            return false;
        }

        // At half health or below, this damage type is also ignored
        if (this.m_21223_() <= HALF_HEALTH && source.m_276093_(DamageTypes.f_268739_)) {
            return false;
        }

        amount = Math.min(amount, MAX_DAMAGE_PER_HIT);
        return super.m_6469_(source, amount);
    }

    /**
     * Only delegates to super; no extra handling.
     */
    @Override
    protected void m_6475_(DamageSource source, float amount) {
        super.m_6475_(source, amount);
    }
    
    /**
     * On a hit against a living target the boss heals 30% of the f_22281_ attribute. With the 8.0
     * set in createAttributes that is 2.4.
     */
    @Override
    public boolean m_7327_(Entity target) {
        boolean hurt = super.m_7327_(target);
        if (hurt && target instanceof LivingEntity livingTarget) {
            float damage = (float)this.m_21133_(Attributes.f_22281_);
            this.m_5634_(damage * 0.3f);
        }
        return hurt;
    }
    
    /**
     * Heals 80% of the killed entity's m_21233_ value, so 20 gives 16. Returns true whatever super
     * returned.
     */
    @Override
    public boolean m_214076_(ServerLevel level, LivingEntity killed) {
        super.m_214076_(level, killed);
        
        float healAmount = killed.m_21233_() * 0.8F;
        this.m_5634_(healAmount);
        
        level.m_8767_(ParticleTypes.f_123767_,
            this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(),
            20, 0.7, 0.7, 0.7, 0.15);
        
        return true;
    }

    /**
     * The "controller" name here is the one used by every triggerAnim call, and clip changes blend
     * over 5 ticks.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<WraithWitherEntity> mainController = new AnimationController<>(this, "controller", 5, this::animationPredicate);
        mainController.transitionLength(5);
        controllers.add(mainController);
    }

    /**
     * Evaluated every animation tick; the checks run in priority order, and IDLE plays when no
     * flag is set.
     */
    private <E extends WraithWitherEntity> PlayState animationPredicate(AnimationState<E> state) {
        if (isCastingLaser()) {
            state.getController().setAnimation(LASER);
            return PlayState.CONTINUE;
        }
        
        if (isCharging()) {
            state.getController().setAnimation(CHARGE);
            return PlayState.CONTINUE;
        }
        
        if (isPlayingVolley()) {
            state.getController().setAnimation(VOLLEY);
            return PlayState.CONTINUE;
        }
        
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // Hovers around the target at a random point near HOVER_RADIUS
    private static class WitherHoverGoal extends Goal {
        private final WraithWitherEntity mob;
        private int hoverTimer = 0;
        private Vec3 targetPos;
        
        public WitherHoverGoal(WraithWitherEntity mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }
        
        @Override
        public boolean m_8036_() {
            if (mob.isGrounded()) return false;
            
            LivingEntity target = mob.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            if (mob.isCharging() || mob.isCastingLaser() || mob.isPlayingVolley()) return false;
            
            return true;
        }
        
        @Override
        public void m_8056_() {
            // A fresh target point is chosen at each start, so every new hover period begins
            // moving somewhere new.
            hoverTimer = 0;
            calculateNewHoverPosition();
        }
        
        @Override
        public void m_8037_() {
            hoverTimer++;
            
            LivingEntity target = mob.m_5448_();
            if (target == null) return;
            
            // At half health or below = move more frequently
            int hoverDuration = mob.m_21223_() <= HALF_HEALTH ? 25 : 40;
            
            if (hoverTimer >= hoverDuration || mob.m_21573_().m_26571_()) {
                calculateNewHoverPosition();
                hoverTimer = 0;
            }
            
            if (targetPos != null) {
                // At half health or below = faster movement
                double speed = mob.m_21223_() <= HALF_HEALTH ? 0.8 : 0.6;
                mob.m_21573_().m_26519_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, speed);
            }
            
            // Turns toward the target each tick with 30-degree limits on both axes, alongside
            // LookAtTargetGoal.
            mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            
            if (!mob.isGrounded()) {
                double groundY = mob.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 
                    (int)mob.m_20185_(), (int)mob.m_20189_());
                // If the boss is more than 8 blocks above the column below it, it is moved to 7
                // above. With ground at 64 and the boss at 73.5, it goes to 71.
                if (mob.m_20186_() - groundY > MAX_FLIGHT_HEIGHT) {
                    mob.m_6034_(mob.m_20185_(), groundY + MAX_FLIGHT_HEIGHT - 1.0, mob.m_20189_());
                }
            }
        }
        
        /**
         * Picks a random angle and radius around the target. Height is 3 to 5 above the target,
         * then held between 3 and 8 above the ground at that spot. With the target and ground at
         * 64 the range is 67 to 69; if the ground there is 70, the floor lifts it to 73.
         */
        private void calculateNewHoverPosition() {
            LivingEntity target = mob.m_5448_();
            if (target == null) return;
            
            double angle = mob.f_19796_.m_188500_() * Math.PI * 2;
            // Radius varies by up to one block around HOVER_RADIUS
            double radius = HOVER_RADIUS + (mob.f_19796_.m_188500_() - 0.5) * 2;
            
            double x = target.m_20185_() + Math.cos(angle) * radius;
            double z = target.m_20189_() + Math.sin(angle) * radius;
            
            double groundY = mob.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)x, (int)z);
            double y = target.m_20186_() + HOVER_HEIGHT_OFFSET + mob.f_19796_.m_188500_() * 2;
            
            y = Math.min(y, groundY + MAX_FLIGHT_HEIGHT);
            y = Math.max(y, groundY + HOVER_HEIGHT_OFFSET);
            
            targetPos = new Vec3(x, y, z);
        }
    }
    
    /**
     * Claims only LOOK, so it can run together with the hover goal and keeps the boss facing any
     * set target, including during attacks.
     */
    private static class LookAtTargetGoal extends Goal {
        private final WraithWitherEntity mob;
        
        public LookAtTargetGoal(WraithWitherEntity mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.LOOK));
        }
        
        @Override
        public boolean m_8036_() {
            return mob.m_5448_() != null;
        }
        
        @Override
        public void m_8037_() {
            LivingEntity target = mob.m_5448_();
            if (target != null) {
                mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
        }
    }
}
