/*
 * Runs a spell-casting boss mob that picks one of five timed abilities through its own goals and
 * fires syringes at its target in between. Each ability goal checks isPerformingAbility(), so only
 * one ability runs at a time. The goal calls a perform method, which sets an animation timer and a
 * cooldown and broadcasts a byte event. m_7822_ mirrors that event by setting the same timers, and
 * animationPredicate reads them to choose the animation. Each m_8119_ call first counts every
 * timer down in updateTimers, then advances the multi-update abilities (rise, storm volley),
 * updates the boss bar and runs the pillar-summon schedule.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.effect.ModEffects;
import com.milatra.illageart.item.ModItems;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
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

/**
 * GeckoLib animation state lives in cache, and the single controller registered in
 * registerControllers drives every animation from this entity's timer fields.
 */
public class DestinyologyEntity extends SpellcasterIllager implements GeoEntity {

    /**
     * Synced boolean flags, defined as false in the constructor. They are set true when the fate
     * rise or the storm starts, and cleared by updateTimers as those phases end.
     */
    private static final EntityDataAccessor<Boolean> DATA_RISING = SynchedEntityData.m_135353_(DestinyologyEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SLAMMING = SynchedEntityData.m_135353_(DestinyologyEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_STORMING = SynchedEntityData.m_135353_(DestinyologyEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Animation lengths, counted in m_8119_ calls because updateTimers lowers each timer by one
     * per call. FATE_RISE_DURATION plus FATE_SLAM_DURATION is 60, which is the fateAnimationTimer
     * value performFateAbility sets, so both fate phases fit exactly inside the fate animation.
     */
    private static final int SLOTH_ANIM_DURATION = 30;
    private static final int WEAK_ANIM_DURATION = 30;
    private static final int LETHAL_ANIM_DURATION = 30;
    private static final int FATE_RISE_DURATION = 40;
    private static final int FATE_SLAM_DURATION = 20;
    private static final int STORM_ANIM_DURATION = 80;

    /**
     * Cooldowns are set at the end of each perform method and count down during the animation too.
     * Sloth's 150 with a 30-long animation leaves 120 updates between the end of one cast and the
     * earliest next one.
     */
    private static final int SLOTH_COOLDOWN = 150;
    private static final int WEAK_COOLDOWN = 150;
    private static final int LETHAL_COOLDOWN = 200;
    private static final int FATE_COOLDOWN = 175;
    private static final int STORM_COOLDOWN = 250;

    /**
     * All cooldowns start at 0, so every ability goal can fire as soon as its distance and chance
     * checks pass.
     */
    private int slothCooldownTimer = 0;
    private int weakCooldownTimer = 0;
    private int lethalCooldownTimer = 0;
    private int fateCooldownTimer = 0;
    private int stormCooldownTimer = 0;

    /**
     * A positive animation timer marks an ability as running. fatePhase is 0 when idle, 1 while
     * rising and 2 while slamming, and fatePhaseTimer holds the updates left in the current phase.
     */
    private int slothAnimationTimer = 0;
    private int weakAnimationTimer = 0;
    private int lethalAnimationTimer = 0;
    private int fateAnimationTimer = 0;
    private int fatePhase = 0;
    private int fatePhaseTimer = 0;
    private int stormAnimationTimer = 0;
    private int stormShotsRemaining = 0;

    // Pillar spawning timer
    private int targetEngagedTimer = 0;
    /**
     * targetEngagedTimer counts updates with a live target. periodicSummonTimer stays 0 until the
     * first summon, then counts down to each repeat summon.
     */
    private int periodicSummonTimer = 0;
    private static final int INITIAL_SUMMON_DELAY = 300; // 15 seconds
    private static final int PERIODIC_SUMMON_INTERVAL = 500; // 25 seconds

    /**
     * One GeckoLib cache per entity instance; getAnimatableInstanceCache returns it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Built once from m_5446_() at construction. m_8119_ sets its progress, m_6457_ and m_6452_
     * add and drop players, and m_142687_ calls m_7706_ on it.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.NOTCHED_6);

    /**
     * Eight horizontal directions 45 degrees apart (0.707 is about cos 45°), each tilted up by
     * 0.5. The potion throws use them so that one volley covers a full circle.
     */
    private static final Vec3[] EIGHT_DIRECTIONS = {
            new Vec3(1, 0.5, 0),
            new Vec3(0.707, 0.5, 0.707),
            new Vec3(0, 0.5, 1),
            new Vec3(-0.707, 0.5, 0.707),
            new Vec3(-1, 0.5, 0),
            new Vec3(-0.707, 0.5, -0.707),
            new Vec3(0, 0.5, -1),
            new Vec3(0.707, 0.5, -0.707)
    };

    /**
     * Gives the three synced flags their starting value of false. updateTimers and the ability
     * methods later set them with m_135381_.
     */
    public DestinyologyEntity(EntityType<? extends SpellcasterIllager> type, Level level) {
        super(type, level);
        this.f_21364_ = 60;
        this.f_19804_.m_135372_(DATA_RISING, false);
        this.f_19804_.m_135372_(DATA_SLAMMING, false);
        this.f_19804_.m_135372_(DATA_STORMING, false);
    }

    /**
     * Starts from Mob.m_21552_() and overrides six attribute values with m_22268_.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 160.0D)
                .m_22268_(Attributes.f_22281_, 10.0D)
                .m_22268_(Attributes.f_22284_, 14.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 96.0D)
                .m_22268_(Attributes.f_22278_, 0.7D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 0, so each new animation chosen by animationPredicate replaces the old
        // one at once.
        controllers.add(new AnimationController<>(this, "mainController", 0, this::animationPredicate));
    }

    /**
     * Checked in a fixed priority: fate, storm, sloth, weak, lethal, then walk or idle. The goals
     * never start an ability while another timer is positive, so at most one ability branch
     * normally matches.
     */
    private PlayState animationPredicate(AnimationState<DestinyologyEntity> state) {
        if (this.fateAnimationTimer > 0) {
            // A fate timer with fatePhase 0 sets nothing and keeps the current animation.
            // updateTimers resets the phase to 0 only on the same update the timer reaches 0.
            if (this.fatePhase == 1) state.getController().setAnimation(RawAnimation.begin().thenPlay("fate_rise"));
            else if (this.fatePhase == 2) state.getController().setAnimation(RawAnimation.begin().thenPlay("fate_slam"));
            return PlayState.CONTINUE;
        }
        if (this.stormAnimationTimer > 0) { state.getController().setAnimation(RawAnimation.begin().thenPlay("storm")); return PlayState.CONTINUE; }
        if (this.slothAnimationTimer > 0) { state.getController().setAnimation(RawAnimation.begin().thenPlay("sloth")); return PlayState.CONTINUE; }
        if (this.weakAnimationTimer > 0) { state.getController().setAnimation(RawAnimation.begin().thenPlay("weak")); return PlayState.CONTINUE; }
        if (this.lethalAnimationTimer > 0) { state.getController().setAnimation(RawAnimation.begin().thenPlay("lethal")); return PlayState.CONTINUE; }
        // Walk is chosen when m_165925_ of the motion vector m_20184_() is above 0.001; any
        // smaller value counts as standing still and plays idle.
        if (this.m_20184_().m_165925_() > 0.001D) { state.getController().setAnimation(RawAnimation.begin().thenLoop("walk")); return PlayState.CONTINUE; }
        state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    protected void m_8099_() {
        // Action goals go into f_21345_. The five abilities sit at priorities 1 and 2, ahead of
        // the syringe goal at 3, and all six claim MOVE and LOOK. The ability goals are therefore
        // checked before the ranged attack.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new FateAbilityGoal(this));
        this.f_21345_.m_25352_(1, new StormAbilityGoal(this));
        this.f_21345_.m_25352_(2, new SlothAbilityGoal(this));
        this.f_21345_.m_25352_(2, new WeakAbilityGoal(this));
        this.f_21345_.m_25352_(2, new LethalAbilityGoal(this));
        this.f_21345_.m_25352_(3, new SyringeRangedAttackGoal(this, 1.0D, 20, 40, 20.0F));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

        // Targeting goals go into f_21346_: retaliation first, then the nearest Player,
        // AbstractGolem and AbstractVillager in that order.
        this.f_21346_.m_25352_(1, (new HurtByTargetGoal(this)));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractGolem.class, true));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, true));
    }

