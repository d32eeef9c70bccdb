/*
 * Runs a flying hostile boss that tracks a target, shows a boss bar and cycles four timed
 * abilities. The server-side branch of m_8107_ counts down cooldowns and animation timers, then
 * advances any ability already running. Then, if a live target exists, it tries to start phase
 * shift, cardinal burst, snipe charge and homing tithe, in that order. Six synced boolean flags
 * carry ability state to the animation predicate, which picks the GeckoLib animation. Incoming
 * damage is filtered by attacker class and damage type and then capped per hit. Two inner goals
 * face the target and ease the mob's height toward the target's Y plus an offset.
 */
package com.milatra.illageart.entity;

import java.util.EnumSet;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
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
 * Implements GeoEntity, so GeckoLib reads animations through registerControllers and the instance
 * cache held below.
 */
public class MechanistEntity extends Monster implements GeoEntity {
    
    // --- CONFIGURATION ---
    private static final float MAX_HEALTH = 95.0F; 
    /**
     * Used in two places: it caps every hit accepted in m_6469_, and it scales the snipe damage,
     * 17 × 4 = 68.
     */
    private static final float MAX_DAMAGE_PER_HIT = 17.0F;
    
    /**
     * All six flags are registered on MechanistEntity.class and given false in the constructor.
     * The PLAYING flags follow the animation timers, while the CHARGING and CASTING flags follow
     * the ability logic itself.
     */
    private static final EntityDataAccessor<Boolean> DATA_PLAYING_CARDINAL = 
            SynchedEntityData.m_135353_(MechanistEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_PLAYING_SNIPE = 
            SynchedEntityData.m_135353_(MechanistEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_PLAYING_TITHE = 
            SynchedEntityData.m_135353_(MechanistEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_CHARGING_SNIPE =
    		SynchedEntityData.m_135353_(MechanistEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_CASTING_CARDINAL = 
            SynchedEntityData.m_135353_(MechanistEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_CASTING_TITHE = 
            SynchedEntityData.m_135353_(MechanistEntity.class, EntityDataSerializers.f_135035_);
    
    // --- COOLDOWNS & TIMERS ---
    private int phaseShiftCooldown = 0;
    /**
     * Each counter drops by one per server-side m_8107_ call while above zero. An ability may
     * start only once its counter is at or below zero.
     */
    private int cardinalBurstCooldown = 0;
    private int fatalFocusCooldown = 0;
    private int homingTitheCooldown = 0;
    
    /**
     * Set together with phaseShiftCooldown, and phase shift needs both at zero. The wait between
     * shifts is therefore max(60, 25) = 60 ticks.
     */
    private int teleportCooldown = 0;
    private static final int TELEPORT_COOLDOWN_TICKS = 25; // 1.25 seconds

    // Snipe State
    private int snipeChargeTicks = 0;
    /**
     * The shot fires when snipeChargeTicks reaches 60, unless a hit or a lost target cancels the
     * charge first.
     */
    private static final int SNIPE_CHARGE_TIME = 60; 
    /**
     * Captured when the charge starts and kept apart from the current target, so a retarget
     * mid-charge does not redirect the shot. It is cleared on every exit path.
     */
    private LivingEntity snipeTarget;

    // Burst State
    private int cardinalTicks = 0;
    /**
     * The volley fires on tick 5, and the casting flag clears on tick 20.
     */
    private static final int CARDINAL_DURATION = 20; 
    /**
     * Guards the tick-5 volley so it fires only once per cast.
     */
    private boolean cardinalDamageDealt = false;

    // Tithe State
    private int titheTicks = 0;
    /**
     * Ends the cast even if not all projectiles are out. Projectiles spawn on ticks 8, 16, 24, 32
     * and 40, so this limit stops the cast at five.
     */
    private static final int TITHE_DURATION = 40;
    private int titheSpawnCount = 0;
    /**
     * Six projectiles would need tick 48, past the 40-tick duration, so this cap is never reached
     * while the target stays alive.
     */
    private static final int TITHE_SPAWN_TOTAL = 6;
    
    // Animation Timers
    private int cardinalAnimationTimer = 0;
    /**
     * Shorter than CARDINAL_DURATION (20). The animation predicate ORs both flags, so the burst
     * animation keeps showing for the longer 20 ticks.
     */
    private static final int CARDINAL_ANIM_DURATION = 15;
    
    private int snipeAnimationTimer = 0;
    /**
     * Expires well before the 60-tick charge. The predicate still shows the snipe animation
     * through isChargingSnipe until the charge ends.
     */
    private static final int SNIPE_ANIM_DURATION = 20;
    
    private int titheAnimationTimer = 0;
    /**
     * Can be shorter than the 40-tick cast window, and the predicate also ORs it with
     * isCastingTithe.
     */
    private static final int TITHE_ANIM_DURATION = 35;

    // Height maintenance
    private final double targetYOffset = 0.75; 
    
    // --- GECKOLIB ---
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
      
    /**
     * IDLE loops. The three ability animations play once, by the animation names given here.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation CARDINAL_BURST = RawAnimation.begin().thenPlay("quadra_array");
    private static final RawAnimation FATAL_FOCUS = RawAnimation.begin().thenPlay("snipe");
    private static final RawAnimation HOMING_TITHE = RawAnimation.begin().thenPlay("offering");
    
    // --- BOSS BAR ---
    private final ServerBossEvent bossEvent = new ServerBossEvent(
        this.m_5446_(), 
        BossEvent.BossBarColor.WHITE, 
        BossEvent.BossBarOverlay.NOTCHED_6
    );

    /**
     * Sets health to MAX_HEALTH, installs flying movement and primes the boss bar. The six synced
     * flags must be defined here before any getter reads them.
     */
    public MechanistEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21153_(MAX_HEALTH);
        // Swaps in a FlyingMoveControl built with 20 and true in place of the default move
        // control.
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.m_20242_(true); 
        
        // Starts the bar at the ratio of m_21223_() to MAX_HEALTH; for example, 95 / 95 gives 1.0.
        this.bossEvent.m_142711_(this.m_21223_() / this.MAX_HEALTH);
        
        this.f_19804_.m_135372_(DATA_PLAYING_CARDINAL, false);
        this.f_19804_.m_135372_(DATA_PLAYING_SNIPE, false);
        this.f_19804_.m_135372_(DATA_PLAYING_TITHE, false);
        this.f_19804_.m_135372_(DATA_IS_CHARGING_SNIPE, false);
        this.f_19804_.m_135372_(DATA_IS_CASTING_CARDINAL, false);
        this.f_19804_.m_135372_(DATA_IS_CASTING_TITHE, false);
    }

    /**
     * Builds the attribute set on top of the Monster defaults. Only the first value shares a
     * constant, MAX_HEALTH; the rest are fixed numbers.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, MAX_HEALTH)
            .m_22268_(Attributes.f_22284_, 6.0D) 
            .m_22268_(Attributes.f_22285_, 2.0D)
            .m_22268_(Attributes.f_22277_, 35.0D)
            .m_22268_(Attributes.f_22279_, 0.375D)
            .m_22268_(Attributes.f_22280_, 0.2D)
            .m_22268_(Attributes.f_22281_, 4.0D) 
            .m_22268_(Attributes.f_22278_, 0.3D);
    }

    /**
     * Returns a FlyingPathNavigation with three boolean options set, replacing the ground
     * navigation.
     */
    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    /**
     * The target selector accepts any LivingEntity except raiders, other Mechanists,
     * WraithWitherEntity, VigilantSentryEntity and itself. m_6469_ uses the same allied classes
     * for its immunity check.
     */
    @Override
    protected void m_8099_() {
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true,
            entity -> !(entity instanceof Raider) && 
                      !(entity instanceof MechanistEntity) &&
                      !(entity instanceof WraithWitherEntity) &&
                      !(entity instanceof VigilantSentryEntity) &&
                      entity != this));
        
        // Claims only the LOOK flag, so it runs alongside the MOVE-only height goal at the same
        // priority.
        this.f_21345_.m_25352_(1, new LookAtTargetGoal(this));
        // MaintainHeightGoal shares priority 1 with LookAtTargetGoal but claims only the MOVE
        // flag, so its height control and this goal's looking can both run at once.
        this.f_21345_.m_25352_(1, new MaintainHeightGoal(this, targetYOffset));
        // Lower-priority look goals also use LOOK, so they act only while LookAtTargetGoal is not
        // running, that is, when there is no target.
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(4, new FloatGoal(this));
    }
    
    /**
     * Hands the player to the boss bar's m_6543_ after the superclass call.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    /**
     * Hands the player to the boss bar's m_6539_ after the superclass call, the counterpart of the
     * method above.
     */
    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    /**
     * Server-side only, calls the boss bar's m_7706_ before the superclass handling.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (!this.m_9236_().f_46443_) this.bossEvent.m_7706_();
        super.m_6667_(source);
    }
    
    /**
     * Does the same boss-bar call on removal, so the bar is also handled when the entity is
     * removed without dying.
     */
    @Override
    public void m_142687_(RemovalReason reason) {
        if (!this.m_9236_().f_46443_) this.bossEvent.m_7706_();
        super.m_142687_(reason);
    }

    // Booleans for client sync
    private boolean isPlayingCardinal() { return this.f_19804_.m_135370_(DATA_PLAYING_CARDINAL); }
    private void setPlayingCardinal(boolean value) { this.f_19804_.m_135381_(DATA_PLAYING_CARDINAL, value); }
    private boolean isPlayingSnipe() { return this.f_19804_.m_135370_(DATA_PLAYING_SNIPE); }
    private void setPlayingSnipe(boolean value) { this.f_19804_.m_135381_(DATA_PLAYING_SNIPE, value); }
    private boolean isPlayingTithe() { return this.f_19804_.m_135370_(DATA_PLAYING_TITHE); }
    private void setPlayingTithe(boolean value) { this.f_19804_.m_135381_(DATA_PLAYING_TITHE, value); }
    private boolean isChargingSnipe() { return this.f_19804_.m_135370_(DATA_IS_CHARGING_SNIPE); }
    private void setChargingSnipe(boolean value) { this.f_19804_.m_135381_(DATA_IS_CHARGING_SNIPE, value); }
    private boolean isCastingCardinal() { return this.f_19804_.m_135370_(DATA_IS_CASTING_CARDINAL); }
    private void setCastingCardinal(boolean value) { this.f_19804_.m_135381_(DATA_IS_CASTING_CARDINAL, value); }
    private boolean isCastingTithe() { return this.f_19804_.m_135370_(DATA_IS_CASTING_TITHE); }
    private void setCastingTithe(boolean value) { this.f_19804_.m_135381_(DATA_IS_CASTING_TITHE, value); }

    @Override
    public void m_8107_() {
        super.m_8107_();
        
        // All ability state, timers and cooldowns change only in this branch. The synced flags
        // then carry the result to clients.
        if (!this.m_9236_().f_46443_) {
            // Updates the bar from the health ratio each call; for example, 47.5 / 95 gives 0.5.
            this.bossEvent.m_142711_(this.m_21223_() / this.MAX_HEALTH);
            
            // Cooldown decrements
            if (phaseShiftCooldown > 0) phaseShiftCooldown--;
            if (cardinalBurstCooldown > 0) cardinalBurstCooldown--;
            if (fatalFocusCooldown > 0) fatalFocusCooldown--;
            if (homingTitheCooldown > 0) homingTitheCooldown--;
            if (teleportCooldown > 0) teleportCooldown--;
            
            // Animation Timers
            if (isPlayingCardinal()) {
                // Decremented only while the PLAYING flag is set, so each timer is meaningful only
                // between its start method and the flag clearing.
                cardinalAnimationTimer--;
                if (cardinalAnimationTimer <= 0) setPlayingCardinal(false);
            }
            if (isPlayingSnipe()) {
                snipeAnimationTimer--;
                if (snipeAnimationTimer <= 0) setPlayingSnipe(false);
            }
            if (isPlayingTithe()) {
                titheAnimationTimer--;
                if (titheAnimationTimer <= 0) setPlayingTithe(false);
            }

            // Skill Logic Loops
            if (isChargingSnipe()) tickSnipeCharge();
            // Running abilities advance before the decision tree below. An ability that ends this
            // call frees the mob for a new start in the same call.
            if (isCastingCardinal()) tickCardinalBurst();
            if (isCastingTithe()) tickHomingTithe();
            
            // Gets the target and checks that it is alive before measuring its distance.
            LivingEntity target = this.m_5448_();
            if (target != null && target.m_6084_()) {
                // Measured once, before any phase shift. The later snipe range check still uses
                // the distance from before the teleport.
                double distanceToTarget = this.m_20270_(target);
                
                // Decision Tree
                if (phaseShiftCooldown <= 0 && teleportCooldown <= 0 &&
                        !isChargingSnipe() && !isCastingCardinal() && !isCastingTithe() &&
                        !isPlayingCardinal() && !isPlayingSnipe() && !isPlayingTithe()) {
                        
                        // Only fires when the target is closer than 6 blocks. Phase shift sets no
                        // synced flag, so the cardinal burst check below can still start in the
                        // same call.
                        if (distanceToTarget < 6.0) performPhaseShift();
                    }
                
                // These checks run in sequence in one call. A start sets CASTING and PLAYING
                // flags, so every later check in the same call fails, and at most one of burst,
                // snipe and tithe begins per call.
                if (cardinalBurstCooldown <= 0 && !isChargingSnipe() && !isCastingCardinal() && !isCastingTithe() &&
                    !isPlayingCardinal() && !isPlayingSnipe() && !isPlayingTithe()) {
                    startCardinalBurst();
                }
                
                // Needs a target between 8 and 25 blocks away. A target inside 6 blocks, just
                // teleported from, still fails this check because the distance is from before the
                // shift.
                if (fatalFocusCooldown <= 0 && !isChargingSnipe() && !isCastingCardinal() && !isCastingTithe() &&
                    !isPlayingCardinal() && !isPlayingSnipe() && !isPlayingTithe() && 
                    distanceToTarget > 8.0 && distanceToTarget < 25.0) {
                    startSnipeCharge(target);
                }
                
                // Checked last, so it starts only when the burst is on cooldown and the snipe did
                // not start.
                if (homingTitheCooldown <= 0 && !isChargingSnipe() && !isCastingCardinal() && !isCastingTithe() &&
                    !isPlayingCardinal() && !isPlayingSnipe() && !isPlayingTithe()) {
                    startHomingTithe();
                }
            }
        }
    }

    /**
     * Returns false whatever the distance.
     */
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }
    
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Immune to damage caused by allied bosses
        Entity attacker = source.m_7639_();
        // m_7639_ gives the entity credited with the damage. Hits credited to the two allied boss
        // classes or to another Mechanist are refused before any other check.
        if (attacker instanceof WraithWitherEntity || 
            attacker instanceof VigilantSentryEntity ||
            attacker instanceof MechanistEntity) {
            return false; 
        }
        
        // Immune to these damage types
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
        
        // Cap the damage taken from a single hit
        amount = Math.min(amount, MAX_DAMAGE_PER_HIT);
        // The capped amount goes to the superclass; for example, a 40-point hit arrives as 17, and
        // a 10-point hit stays 10.
        return super.m_6469_(source, amount);
    }
    