    @Override
    public void m_8119_() {
        // updateTimers runs after super and outside the f_46443_ check. The timers set by m_7822_
        // therefore also count down where only the byte event arrives, which keeps
        // animationPredicate's view in step.
        super.m_8119_();
        updateTimers();
        // Everything in this branch changes the world or the boss bar, so it runs only when the
        // level's f_46443_ flag is false.
        if (!this.m_9236_().f_46443_) {
            // The progress is the ratio m_21223_() / m_21233_(); for example, 80 out of 160 gives
            // 0.5.
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
            handleFateRise();
            handleFateSlam();
            handleInjectionStorm();
            handlePillarSummoning();
        }
    }

    /**
     * Returns false for f_19597_ and f_19613_, the effects the sloth and weak volleys carry. The
     * same rule covers the lethal poison, so this mob's own splash potions do not take hold on it.
     */
    @Override
    public boolean m_7301_(MobEffectInstance effectInstance) {
        MobEffect effect = effectInstance.m_19544_();
        if (effect == MobEffects.f_19597_) return false;
        if (effect == MobEffects.f_19613_) return false;
        // Immune to its own lethal poison
        if (ModEffects.LETHAL_POISON != null
                && effect == ModEffects.LETHAL_POISON.get()) {
            return false;
        }
        return super.m_7301_(effectInstance);
    }