    @Override
    protected void m_6475_(DamageSource source, float amount) {
        super.m_6475_(source, amount);
    }

    // ==================== ABILITIES ====================

    private void performPhaseShift() {
        // Needs a ServerLevel for the sound and particles; on any other level the method returns
        // before cooldowns are set.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        // The departure sound and particles play even if no destination passes the check below.
        serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.5F, 1.0F);
        serverLevel.m_8767_(ParticleTypes.f_123760_, m_20185_(), m_20186_() + 1, m_20189_(), 
            30, 0.5, 0.5, 0.5, 0.1);
        
        LivingEntity target = this.m_5448_();
        if (target != null) {
            // Picks a random point on a ring 15 to 20 blocks from the target. For example, angle 0
            // and a random 0.5 give dx = 0 and dz = 17.5.
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            double distance = 15.0 + this.f_19796_.m_188500_() * 5.0;
            
            double dx = Math.sin(angle) * distance;
            double dz = Math.cos(angle) * distance;
            
            double newX = target.m_20185_() + dx;
            double newZ = target.m_20189_() + dz;
            // The destination height matches the offset MaintainHeightGoal holds, so the height
            // goal does not need to correct it afterward.
            double newY = target.m_20186_() + targetYOffset; 
            
            // Shifts the mob's current bounding box by the move delta, giving the box it would
            // occupy at the destination.
            AABB checkBox = this.m_20191_().m_82386_(newX - this.m_20185_(), newY - this.m_20186_(), newZ - this.m_20189_());
            
            // The move happens only if this level check on the shifted box passes. A failed
            // attempt is not retried.
            if (this.m_9236_().m_45772_(checkBox)) {
                this.m_6034_(newX, newY, newZ);
                serverLevel.m_8767_(ParticleTypes.f_123760_, newX, newY, newZ, 30, 0.5, 0.5, 0.5, 0.1);
                // m_20183_ is read after the move, so the arrival sound plays at the new position.
                serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.5F, 1.0F);
            }
        }
        
        // Both cooldowns are set whether or not the teleport happened.
        phaseShiftCooldown = 60;
        teleportCooldown = TELEPORT_COOLDOWN_TICKS;
    }

    /**
     * Sets both synced flags and resets the cast counters. The 80-tick cooldown runs from here, so
     * it includes the 20-tick cast.
     */
    private void startCardinalBurst() {
        setCastingCardinal(true);
        setPlayingCardinal(true);
        cardinalTicks = 0;
        cardinalDamageDealt = false;
        cardinalAnimationTimer = CARDINAL_ANIM_DURATION;
        this.triggerAnim("controller", "cardinal_burst");
        
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_12049_, SoundSource.HOSTILE, 1.5F, 1.2F);
        }
        
        cardinalBurstCooldown = 80;
    }
    
    /**
     * Called each server-side m_8107_ while casting. The counter goes up before the level check,
     * so the volley tick stays fixed.
     */
    private void tickCardinalBurst() {
        cardinalTicks++;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        if (!cardinalDamageDealt && cardinalTicks == 5) {
            // Four diagonal headings. At 45°, sin and cos both give about 0.707.
            double[] angles = {45.0, 135.0, 225.0, 315.0};
            
            for (double angle : angles) {
                double rad = Math.toRadians(angle);
                double dx = Math.sin(rad);
                double dz = Math.cos(rad);
                
                // Spawn 7 bullets per ordinal direction (28 total)
                for (int i = 0; i < 7; i++) {
                    BallisticBulletEntity bullet = new BallisticBulletEntity(
                        this.m_9236_(),
                        this);
                    
                    // Add spread to the firing direction
                    double spreadX = (this.f_19796_.m_188500_() - 0.5) * 0.15;
                    double spreadY = (this.f_19796_.m_188500_() - 0.5) * 0.15;
                    double spreadZ = (this.f_19796_.m_188500_() - 0.5) * 0.15;
                    
                    // Aims along the heading with a fixed 0.1 upward tilt plus spread, passing
                    // 1.0F and 0.0F as the last two arguments.
                    bullet.m_6686_(
                        dx + spreadX, 
                        0.1 + spreadY, 
                        dz + spreadZ, 
                        1.0F, 
                        0.0F
                    ); 
                    serverLevel.m_7967_(bullet);
                }
            }
            
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11847_, SoundSource.HOSTILE, 1.2F, 1.5F);
            cardinalDamageDealt = true;
        }
        
        // Clears only the casting flag. The PLAYING flag is left to its own 15-tick timer, which
        // has already run out by tick 20.
        if (cardinalTicks >= CARDINAL_DURATION) {
            setCastingCardinal(false);
        }
    }

    /**
     * fatalFocusCooldown is not set here. It is set only when the charge ends, so the ending
     * decides the next delay.
     */
    private void startSnipeCharge(LivingEntity target) {
        setChargingSnipe(true);
        setPlayingSnipe(true);
        snipeChargeTicks = 0;
        snipeTarget = target;
        snipeAnimationTimer = SNIPE_ANIM_DURATION;
        this.triggerAnim("controller", "fatal_focus");
        
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_12432_, 
                SoundSource.HOSTILE, 1.0F, 0.5F);
            
            // Aura
            for (int i = 0; i < 10; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123808_, 
                    m_20185_(), m_20188_(), m_20189_(), 
                    1, 0.3, 0.3, 0.3, 0.1);
            }
        }
    }

    private void tickSnipeCharge() {
        snipeChargeTicks++;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // STAGGER CHECK: If the boss takes a hit (hurtTime > 0), the charge is disrupted/cancelled.
        if (this.f_20916_ > 0) {
            setChargingSnipe(false);
            setPlayingSnipe(false);
            snipeTarget = null;
            // Slight cooldown penalty for getting interrupted
            fatalFocusCooldown = 40; 
            return;
        }
        
        // A dead or missing target ends the charge with no cooldown. The counter is still at or
        // below zero from the start, so a new charge can begin as soon as the range test passes.
        if (snipeTarget == null || !snipeTarget.m_6084_()) {
            setChargingSnipe(false);
            setPlayingSnipe(false);
            snipeTarget = null;
            return;
        }
        
        // Every fifth tick, particles appear 2 blocks ahead of the eyes along the look vector.
        if (snipeChargeTicks % 5 == 0) {
            Vec3 look = this.m_20154_();
            serverLevel.m_8767_(ParticleTypes.f_175830_, 
                m_20185_() + look.f_82479_ * 2.0, 
                m_20188_() + look.f_82480_ * 2.0, 
                m_20189_() + look.f_82481_ * 2.0, 
                5, 0.2, 0.2, 0.2, 0.05);
        }

        // The caller sets the cooldown to 120 after performSnipe, even when the shot bails out
        // early and deals nothing.
        if (snipeChargeTicks >= SNIPE_CHARGE_TIME) {
            performSnipe();
            setChargingSnipe(false);
            snipeTarget = null;
            fatalFocusCooldown = 120;
        }
    }

    /**
     * Three early exits skip the shot silently: a non-server level, a dead or missing target, or
     * the m_142582_ check on the target failing.
     */
    private void performSnipe() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (snipeTarget == null || !snipeTarget.m_6084_()) return;
        
        if (!this.m_142582_(snipeTarget)) return;
        
        float damage = MAX_DAMAGE_PER_HIT * 4.0F; // Big burst
        // The sound, particles and knockback apply only if the target's m_6469_ accepts the hit.
        if (snipeTarget.m_6469_(this.m_269291_().m_269104_(this, this), damage)) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11928_, 
                SoundSource.HOSTILE, 2.0F, 1.5F);
            
            serverLevel.m_8767_(ParticleTypes.f_123813_, 
                snipeTarget.m_20185_(), snipeTarget.m_20186_() + snipeTarget.m_20206_() / 2, 
                snipeTarget.m_20189_(), 
                20, 0.5, 0.5, 0.5, 0.2);
            
            // Knockback is the unit vector from mob to target, scaled by 2, plus 0.5 upward. A
            // target due east gives (2, 0.5, 0).
            Vec3 knockback = snipeTarget.m_20182_().m_82546_(this.m_20182_())
                .m_82541_().m_82490_(2.0).m_82520_(0, 0.5, 0);
            snipeTarget.m_20256_(knockback);
            snipeTarget.f_19864_ = true;
        }
    }

    /**
     * The 200-tick cooldown is the longest of the four and runs from the cast start.
     */
    private void startHomingTithe() {
        setCastingTithe(true);
        setPlayingTithe(true);
        titheTicks = 0;
        titheSpawnCount = 0;
        titheAnimationTimer = TITHE_ANIM_DURATION;
        this.triggerAnim("controller", "homing_tithe");
        
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 1.5F, 0.8F);
        }
        
        homingTitheCooldown = 200;
    }
    
    /**
     * The tithe reads the current target every tick rather than a captured one. A retarget
     * redirects the remaining projectiles, and a lost target ends the cast at once.
     */
    private void tickHomingTithe() {
        titheTicks++;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            setCastingTithe(false);
            setPlayingTithe(false);
            return;
        }
        
        // One projectile every 8 ticks; the spawn count caps the total.
        if (titheTicks % 8 == 0 && titheSpawnCount < TITHE_SPAWN_TOTAL) {
            spawnBloodProjectile(target);
            titheSpawnCount++;
        }
        
        if (titheTicks >= TITHE_DURATION || titheSpawnCount >= TITHE_SPAWN_TOTAL) {
            setCastingTithe(false);
        }
    }

    /**
     * Aims at the target's mid-height from the mob's own position, then spawns the projectile on a
     * ring 2 blocks out and 1 block up.
     */
    private void spawnBloodProjectile(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0)
            .m_82546_(this.m_20182_()).m_82541_();
        
        double spread = 0.3;
        // Horizontal spread is ±0.15 per axis and vertical spread ±0.075. The spread direction
        // goes to the constructor.
        double dx = toTarget.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * spread;
        double dy = toTarget.f_82480_ + (this.f_19796_.m_188500_() - 0.5) * spread * 0.5;
        double dz = toTarget.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * spread;
        
        BloodProjectileEntity projectile = new BloodProjectileEntity(
            this.m_9236_(), this, dx, dy, dz);
        
        double angle = this.f_19796_.m_188500_() * Math.PI * 2;
        double radius = 2.0;
        double spawnX = this.m_20185_() + Math.sin(angle) * radius;
        double spawnZ = this.m_20189_() + Math.cos(angle) * radius;
        double spawnY = this.m_20186_() + 1.0;
        
        projectile.m_6034_(spawnX, spawnY, spawnZ);
        // The initial motion is the unspread aim direction scaled to 0.3.
        projectile.m_20256_(toTarget.m_82490_(0.3));
        
        serverLevel.m_7967_(projectile);
        
        serverLevel.m_8767_(ParticleTypes.f_123800_, 
            spawnX, spawnY, spawnZ, 
            15, 0.3, 0.3, 0.3, 0.1);
        
        serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_12032_, 
            SoundSource.HOSTILE, 1.0F, 1.2F);
    }

    // ==================== AI GOALS ====================
    
    private static class LookAtTargetGoal extends Goal {
        /**
         * Points to the boss this goal steers.
         */
        private final MechanistEntity mob;
        
        public LookAtTargetGoal(MechanistEntity mob) {
            this.mob = mob;
            // The LOOK flag lets the MOVE-only height goal run at the same time.
            this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
        }
        
        /**
         * Can start whenever any target is set; liveness is not checked here.
         */
        public boolean m_8036_() {
            return this.mob.m_5448_() != null;
        }
        
        public void m_8037_() {
            LivingEntity target = this.mob.m_5448_();
            if (target != null) {
                // Turns the head toward the target with 30.0F for both limits.
                this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
        }
    }

    /**
     * Moves the mob directly toward a height above the target, bypassing pathing and the move
     * control.
     */
    private static class MaintainHeightGoal extends Goal {
        private final MechanistEntity mob;
        private final double targetYOffset;

        public MaintainHeightGoal(MechanistEntity mob, double targetYOffset) {
            this.mob = mob;
            this.targetYOffset = targetYOffset;
            // Claims MOVE, so MOVE goals of lower priority cannot run alongside it.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Always eligible; tick does nothing when there is no live target.
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.mob.m_5448_();
            if (target != null && target.m_6084_()) {
                double targetY = target.m_20186_() + this.targetYOffset;
                double currentY = this.mob.m_20186_();
                
                // A 0.1 dead band stops endless tiny corrections near the goal height.
                if (Math.abs(currentY - targetY) > 0.1) {
                    // Closes 10% of the gap per tick. A 2-block gap gives steps of 0.2, then 0.18,
                    // shrinking until within 0.1.
                    double dy = (targetY - currentY) * 0.1;
                    mob.m_6034_(mob.m_20185_(), currentY + dy, mob.m_20189_());
                }
            }
        }
    }

    // ==================== GECKOLIB ====================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "controller", the name the triggerAnim calls use, with a transition
        // length of 5 in both the constructor and transitionLength.
        AnimationController<MechanistEntity> controller = new AnimationController<>(
            this, "controller", 5, this::animationPredicate);
        controller.transitionLength(5);
        controllers.add(controller);
    }
    
    /**
     * Reads only the synced flags, so it can run wherever flags are synced. Tithe, snipe and burst
     * are checked in that order, and the first match wins.
     */
    private <E extends MechanistEntity> PlayState animationPredicate(AnimationState<E> state) {
        // Priority: Tithe > Snipe > Cardinal > Idle
        if (this.isPlayingTithe() || this.isCastingTithe()) {
            state.getController().setAnimation(HOMING_TITHE);
            return PlayState.CONTINUE;
        }
        
        if (this.isPlayingSnipe() || this.isChargingSnipe()) {
            state.getController().setAnimation(FATAL_FOCUS);
            return PlayState.CONTINUE;
        }
        
        if (this.isPlayingCardinal() || this.isCastingCardinal()) {
            state.getController().setAnimation(CARDINAL_BURST);
            return PlayState.CONTINUE;
        }
        
        // Falls back to the looping idle when no ability flag is set.
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Returns the cache created when the field was initialized.
        return cache;
    }
}