    /**
     * Every counter stops at 0 instead of going negative, so a value of 0 always means ready or
     * idle.
     */
    private void updateTimers() {
        if (this.slothCooldownTimer > 0) this.slothCooldownTimer--;
        if (this.weakCooldownTimer > 0) this.weakCooldownTimer--;
        if (this.lethalCooldownTimer > 0) this.lethalCooldownTimer--;
        if (this.fateCooldownTimer > 0) this.fateCooldownTimer--;
        if (this.stormCooldownTimer > 0) this.stormCooldownTimer--;

        if (this.slothAnimationTimer > 0) this.slothAnimationTimer--;
        if (this.weakAnimationTimer > 0) this.weakAnimationTimer--;
        if (this.lethalAnimationTimer > 0) this.lethalAnimationTimer--;

        // Trace after performFateAbility: timer 60, phase timer 40. After 40 updates the phase
        // timer hits 0, the phase becomes 2 with 20 updates and the animation timer is at 20.
        // Twenty updates later both reach 0 together.
        if (this.fateAnimationTimer > 0) {
            this.fateAnimationTimer--;
            if (this.fatePhaseTimer > 0) {
                this.fatePhaseTimer--;
                if (this.fatePhaseTimer <= 0) {
                    if (this.fatePhase == 1) {
                        this.fatePhase = 2;
                        this.fatePhaseTimer = FATE_SLAM_DURATION;
                        this.f_19804_.m_135381_(DATA_RISING, false);
                        this.f_19804_.m_135381_(DATA_SLAMMING, true);
                        this.m_20242_(false); // Gravity returns for slam
                        // The slam fires once, on the update the rise ends. performFateSlam
                        // returns early unless the level is a ServerLevel, so damage and knockback
                        // are only applied there.
                        performFateSlam();
                    } else if (this.fatePhase == 2) {
                        this.fatePhase = 0;
                        this.f_19804_.m_135381_(DATA_SLAMMING, false);
                    }
                }
            }
            // Clears the rise and slam flags and m_20242_ whenever the fate animation ends, even
            // if the phase chain did not finish on the same update.
            if (this.fateAnimationTimer <= 0) {
                this.fatePhase = 0;
                this.f_19804_.m_135381_(DATA_RISING, false);
                this.f_19804_.m_135381_(DATA_SLAMMING, false);
                this.m_20242_(false);
            }
        }

        // The storm flag is cleared on the update the storm animation reaches 0. The storm's
        // half-damage rule in m_6469_ ends at the same point.
        if (this.stormAnimationTimer > 0) {
            this.stormAnimationTimer--;
            if (this.stormAnimationTimer <= 0) this.f_19804_.m_135381_(DATA_STORMING, false);
        }
    }

    /**
     * Read by every ability goal, by the syringe goal and by performRangedAttack, so that the
     * plain ranged attack never overlaps an ability.
     */
    private boolean isPerformingAbility() {
        return this.slothAnimationTimer > 0 || this.weakAnimationTimer > 0 ||
                this.lethalAnimationTimer > 0 || this.fateAnimationTimer > 0 || this.stormAnimationTimer > 0;
    }

    /**
     * Plays the sloth animation, then throws eight f_19597_ potions. The effect is stronger but
     * shorter once m_21223_() is under half of m_21233_().
     */
    private void performSlothAbility() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        triggerSlothAnimation();
        // The comparison is strict: at exactly half, the weaker settings still apply (amplifier 2,
        // duration 300).
        boolean isHalfHealth = this.m_21223_() < this.m_21233_() * 0.5f;
        int amplifier = isHalfHealth ? 5 : 2;
        int duration = isHalfHealth ? 160 : 300;
        throwPotionsInEightDirections(serverLevel, MobEffects.f_19597_, amplifier, duration, 0x4A90D9, 0x1A3A5C);
        this.slothCooldownTimer = SLOTH_COOLDOWN;
    }

    /**
     * Same flow as the sloth ability, with f_19613_ potions and its own cooldown and byte event
     * 12.
     */
    private void performWeakAbility() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        triggerWeakAnimation();
        boolean isHalfHealth = this.m_21223_() < this.m_21233_() * 0.5f;
        int amplifier = isHalfHealth ? 5 : 2;
        int duration = isHalfHealth ? 160 : 300;
        throwPotionsInEightDirections(serverLevel, MobEffects.f_19613_, amplifier, duration, 0x484D48, 0x1C1C1C);
        this.weakCooldownTimer = WEAK_COOLDOWN;
    }

    /**
     * Throws the lethal poison from ModEffects through the custom potion path. The amplifier goes
     * from 0 to 2 below half of m_21233_().
     */
    private void performLethalAbility() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        triggerLethalAnimation();
        boolean isHalfHealth = this.m_21223_() < this.m_21233_() * 0.5f;
        int amplifier = isHalfHealth ? 2 : 0;
        int duration = isHalfHealth ? 160 : 300;
        throwCustomPotionsInEightDirections(serverLevel, ModEffects.LETHAL_POISON.get(), amplifier, duration, 0x4B0082);
        this.lethalCooldownTimer = LETHAL_COOLDOWN;
    }

    /**
     * Builds a new potion stack for each direction. The effect list holds one MobEffectInstance,
     * and the colour is written under the CustomPotionColor key. Each potion is spawned 1.5 above
     * this entity with its own random speed.
     */
    private void throwPotionsInEightDirections(ServerLevel serverLevel, MobEffect effect, int amplifier, int duration, int color1, int color2) {
        for (Vec3 dir : EIGHT_DIRECTIONS) {
            ItemStack potionStack = PotionUtils.m_43552_(new ItemStack(Items.f_42736_), List.of(new MobEffectInstance(effect, duration, amplifier)));
            potionStack.m_41784_().m_128405_("CustomPotionColor", color1);
            ThrownPotion potion = new ThrownPotion(serverLevel, this);
            potion.m_37446_(potionStack);
            potion.m_6034_(this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_());
            // Speed is drawn from 0.6 up to 0.9. Horizontal parts are scaled by 0.35 and the 0.5
            // upward part by 1.6. With speed 0.75 toward (1, 0.5, 0), the motion is (0.2625, 0.6,
            // 0).
            double speed = 0.6 + this.f_19796_.m_188500_() * 0.3;
            double horizontalFactor = 0.35;
            double verticalFactor = 1.6;
            Vec3 motion = new Vec3(dir.f_82479_ * speed * horizontalFactor, dir.f_82480_ * speed * verticalFactor, dir.f_82481_ * speed * horizontalFactor);
            potion.m_20256_(motion);
            serverLevel.m_7967_(potion);
        }
        // One particle burst and one sound per volley, sent after all eight potions have been
        // spawned.
        serverLevel.m_8767_(ParticleTypes.f_123769_, this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 30, 1.0, 0.5, 1.0, 0.1);
        this.m_5496_(SoundEvents.f_12437_, 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.4F);
    }

    /**
     * Differs from throwPotionsInEightDirections in the item (f_42739_), the speed range (0.5 to
     * 0.9), the single colour, and the particle and sound used afterwards.
     */
    private void throwCustomPotionsInEightDirections(ServerLevel serverLevel, MobEffect effect, int amplifier, int duration, int color1) {
        for (Vec3 dir : EIGHT_DIRECTIONS) {
            ItemStack potionStack = PotionUtils.m_43552_(new ItemStack(Items.f_42739_), List.of(new MobEffectInstance(effect, duration, amplifier)));
            potionStack.m_41784_().m_128405_("CustomPotionColor", color1);
            ThrownPotion potion = new ThrownPotion(serverLevel, this);
            potion.m_37446_(potionStack);
            potion.m_6034_(this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_());
            double speed = 0.5 + this.f_19796_.m_188500_() * 0.4;
            double horizontalFactor = 0.35;
            double verticalFactor = 1.6;
            Vec3 motion = new Vec3(dir.f_82479_ * speed * horizontalFactor, dir.f_82480_ * speed * verticalFactor, dir.f_82481_ * speed * horizontalFactor);
            potion.m_20256_(motion);
            serverLevel.m_7967_(potion);
        }
        serverLevel.m_8767_(ParticleTypes.f_123811_, this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 40, 1.5, 0.5, 1.5, 0.1);
        this.m_5496_(SoundEvents.f_12091_, 1.0F, 0.6F + this.f_19796_.m_188501_() * 0.3F);
    }

    /**
     * Starts the two-phase fate move. The 60-update timer covers 40 updates of rising and 20 of
     * slamming. m_20242_(true) stays on until updateTimers starts the slam or ends the animation.
     * Byte event 10 matches case 10 of m_7822_.
     */
    private void performFateAbility() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        this.fateAnimationTimer = 60;
        this.fatePhase = 1;
        this.fatePhaseTimer = FATE_RISE_DURATION;
        this.f_19804_.m_135381_(DATA_RISING, true);

        // Enable flight/hover state
        this.m_20242_(true);

        serverLevel.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 20, 1.0, 2.0, 1.0, 0.05);
        serverLevel.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 30, 2.0, 1.0, 2.0, 0.1);
        this.m_5496_(SoundEvents.f_11868_, 1.5F, 0.5F);

        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte) 10);
        }
        this.fateCooldownTimer = FATE_COOLDOWN;
        // Navigation is stopped so that pathing does not steer the entity while it rises.
        this.m_21573_().m_26573_();
    }

    /**
     * Runs every update while fatePhase is 1. Vertical speed rises by 0.1 per update and is capped
     * at 0.125. From rest it goes 0.1, then 0.125 from then on; from -0.08 it goes to 0.02.
     */
    private void handleFateRise() {
        if (this.fatePhase != 1 || !(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Rise gradually
        Vec3 currentMotion = this.m_20184_();
        double newVerticalSpeed = currentMotion.f_82480_ + 0.1; // Accelerate up
        if (newVerticalSpeed > 0.125) newVerticalSpeed = 0.125; // Terminal velocity

        this.m_20334_(currentMotion.f_82479_, newVerticalSpeed, currentMotion.f_82481_);

        serverLevel.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, 0.3, 0.1, 0.3, 0.02);
    }

    /**
     * Called once from updateTimers when the rise ends. It drives the entity down at -2.0, then
     * damages and throws back every other living entity in range.
     */
    private void performFateSlam() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        this.m_20334_(0, -2.0, 0); // Push down hard

        // The area is the bounding box m_20191_() grown by m_82400_(8.0). The filter drops this
        // entity and keeps only entities for which m_6084_() is true.
        AABB aoe = this.m_20191_().m_82400_(8.0);
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, aoe, entity -> entity != this && entity.m_6084_());

        for (LivingEntity target : targets) {
            // Each target takes 36 damage from the source that m_269333_(this) builds.
            target.m_6469_(this.m_269291_().m_269333_(this), 36.0F);
            Vec3 knockbackDir = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            // The direction is the normalized 3D offset, but only its x and z parts are used. A
            // target at offset (3, 4, 0) gives (0.6, 0.8, 0), so it is pushed 1.5 sideways and 1.5
            // up.
            target.m_20256_(target.m_20184_().m_82520_(knockbackDir.f_82479_ * 2.5, 1.5, knockbackDir.f_82481_ * 2.5));
            target.f_19864_ = true;
        }

        serverLevel.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 1.0, 0.5, 1.0, 0.5);
        serverLevel.m_8767_(ParticleTypes.f_123777_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 50, 4.0, 0.5, 4.0, 0.1);
        serverLevel.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 30, 5.0, 0.5, 5.0, 0.2);

        this.m_5496_(SoundEvents.f_11913_, 2.0F, 0.5F);
        this.m_5496_(SoundEvents.f_215771_, 1.0F, 0.3F);
    }

    private void handleFateSlam() {
        // Logic for slam is handled in performFateSlam triggered by timer
    }

    /**
     * Starts an 80-update storm animation and loads 78 shots. handleInjectionStorm then fires one
     * per update, so the volley ends two updates before the animation does. It also calls
     * m_5634_(16.0f) and stops navigation.
     */
    private void performStormAbility() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        triggerStormAnimation();
        this.m_5634_(16.0f);
        serverLevel.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 10, 0.5, 0.5, 0.5, 0.1);
        this.stormShotsRemaining = 78;
        this.stormCooldownTimer = STORM_COOLDOWN;
        this.m_21573_().m_26573_();
        this.m_5496_(SoundEvents.f_11705_, 1.5F, 0.6F);
    }

    /**
     * Fires one scattered syringe per call while shots remain. Losing the target, or a target for
     * which m_6084_() is false, drops the remaining count to 0 and ends the volley early.
     */
    private void handleInjectionStorm() {
        if (this.stormShotsRemaining <= 0) return;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            this.stormShotsRemaining = 0;
            return;
        }
        shootStormSyringe(serverLevel, target);
        this.stormShotsRemaining--;
        if (this.stormShotsRemaining <= 0) {
            // The closing particle burst plays only when the volley runs out normally, not when it
            // is cut off by target loss.
            serverLevel.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 20, 1.0, 1.0, 1.0, 0.05);
        }
    }

    /**
     * Aims from 1.5 above this entity toward the target's position raised by half of m_20192_(),
     * then scatters the unit vector.
     */
    private void shootStormSyringe(ServerLevel serverLevel, LivingEntity target) {
        Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20192_() * 0.5, 0).m_82546_(this.m_20182_().m_82520_(0, 1.5, 0)).m_82541_();
        float spreadAngle = 12.5f;
        double spreadRad = Math.toRadians(spreadAngle);
        // Each angle is uniform within plus or minus 12.5 degrees, about ±0.218 radians, applied
        // first through m_82496_ and then through m_82524_.
        double randomPitch = (this.f_19796_.m_188500_() - 0.5) * spreadRad * 2.0;
        double randomYaw = (this.f_19796_.m_188500_() - 0.5) * spreadRad * 2.0;

        Vec3 scattered = toTarget.m_82496_((float) randomPitch).m_82524_((float) randomYaw);
        SyringeEntity syringe = new SyringeEntity(serverLevel, this, scattered);
        syringe.m_6034_(this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_());
        // Launch speed is 1.5 to 2.0 times the scattered unit vector, and each storm syringe
        // carries 12 extra damage.
        syringe.m_20256_(scattered.m_82490_(1.5 + this.f_19796_.m_188500_() * 0.5));
        syringe.setExtraDamage(12.0f);
        serverLevel.m_7967_(syringe);
    }

    // --- PILLAR SUMMONING LOGIC ---
    private void handlePillarSummoning() {
        // Only a target for which m_6084_() is true keeps the schedule running. Losing the target
        // resets both counters, so the 300-update initial delay starts over on the next
        // engagement.
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            targetEngagedTimer++;

            // Initial summon after 15 seconds
            if (targetEngagedTimer == INITIAL_SUMMON_DELAY) {
                // The equality check makes the initial summon happen once per engagement.
                // targetEngagedTimer keeps rising past 300 without firing again.
                summonPillarAndTeleport();
                // Set timer for next periodic summon (25 seconds)
                periodicSummonTimer = PERIODIC_SUMMON_INTERVAL;
            }

            // Subsequent periodic summons every 25 seconds
            if (periodicSummonTimer > 0) {
                // The decrement runs on the same update the timer is set to 500. The first repeat
                // therefore comes 499 updates after the initial summon, and later repeats come 500
                // apart.
                periodicSummonTimer--;
                if (periodicSummonTimer == 0) {
                    summonPillarAndTeleport();
                    periodicSummonTimer = PERIODIC_SUMMON_INTERVAL;
                }
            }
        } else {
            targetEngagedTimer = 0;
            periodicSummonTimer = 0;
        }
    }

    /**
     * Drops a pillar at the current position, hands it this entity's target, then moves this
     * entity away with teleportToRandomSpot.
     */
    private void summonPillarAndTeleport() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Determine pillar type based on health
        SacrificialPillarEntity.PillarType type;
        // Below 20 of m_21223_() the type is always AID. Otherwise AID is just one of five equally
        // likely types.
        if (this.m_21223_() < 20.0F) {
            type = SacrificialPillarEntity.PillarType.AID;
        } else {
            // Random pillar type
            SacrificialPillarEntity.PillarType[] attackTypes = {
                    SacrificialPillarEntity.PillarType.WEAKNESS,
                    SacrificialPillarEntity.PillarType.SLOTH,
                    SacrificialPillarEntity.PillarType.DROWN,
                    SacrificialPillarEntity.PillarType.DEATH,
                    SacrificialPillarEntity.PillarType.AID
            };
            // m_188503_(5) returns 0 to 4, so each listed type has a one-in-five chance.
            type = attackTypes[this.f_19796_.m_188503_(attackTypes.length)];
        }

        // Summon the pillar at the current position
        SacrificialPillarEntity pillar = new SacrificialPillarEntity(ModEntities.SACRIFICIAL_PILLAR.get(), serverLevel);
        pillar.setPillarType(type);
        pillar.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        // The pillar is given 2400 remaining life ticks before spawning.
        pillar.setRemainingLifeTicks(2400);
        serverLevel.m_7967_(pillar);

        // Set the pillar's target
        LivingEntity target = this.m_5448_();
        // handlePillarSummoning calls this only while the target is non-null and m_6084_() is
        // true, so the pillar is given a live target.
        pillar.m_6710_(target);

        // Visual and sound effects
        serverLevel.m_8767_(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
        this.m_5496_(SoundEvents.f_11736_, 1.0F, 1.0F);

        // Teleport to a random spot within 16 blocks
        teleportToRandomSpot(serverLevel);
    }

    /**
     * Makes up to 20 tries at a random point within 16 blocks horizontally, settling each on a
     * column where the block below is m_280296_ and the block at the new height is m_60795_. If
     * every try fails, it only moves 2 up.
     */
    private void teleportToRandomSpot(ServerLevel serverLevel) {
        double radius = 16.0;

        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            // The distance is uniform from 0 to 16 rather than uniform over the disc area, so
            // tries land closer to the start more often.
            double distance = this.f_19796_.m_188500_() * radius;

            double dx = Math.cos(angle) * distance;
            double dz = Math.sin(angle) * distance;

            double newX = this.m_20185_() + dx;
            double newZ = this.m_20189_() + dz;
            double newY = this.m_20186_();

            // The column search starts at this entity's current height at the chosen x and z.
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int) Math.floor(newX), (int) newY, (int) Math.floor(newZ));

            // Find ground level
            while (pos.m_123342_() > serverLevel.m_141937_() && serverLevel.m_46859_(pos)) {
                // Steps down while m_46859_ holds, stopping at m_141937_() at the lowest.
                pos.m_122184_(0, -1, 0);
            }
            while (pos.m_123342_() < serverLevel.m_151558_() && !serverLevel.m_8055_(pos.m_7494_()).m_60795_()) {
                // Then steps up while the block above pos is not m_60795_, stopping at m_151558_()
                // at the highest.
                pos.m_122184_(0, 1, 0);
            }

            // The candidate stands one block above the found position; the check below then tests
            // that block and the one under it.
            newY = pos.m_123342_() + 1.0;

            // Check if the teleport spot is valid
            if (serverLevel.m_8055_(new BlockPos((int) Math.floor(newX), (int) newY, (int) Math.floor(newZ))).m_60795_() &&
                    serverLevel.m_8055_(new BlockPos((int) Math.floor(newX), (int) newY - 1, (int) Math.floor(newZ))).m_280296_()) {

                // Teleport
                this.m_6021_(newX, newY, newZ);

                // Visual effects
                serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 50, 0.5, 1.0, 0.5, 0.1);
                this.m_5496_(SoundEvents.f_11757_, 1.0F, 1.0F);
                // Returns after the first spot that passes, so the fallback move runs only when
                // all 20 tries fail.
                return;
            }
        }

        // Fallback: teleport up if no spot found
        this.m_6021_(this.m_20185_(), this.m_20186_() + 2, this.m_20189_());
    }

    /**
     * Called by SyringeRangedAttackGoal. It skips the shot while any ability is running, so a shot
     * already due is dropped, not queued.
     */
    public void performRangedAttack(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.isPerformingAbility()) return;
        // Uses the same aim point as shootStormSyringe but with no scatter, at a fixed speed of
        // 1.6.
        Vec3 direction = target.m_20182_().m_82520_(0, target.m_20192_() * 0.5, 0).m_82546_(this.m_20182_().m_82520_(0, 1.5, 0)).m_82541_();
        SyringeEntity syringe = new SyringeEntity(serverLevel, this, direction);
        syringe.m_6034_(this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_());
        syringe.m_20256_(direction.m_82490_(1.6));
        // Plain shots carry 0 extra damage, against 12 for storm shots.
        syringe.setExtraDamage(0.0f);
        serverLevel.m_7967_(syringe);
        serverLevel.m_8767_(ParticleTypes.f_123811_, this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 5, 0.0, 0.8, 0.0, 0.02);
    }

    /**
     * Each trigger sets its animation timer here and sends byte event 11 to 14 through m_7605_.
     * m_7822_ sets the same timer wherever that event is received.
     */
    private void triggerSlothAnimation() {
        this.slothAnimationTimer = SLOTH_ANIM_DURATION;
        if (!this.m_9236_().f_46443_) this.m_9236_().m_7605_(this, (byte) 11);
    }
    private void triggerWeakAnimation() {
        this.weakAnimationTimer = WEAK_ANIM_DURATION;
        if (!this.m_9236_().f_46443_) this.m_9236_().m_7605_(this, (byte) 12);
    }
    private void triggerLethalAnimation() {
        this.lethalAnimationTimer = LETHAL_ANIM_DURATION;
        if (!this.m_9236_().f_46443_) this.m_9236_().m_7605_(this, (byte) 13);
    }
    /**
     * Storm is the only one of these four that also sets a synced flag; updateTimers clears it
     * when the timer reaches 0.
     */
    private void triggerStormAnimation() {
        this.stormAnimationTimer = STORM_ANIM_DURATION;
        this.f_19804_.m_135381_(DATA_STORMING, true);
        if (!this.m_9236_().f_46443_) this.m_9236_().m_7605_(this, (byte) 14);
    }

    /**
     * Sets the same timers, phase and flags as the matching trigger or performFateAbility, without
     * cooldowns, particles or damage. This lets the animation predicate run wherever the event
     * arrives.
     */
    @Override
    public void m_7822_(byte id) {
        super.m_7822_(id);
        switch (id) {
            case 10:
                // Case 10 repeats the setup at the start of performFateAbility: 60 updates, phase
                // 1 for 40 updates, and m_20242_(true).
                this.fateAnimationTimer = 60;
                this.fatePhase = 1;
                this.fatePhaseTimer = FATE_RISE_DURATION;
                this.f_19804_.m_135381_(DATA_RISING, true);
                this.m_20242_(true);
                break;
            case 11: this.slothAnimationTimer = SLOTH_ANIM_DURATION; break;
            case 12: this.weakAnimationTimer = WEAK_ANIM_DURATION; break;
            case 13: this.lethalAnimationTimer = LETHAL_ANIM_DURATION; break;
            case 14: this.stormAnimationTimer = STORM_ANIM_DURATION; this.f_19804_.m_135381_(DATA_STORMING, true); break;
        }
    }

    @Override
    public SoundEvent m_7930_() { return SoundEvents.f_11863_; }
    @Override
    protected SoundEvent m_7894_() { return SoundEvents.f_11862_; }

    /**
     * Adds a player to bossEvent in m_6457_ and removes it in m_6452_, each after the super call.
     */
    @Override
    public void m_6457_(ServerPlayer player) { super.m_6457_(player); this.bossEvent.m_6543_(player); }
    @Override
    public void m_6452_(ServerPlayer player) { super.m_6452_(player); this.bossEvent.m_6539_(player); }
    /**
     * Returns false for every distance.
     */
    @Override
    public boolean m_6785_(double distance) { return false; }
    @Override
    public int m_213860_() { return 60; }
    @Override
    @NotNull
    public MobType m_6336_() { return MobType.f_21643_; }
    @Override
    public void m_7895_(int wave, boolean unused) {}
    /**
     * The raid is read before the super call and used after it. raid.m_37740_(this, true) runs
     * only if one was present at entry.
     */
    @Override
    public void m_6667_(@NotNull DamageSource source) {
        Raid raid = this.m_37885_();
        super.m_6667_(source);
        if (raid != null) raid.m_37740_(this, true);
    }
    /**
     * Same raid handling as m_6667_, plus m_7706_ on bossEvent each time this method runs.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        Raid raid = this.m_37885_();
        super.m_142687_(reason);
        this.bossEvent.m_7706_();
        if (raid != null) raid.m_37740_(this, true);
    }
    /**
     * During the slam phase, damage whose source is in tag f_268549_ is refused outright. While
     * the storm animation runs, any other damage is halved before super handles it, so 10 becomes
     * 5.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.fatePhase == 2 && source.m_269533_(DamageTypeTags.f_268549_)) return false;
        if (this.stormAnimationTimer > 0) amount *= 0.5f;
        return super.m_6469_(source, amount);
    }

    /**
     * The two ModItems drops come after super's drops and only when allowDrops is true.
     */
    @Override
    protected void m_7472_(@NotNull DamageSource source, int lootingMultiplier, boolean allowDrops) {
        super.m_7472_(source, lootingMultiplier, allowDrops);
        if (!allowDrops) return;
        this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
        this.m_19998_(ModItems.EXTRACTION_WAVE.get());
    }

    /**
     * Each ability goal claims MOVE and LOOK, and in m_8036_ it needs a zero cooldown, a target, a
     * distance check, a random roll and no running ability. m_8056_ casts the ability and stops
     * navigation.
     */
    private static class SlothAbilityGoal extends Goal {
        private final DestinyologyEntity entity;
        public SlothAbilityGoal(DestinyologyEntity entity) { this.entity = entity; this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        /**
         * Passes only when m_20280_ to the target is under 100 and a roll under 0.25 succeeds, so
         * even when in range, one check in four casts.
         */
        @Override public boolean m_8036_() { return entity.slothCooldownTimer <= 0 && entity.m_5448_() != null && entity.m_20280_(entity.m_5448_()) < 100.0 && entity.f_19796_.m_188501_() < 0.25f && !entity.isPerformingAbility(); }
        @Override public void m_8056_() { entity.performSlothAbility(); entity.m_21573_().m_26573_(); }
    }
    private static class WeakAbilityGoal extends Goal {
        private final DestinyologyEntity entity;
        public WeakAbilityGoal(DestinyologyEntity entity) { this.entity = entity; this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        @Override public boolean m_8036_() { return entity.weakCooldownTimer <= 0 && entity.m_5448_() != null && entity.m_20280_(entity.m_5448_()) < 100.0 && entity.f_19796_.m_188501_() < 0.25f && !entity.isPerformingAbility(); }
        @Override public void m_8056_() { entity.performWeakAbility(); entity.m_21573_().m_26573_(); }
    }
    private static class LethalAbilityGoal extends Goal {
        private final DestinyologyEntity entity;
        public LethalAbilityGoal(DestinyologyEntity entity) { this.entity = entity; this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        /**
         * Same as the sloth goal but with a 0.2 roll, on its own longer cooldown.
         */
        @Override public boolean m_8036_() { return entity.lethalCooldownTimer <= 0 && entity.m_5448_() != null && entity.m_20280_(entity.m_5448_()) < 100.0 && entity.f_19796_.m_188501_() < 0.2f && !entity.isPerformingAbility(); }
        @Override public void m_8056_() { entity.performLethalAbility(); entity.m_21573_().m_26573_(); }
    }
    private static class FateAbilityGoal extends Goal {
        private final DestinyologyEntity entity;
        public FateAbilityGoal(DestinyologyEntity entity) { this.entity = entity; this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        /**
         * Needs m_20280_ to the target strictly between 36 and 400, so a target too near or too
         * far never draws the fate move; the roll is 0.3.
         */
        @Override public boolean m_8036_() { return entity.fateCooldownTimer <= 0 && entity.m_5448_() != null && entity.m_20280_(entity.m_5448_()) > 36.0 && entity.m_20280_(entity.m_5448_()) < 400.0 && entity.f_19796_.m_188501_() < 0.3f && !entity.isPerformingAbility(); }
        @Override public void m_8056_() { entity.performFateAbility(); entity.m_21573_().m_26573_(); }
    }
    private static class StormAbilityGoal extends Goal {
        private final DestinyologyEntity entity;
        public StormAbilityGoal(DestinyologyEntity entity) { this.entity = entity; this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        /**
         * Only allowed while m_21223_() is under half of m_21233_(), with m_20280_ under 225 and a
         * 0.5 roll.
         */
        @Override public boolean m_8036_() { return entity.stormCooldownTimer <= 0 && entity.m_5448_() != null && entity.m_21223_() < entity.m_21233_() * 0.5f && entity.m_20280_(entity.m_5448_()) < 225.0 && entity.f_19796_.m_188501_() < 0.5f && !entity.isPerformingAbility(); }
        @Override public void m_8056_() { entity.performStormAbility(); entity.m_21573_().m_26573_(); }
    }

    /**
     * Handles the default ranged behaviour. It approaches until the target is within twice
     * attackRadius and has been visible for 5 updates, then strafes and shoots through
     * performRangedAttack on a randomized interval.
     */
    private static class SyringeRangedAttackGoal extends Goal {
        private final DestinyologyEntity entity;
        private final double speedModifier;
        private final int attackIntervalMin;
        private final int attackIntervalMax;
        private final float attackRadius;
        /**
         * attackTime counts updates until the next shot, and m_8056_ sets it to 0. A strafingTime
         * of -1 means the goal is approaching rather than strafing.
         */
        private int attackTime = -1;
        private int seeTime;
        private boolean strafingClockwise;
        private boolean strafingBackwards;
        private int strafingTime = -1;

        public SyringeRangedAttackGoal(DestinyologyEntity entity, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
            this.entity = entity;
            this.speedModifier = speedModifier;
            this.attackIntervalMin = attackIntervalMin;
            this.attackIntervalMax = attackIntervalMax;
            this.attackRadius = attackRadius;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Has no distance or visibility condition; while a target exists and no ability runs,
            // this goal is eligible.
            return entity.m_5448_() != null && !entity.isPerformingAbility();
        }

        public void m_8056_() {
            // m_21561_ is set true on start and false in m_8041_. m_8041_ also clears seeTime and
            // attackTime, so every restart begins from scratch.
            entity.m_21561_(true);
            this.attackTime = 0;
        }

        @Override
        public void m_8041_() {
            entity.m_21561_(false);
            this.seeTime = 0;
            this.attackTime = -1;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = entity.m_5448_();
            if (target == null) return;

            double distanceToTarget = entity.m_20270_(target);
            boolean canSee = entity.m_21574_().m_148306_(target);

            if (canSee) {
                ++this.seeTime;
            } else {
                this.seeTime = 0;
            }

            // Custom strafing logic
            if (distanceToTarget <= this.attackRadius * 2.0F && this.seeTime >= 5) {
                entity.m_21573_().m_26573_();
                this.strafingTime++;
            } else {
                entity.m_21573_().m_5624_(target, this.speedModifier);
                this.strafingTime = -1;
            }

            // Every 20 strafing updates, each direction flag flips with a 30 percent chance,
            // independently of the other.
            if (this.strafingTime >= 20) {
                if (entity.m_217043_().m_188501_() < 0.3D) {
                    this.strafingClockwise = !this.strafingClockwise;
                }
                if (entity.m_217043_().m_188501_() < 0.3D) {
                    this.strafingBackwards = !this.strafingBackwards;
                }
                this.strafingTime = 0;
            }

            if (this.strafingTime > -1) {
                // Backpedal if too close, strafe otherwise
                if (distanceToTarget > this.attackRadius * 0.75F) {
                    this.strafingBackwards = false;
                } else if (distanceToTarget < this.attackRadius * 0.25F) {
                    this.strafingBackwards = true;
                }

                entity.m_21566_().m_24988_(this.strafingBackwards ? -0.5F : 0.5F, this.strafingClockwise ? 0.5F : -0.5F);
                entity.m_21391_(target, 30.0F, 30.0F);
            } else {
                entity.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }

            // attackTime keeps decreasing while the target is unseen, so a shot can go off on the
            // first update that seeTime reaches 5.
            --this.attackTime;

            if (this.attackTime <= 0 && this.seeTime >= 5) {
                if (distanceToTarget <= this.attackRadius) {
                    entity.performRangedAttack(target);
                    // The next interval is min + m_188503_(max - min + 1). With 20 and 40 that is
                    // 20 plus 0 to 20, so 20 to 40 updates. An out-of-range target just retries
                    // after 5.
                    this.attackTime = this.attackIntervalMin + entity.m_217043_().m_188503_(this.attackIntervalMax - this.attackIntervalMin + 1);
                } else {
                    this.attackTime = 5;
                }
            }
        }
    }
}
