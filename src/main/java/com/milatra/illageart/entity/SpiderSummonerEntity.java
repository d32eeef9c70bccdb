/*
 * Defines a raiding illager mob that plays GeckoLib animations and picks its tactics from the
 * ratio m_21223_()/m_21233_() on every tick. m_8119_ drives the behaviour: it counts down the
 * animation timers, keeps the bow equipped and the boss bar current, then runs one of three
 * phases. Above half, it summons cave spiders and places webs. Between 0.3 and 0.5, it summons
 * dark and light spiders and fires a beam with net traps. Otherwise it fires arrow bursts and
 * blood storms. m_6469_ and m_6667_ share flags with the tick loop so that the first lethal hit is
 * survived once and the final death waits for a 50-tick animation, while two synced booleans and
 * entity events 10 and 11 carry animation state to the controller.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.Config;
import com.milatra.illageart.IllageArt;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Most ability timers are plain int fields counted down in m_8119_ and are never written to NBT,
 * so only the raid tag, death immunity and death timer survive a reload.
 */
public class SpiderSummonerEntity extends AbstractIllager implements RangedAttackMob, GeoEntity {
    /**
     * Ticks until the next cave-spider summon. It is post-decremented only in the above-half
     * phase, so the first check with a target finds 0 and summons at once. After a reset to 200,
     * the next summon comes 201 ticks later.
     */
    private int summonCooldown = 0;
    /**
     * Counts dark-spider summons. summonDark runs only while this is 0 and nothing sets it back,
     * so it happens once until the entity is reloaded.
     */
    private int darkspider = 0;
    private static final int SUMMON_INTERVAL = 200;
    private static final int MAX_SPIDERS = 15;
    private static final double WEB_RANGE = 5.5;
    /**
     * Ticks until another web may be placed. It only counts down on ticks where the target is
     * within WEB_RANGE, and getSpinProgress reads it.
     */
    private int webCooldown = 0;
    private int throwcooldown = 0;
    private static final int THROW = 100;
    /**
     * Ticks left before the next rapid shot. performRapidShot can overwrite the 5-tick gap with 20
     * after a full burst.
     */
    private int rapidShotCooldown = 0;
    private static final int RAPID_SHOT_INTERVAL = 5;
    /**
     * Arrows fired in the current burst, reset to 0 when it reaches RAPID_SHOT_BURST.
     */
    private int rapidShotCount = 0;
    private static final int RAPID_SHOT_BURST = 8;
    /**
     * Counts down every tick in any phase. In the middle phase, a value of 0 fires spiderLight and
     * the net traps, and any other value takes the light-spider branch.
     */
    private int spiderLightCooldown = 0;
    private static final int SPIDER_LIGHT_COOLDOWN = 220;
    /**
     * Only counted down on low-phase ticks where rapidShotCooldown is above 0, so its 320 ticks
     * pass slower than real time while bursts are firing.
     */
    private int bloodStormCooldown = 0;
    private static final int BLOOD_STORM_COOLDOWN = 320;
    /**
     * Shares the same decrement point as bloodStormCooldown. At 0 or below, powerful() runs and
     * this resets to LET_IT_POWERFUL.
     */
    private int letitpowerful = 0;
    private static final int LET_IT_POWERFUL = 200;
    /**
     * Whether the "raiders" tag has been added. It is saved to NBT and set on spawn, on load, and
     * as a fallback in the first server tick.
     */
    private boolean hasRaidersTag = false;
    /**
     * Set only once the death timer has run out. Until then, m_6667_ starts the animation instead
     * of calling super.
     */
    private boolean realdie = false;
    /**
     * Read from Config once when the entity is constructed, so a config change only reaches
     * entities created afterwards. commandArthropods does nothing while this is false.
     */
    boolean control = Config.CONTROL_ALL_ARTHROPODS.get();
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced flag for the blood storm animation, registered with default false in the constructor.
     */
    private static final EntityDataAccessor<Boolean> DATA_BLOOD_STORM = SynchedEntityData.m_135353_(SpiderSummonerEntity.class, EntityDataSerializers.f_135035_);
    private static final int BLOOD_STORM_ANIM_DURATION = 60;
    /**
     * Counts down from BLOOD_STORM_ANIM_DURATION in m_8119_. When it reaches 0, both the local and
     * synced flags are cleared.
     */
    private int bloodStormAnimationTimer = 0;
    public boolean isBloodStorm = false;
    /**
     * Synced dying flag. It is set when the death animation starts and when a saved positive timer
     * is loaded, and cleared when the timer runs out.
     */
    private static final EntityDataAccessor<Boolean> DATA_DYING = SynchedEntityData.m_135353_(SpiderSummonerEntity.class, EntityDataSerializers.f_135035_);
    private static final int DEATH_ANIM_DURATION = 50;
    private int deathAnimationTimer = 0;
    public boolean isDyingAnimation = false;
    /**
     * Set together with hasUsedDeathImmunity when the first lethal hit is absorbed. Either flag
     * blocks a second absorption.
     */
    private boolean hasdead = false;
    /**
     * Once true, the tick loop stops passive healing and stops reapplying m_20331_(true).
     */
    private boolean deathAnimationCompleted = false;
    /**
     * Guards triggerDeathAnimation so a repeated m_6667_ call during the animation does not
     * restart the 50-tick timer. It is reset to false when the timer finishes.
     */
    private boolean deathAnimationStarted = false;
    /**
     * Saved to NBT, so the one-time survival of a lethal hit is not regained by reloading.
     */
    private boolean hasUsedDeathImmunity = false;
    /**
     * Its progress is set from m_21223_()/m_21233_() at the start of each tick. Players are passed
     * to it in m_6457_ and m_6452_, and m_142687_ calls m_7706_ on it.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Registers both synced flags before anything reads them. Only on the server side, it puts the
     * venomous bow in the main hand.
     */
    public SpiderSummonerEntity(EntityType<? extends AbstractIllager> type, Level world) {
        super(type, world);
        this.f_21364_ = 15;
        this.f_19804_.m_135372_(DATA_BLOOD_STORM, false);
        this.f_19804_.m_135372_(DATA_DYING, false);
        if (!world.f_46443_) {
            IllageArt.venomousbow.get();
            this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(IllageArt.venomousbow.get()));
        }
    }

    /**
     * Passes each player given here to bossEvent via m_6543_. m_6452_ near the end makes the
     * matching m_6539_ call.
     */
    @Override
    public void m_6457_(@NotNull ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    /**
     * The first call starts the death animation and returns early, because triggerDeathAnimation
     * sets isDyingAnimation. A call only reaches super after m_8119_ sets realdie when the timer
     * hits 0.
     */
    @Override
    public void m_6667_(@NotNull DamageSource source) {
        // Real death is deferred until the death animation has finished playing
        if (!this.realdie) {
            this.triggerDeathAnimation();
            if (this.isDyingAnimation || this.deathAnimationTimer > 0) {
                return;
            }
        }
        super.m_6667_(source);
    }

    /**
     * The body runs once per death. It clears navigation and target, calls m_21557_(true), zeroes
     * horizontal motion while keeping the vertical part, and calls m_21153_(0.1F) and
     * m_20331_(true). On the server it then sends event 11, and it plays a sound.
     */
    public void triggerDeathAnimation() {
        if (!this.deathAnimationStarted) {
            this.deathAnimationStarted = true;
            this.f_19804_.m_135381_(DATA_DYING, true);
            // The client-side handler for event byte 11 uses the same DEATH_ANIM_DURATION (50), so
            // the server and client animation lengths stay in step.
            this.deathAnimationTimer = DEATH_ANIM_DURATION;
            this.deathAnimationCompleted = false;
            this.isDyingAnimation = true;
            this.m_21573_().m_26573_();
            this.m_6710_(null);
            this.m_21557_(true);
            this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
            this.m_21153_(0.1F);
            this.m_20331_(true);
            if (!this.m_9236_().f_46443_) {
                this.m_9236_().m_7605_(this, (byte) 11);
            }
            this.m_5496_(SoundEvents.f_11864_, 1.0F, 0.8F);
        }
    }

    @Override
    public void m_6034_(double x, double y, double z) {
        super.m_6034_(x, y, z);
    }

    /**
     * Writes the three values that m_7378_ reads back. The death timer is saved mid-animation so a
     * reload resumes the countdown.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("HasRaidersTag", this.hasRaidersTag);
        compound.m_128379_("HasUsedDeathImmunity", this.hasUsedDeathImmunity);
        compound.m_128405_("DeathAnimationTimer", this.deathAnimationTimer);
        // Re-adds the tag while saving if the flag says it should exist but the entity's tag set
        // lacks it.
        if (this.hasRaidersTag && !this.m_19880_().contains("raiders")) {
            this.m_20049_("raiders");
        }
    }

    /**
     * A single controller with a 0-tick transition picks die, blood_storm, walk or idle in that
     * order, so death wins if both timed animations are active. The first two depend on the flags
     * and timers that m_7822_ sets on the receiving side.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController(this, "mainController", 0, state -> {
            if (this.isDyingAnimation && this.deathAnimationTimer > 0) {
                state.getController().setAnimation(RawAnimation.begin().thenPlay("die"));
                return PlayState.CONTINUE;
            }
            if (this.isBloodStorm && this.bloodStormAnimationTimer > 0) {
                state.getController().setAnimation(RawAnimation.begin().thenPlay("blood_storm"));
                return PlayState.CONTINUE;
            }
            // Walk plays only while m_165925_() of the motion vector exceeds 0.001; any smaller
            // value shows idle.
            if (this.m_20184_().m_165925_() > 0.001) {
                state.getController().setAnimation(RawAnimation.begin().thenLoop("walk"));
                return PlayState.CONTINUE;
            }
            state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
            return PlayState.CONTINUE;
        }));
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @NotNull
    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12577_;
    }

    /**
     * Sets the synced flag, local flag and 60-tick timer on the calling side. On the server it
     * then broadcasts event 10, so m_7822_ sets the same state wherever it is received.
     */
    public void triggerBloodStormAnimation() {
        this.f_19804_.m_135381_(DATA_BLOOD_STORM, true);
        this.bloodStormAnimationTimer = BLOOD_STORM_ANIM_DURATION;
        this.isBloodStorm = true;
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte) 10);
        }
    }

    /**
     * Handles the two custom ids sent by triggerBloodStormAnimation and triggerDeathAnimation. Any
     * other id goes to super so the built-in events keep their handling.
     */
    @Override
    public void m_7822_(byte id) {
        if (id == 10) {
            this.isBloodStorm = true;
            this.bloodStormAnimationTimer = BLOOD_STORM_ANIM_DURATION;
        } else if (id == 11) {
            this.isDyingAnimation = true;
            this.deathAnimationTimer = DEATH_ANIM_DURATION;
            this.deathAnimationStarted = true;
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128441_("HasRaidersTag")) {
            this.hasRaidersTag = compound.m_128471_("HasRaidersTag");
            if (this.hasRaidersTag && !this.m_19880_().contains("raiders")) {
                this.m_20049_("raiders");
            }
        } else {
            this.m_20049_("raiders");
            this.hasRaidersTag = true;
        }
        if (compound.m_128441_("HasUsedDeathImmunity")) {
            this.hasUsedDeathImmunity = compound.m_128471_("HasUsedDeathImmunity");
        }
        if (compound.m_128441_("DeathAnimationTimer")) {
            this.deathAnimationTimer = compound.m_128451_("DeathAnimationTimer");
            // A positive saved timer puts the entity back into the dying state, so m_8119_
            // continues the countdown and then completes the death.
            if (this.deathAnimationTimer > 0) {
                this.isDyingAnimation = true;
                this.deathAnimationStarted = true;
                this.f_19804_.m_135381_(DATA_DYING, true);
            }
        }
    }

    /**
     * Lower priority numbers take precedence, so the bow attack at 2 outranks both stroll goals
     * and Player is the first target choice. IronGolem and WanderingTrader share target priority
     * 3.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new AvoidEntityGoal(this, IronGolem.class, 3.0F, 1.2, 1.5));
        this.f_21345_.m_25352_(2, new RangedBowAttackGoal(this, 1.0, 20, 15.0F));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.56));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.5600000023841858));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Villager.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, WanderingTrader.class, true));
    }

    /**
     * Left empty; the wave number and flag passed in are ignored.
     */
    @Override
    public void m_7895_(int wave, boolean unused) {
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Raider.m_33035_().m_22268_(Attributes.f_22276_, 150.0).m_22268_(Attributes.f_22279_, 0.33).m_22268_(Attributes.f_22284_, 12.0).m_22268_(Attributes.f_22277_, 154.0);
    }

    /**
     * Runs on both sides, but most actions are behind the server check. The order is: timers,
     * spell lock, raid join, bow re-equip, healing, cooldowns, tag fallback, target cleanup, and
     * then one of three ratio phases.
     */
    @Override
    public void m_8119_() {
        // Progress is set before super runs, from the ratio at the start of this tick.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        super.m_8119_();
        // When this countdown reaches 0, clearing isBloodStorm also ends the movement lock applied
        // through isPerformingSpellAnimation.
        if (this.bloodStormAnimationTimer > 0) {
            this.bloodStormAnimationTimer--;
            if (this.bloodStormAnimationTimer <= 0) {
                this.isBloodStorm = false;
                this.f_19804_.m_135381_(DATA_BLOOD_STORM, false);
            }
        }
        if (this.deathAnimationTimer > 0) {
            this.deathAnimationTimer--;
            // When the timer expires, m_6074_ is called and realdie is set, so a later m_6667_
            // passes straight to super instead of restarting the animation.
            if (this.deathAnimationTimer <= 0) {
                this.m_6074_();
                this.realdie = true;
                this.isDyingAnimation = false;
                this.deathAnimationCompleted = true;
                this.f_19804_.m_135381_(DATA_DYING, false);
                this.m_20331_(false);
                this.m_21557_(false);
                this.deathAnimationStarted = false;
                this.m_6074_();
            } else if (!this.deathAnimationCompleted) {
                this.m_20331_(true);
            }
        }
        // Holds the entity in place during blood storm or death: navigation is stopped and
        // horizontal motion zeroed, while vertical motion is kept.
        if (this.isPerformingSpellAnimation()) {
            this.m_21573_().m_26573_();
            this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
        }
        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            // Joins any raid found at its block position into wave m_37771_(), but only when
            // m_21525_() and m_37886_() are both false.
            Raid raid = serverLevel.m_8832_(this.m_20183_());
            if (raid != null && !this.m_21525_() && !this.m_37886_()) {
                raid.m_37713_(raid.m_37771_(), this, null, true);
            }
        }
        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            // Replaces an empty or different main-hand item with a new venomous bow on each server
            // tick.
            ItemStack mainHand = this.m_21205_();
            if (mainHand.m_41619_() || !mainHand.m_150930_(IllageArt.venomousbow.get())) {
                this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(IllageArt.venomousbow.get()));
            }
        }
        // Healing only runs while there is no target and the death animation has not finished.
        // passiveHealing repeats the target check.
        if (this.m_5448_() == null && !this.deathAnimationCompleted) {
            this.passiveHealing();
        }
        if (this.throwcooldown > 0) {
            this.throwcooldown--;
        }
        if (this.spiderLightCooldown > 0) {
            this.spiderLightCooldown--;
        }
        // summoningTicks is set to 20 by both summon methods and counted down here.
        if (this.summoningTicks > 0) {
            this.summoningTicks--;
        }
        // Fallback for entities that got the tag from neither m_213945_ nor m_7378_. It adds
        // "raiders" and the string form of EntityTypeTags.f_13121_ as tags, once.
        if (!this.m_9236_().f_46443_ && !this.hasRaidersTag) {
            this.m_20049_("raiders");
            this.m_20049_(String.valueOf(EntityTypeTags.f_13121_));
            this.hasRaidersTag = true;
        }
        // Drops a target that is no longer alive, so the phase logic below only runs against a
        // live target.
        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            this.m_6710_(null);
        }
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_() && this.m_5448_() != null) {
            // First phase, where the ratio is above 0.5. If m_21233_() returns 150, this covers
            // m_21223_() above 75. Exactly 75 is neither above nor below half, so it falls to the
            // last branch.
            if (this.m_21223_() > this.m_21233_() * 0.5F) {
                this.commandArthropods();
                if (!this.m_9236_().f_46443_ && this.summonCooldown-- <= 0) {
                    // Counts CaveSpider entities within 24 blocks that fail m_21525_(). At 15 or
                    // more, no new spiders are made; a 200-tick effect, a sound and particle
                    // bursts are used instead.
                    int nearbySpiders = this.m_9236_().m_6443_(CaveSpider.class, this.m_20191_().m_82400_(24.0), e -> !e.m_21525_()).size();
                    if (nearbySpiders >= MAX_SPIDERS) {
                        this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));
                        this.m_5496_(SoundEvents.f_11736_, 0.7F, 1.2F);
                        if (!this.m_9236_().f_46443_) {
                            this.commandArthropods();
                            // Runs 31 times, for g from 0 through 30.
                            for (int g = 0; g <= 30; g++) {
                                ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_276452_, this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(), 5, 0.3, 0.5, 0.3, 0.2);
                            }
                        }
                    } else {
                        this.summonSpiders();
                        this.commandArthropods();
                    }
                    // The cooldown resets whether the summon happened or the cap was reached.
                    this.summonCooldown = SUMMON_INTERVAL;
                }
                // This also post-decrements, so webCooldown keeps dropping below zero between
                // uses, but it is reset to 100 each time a web is placed.
                if (!this.m_9236_().f_46443_ && this.m_20270_(target) <= WEB_RANGE && webCooldown-- <= 0) {
                    this.spinAndPlaceWeb(target);
                    webCooldown = 100;
                }
            } else if (this.m_21223_() < this.m_21233_() * 0.5 && this.m_21223_() > this.m_21233_() * 0.3) {
                // The first tick in this phase summons the dark spider once and applies a 300-tick
                // effect.
                if (darkspider == 0) {
                    darkspider++;
                    this.summonDark();
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 300, 2));
                    this.commandArthropods();
                } else if (this.spiderLightCooldown != 0) {
                    this.trySummonLightSpider();
                    this.commandArthropods();
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2));
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1));
                } else {
                    // throwNetTraps has its own 100-tick cooldown, which is shorter than 220. It
                    // is therefore ready each time this branch runs.
                    this.spiderLight();
                    this.throwNetTraps();
                    this.spiderLightCooldown = SPIDER_LIGHT_COOLDOWN;
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2));
                }
            } else {
                // With rapidShotCooldown at 0, a shot fires and the cooldown becomes 5. Five ticks
                // of decrement bring it back to 0, giving one arrow every 6 ticks. After 8 arrows,
                // performRapidShot sets 20 instead, which makes a 21-tick gap.
                if (this.rapidShotCooldown <= 0) {
                    // bloodStormCooldown starts at 0, so the first tick in this phase tries a
                    // blood storm before any arrow. tryBloodStorm only acts below a 0.2 ratio, but
                    // the cooldown reset and the 100-tick effect are applied regardless.
                    if (this.bloodStormCooldown <= 0) {
                        this.tryBloodStorm();
                        this.commandArthropods();
                        this.bloodStormCooldown = BLOOD_STORM_COOLDOWN;
                        this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1));
                    } else {
                        this.rapidShotCooldown = RAPID_SHOT_INTERVAL;
                        this.performRapidShot();
                        this.commandArthropods();
                    }
                } else {
                    // These three counters only advance on ticks between shots.
                    this.rapidShotCooldown--;
                    this.bloodStormCooldown--;
                    this.letitpowerful--;
                }
                // letitpowerful starts at 0, so powerful() runs on the first tick of this phase
                // and then again after 200 decrements.
                if (this.letitpowerful <= 0) {
                    this.powerful();
                    this.letitpowerful = LET_IT_POWERFUL;
                }
                // Second check so that a blood storm also fires on the tick the decrement above
                // brings its counter to 0, without waiting for rapidShotCooldown to reach 0.
                if (this.bloodStormCooldown <= 0) {
                    this.tryBloodStorm();
                    this.commandArthropods();
                    this.bloodStormCooldown = BLOOD_STORM_COOLDOWN;
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1));
                }
            }
        }
    }

    /**
     * Light spiders summoned so far. It is capped at 3 by trySummonLightSpider and is not saved,
     * so a reload resets it.
     */
    private int lightSpiderCount = 0;

    /**
     * Called every tick during the cooldown branch, so the modulo test sets the pace. A spider
     * appears only when f_19797_ is a multiple of 100, fewer than 3 living LightSpiderEntity are
     * within 12 blocks, and this entity has made fewer than 3.
     */
    private void trySummonLightSpider() {
        if (this.m_21223_() < this.m_21233_() * 0.5 && lightSpiderCount < 3 && f_19797_ % 100 == 0) {
            int nearby = m_9236_().m_6443_(LightSpiderEntity.class, m_20191_().m_82400_(12.0), LivingEntity::m_6084_).size();
            if (nearby < 3) {
                this.summonLightSpider();
                lightSpiderCount++;
            }
        }
    }

    /**
     * Returns false for every distance. The summoned spider subclasses use the same override.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Server-only. Places the light spider within 1.5 blocks on x and z, gives it this entity's
     * target and a 400-tick effect, then adds it to the world.
     */
    private void summonLightSpider() {
        if (this.m_9236_().f_46443_) return;
        LightSpiderEntity spider = new LightSpiderEntity(ModEntities.LIGHT_SPIDER.get(), this.m_9236_());
        spider.m_7678_(
                this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3.0,
                this.m_20186_(),
                this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3.0,
                this.m_146908_(),
                0.0F
        );
        spider.m_6710_(this.m_5448_());
        spider.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 400, 1));
        this.m_9236_().m_7967_(spider);
        ((ServerLevel) this.m_9236_()).m_8767_(
                ParticleTypes.f_175830_,
                spider.m_20185_(),
                spider.m_20186_() + 1.0,
                spider.m_20189_(),
                30,
                0.5, 0.5, 0.5,
                0.1
        );
        // These particles use a second random point, independent of where the spider was placed.
        double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3.0;
        double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3.0;
        if (!this.m_9236_().f_46443_) {
            for (int j = 0; j < 20; j++) {
                ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_175828_, x + (this.f_19796_.m_188500_() - 0.5) * 0.5, this.m_20186_() + 0.5, z + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        this.m_5496_(SoundEvents.f_12054_, 1.0F, 1.2F);
    }

    /**
     * Server-only beam running 10 blocks along m_20154_ from m_20182_, raised by m_20192_(). A
     * living entity other than this one takes 7 damage and a 60-tick effect; if nothing is hit,
     * this entity pays a cost instead.
     */
    private void spiderLight() {
        if (this.m_9236_().f_46443_) return;
        Level level = this.m_9236_();
        Vec3 startPos = this.m_20182_().m_82520_(0, this.m_20192_(), 0);
        Vec3 lookVec = this.m_20154_().m_82490_(10.0);
        Vec3 endPos = startPos.m_82549_(lookVec);
        this.m_5496_(SoundEvents.f_11852_, 1.0F, 0.5F);
        if (level instanceof ServerLevel serverLevel) {
            this.createSpiderLightParticles(serverLevel, startPos, endPos);
        }
        HitResult hitResult = level.m_45547_(new ClipContext(
                startPos, endPos,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this
        ));
        // The block clip never meets an entity, so the first living entity along the beam, up to
        // the block that stops it, is asked for separately.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(level, this, startPos, hitResult.m_82450_(),
                this.m_20191_().m_82369_(lookVec).m_82400_(1.0D), LivingEntity.class::isInstance);
        // The entity result replaces the block result, so hitResult is ENTITY only when something
        // living lies before the blocking block.
        if (entityHit != null) {
            hitResult = entityHit;
        }
        boolean hitEnemy = false;
        if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
            Entity hitEntity = ((EntityHitResult) hitResult).m_82443_();
            // Also requires m_20280_(this) to be below 100.0.
            if (hitEntity instanceof LivingEntity && (hitEntity != this && hitEntity.m_20280_(this) < 100.0)) {
                LivingEntity target = (LivingEntity) hitEntity;
                target.m_6469_(m_269291_().m_269425_(), 7.0F);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
                hitEnemy = true;
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_235898_, hitEntity.m_20185_(), hitEntity.m_20186_() + 3.0,
                            hitEntity.m_20189_(), 20, 0.5, 0.5, 0.5, 0.2);
                }
            }
        }
        if (!hitEnemy) {
            // The miss cost goes through this class's m_6469_, so the multipliers there apply to
            // the 1.0. It is skipped when m_21223_() is 1 or less.
            if (this.m_21223_() > 1.0F) {
                this.m_6469_(m_269291_().m_269425_(), 1.0F);
            }
            this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 0));
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175829_, this.m_20185_(), this.m_20186_() + 1.0,
                        this.m_20189_(), 30, 1.0, 1.0, 1.0, 0.3);
            }
        }
    }

    /**
     * Spaces 5 particles per block along the line. A 10-block beam gives 50 steps of 0.2 blocks,
     * and every fifth step (10 in all) adds a second particle type.
     */
    private void createSpiderLightParticles(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 direction = end.m_82546_(start).m_82541_();
        double distance = start.m_82554_(end);
        int particleCount = (int) (distance * 5);
        for (int i = 0; i < particleCount; i++) {
            double progress = (double) i / particleCount;
            Vec3 pos = start.m_82549_(direction.m_82490_(distance * progress));
            level.m_8767_(ParticleTypes.f_235898_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    1, 0.05, 0.05, 0.05, 0.05);
            if (i % 5 == 0) {
                level.m_8767_(ParticleTypes.f_175827_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                        1, 0.1, 0.1, 0.1, 0.1);
            }
        }
    }

    private int summoningTicks = 0;

    /**
     * Spawns a single DarkSpiderEntity 3 blocks up and within 1.5 blocks on x and z, with this
     * entity's target and a 200-tick effect. Its anonymous subclass returns false from m_6785_, as
     * this class does.
     */
    private void summonDark() {
        this.m_5496_(SoundEvents.f_12432_, 1.0F, 0.5F);
        this.summoningTicks = 20;
        this.m_5496_(SoundEvents.f_11868_, 1.0F, 0.8F);
        for (int i = 0; i < 1; i++) {
            DarkSpiderEntity darkSpider = new DarkSpiderEntity(ModEntities.DARK_SPIDER.get(), this.m_9236_()) {
                @Override
                public boolean m_6785_(double distance) {
                    return false;
                }
            };
            darkSpider.m_6710_(this.m_5448_());
            darkSpider.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 1));
            darkSpider.m_7678_(this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3.0, this.m_20186_() + 3.0, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3.0, this.m_146908_(), 0);
            this.m_9236_().m_7967_(darkSpider);
        }
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7654_().m_6937_(new TickTask(20, () -> {
            }));
        }
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 2.0,
                    this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.5);
        }
        // The particles go at a separate random point near this entity: 20 of them, spread within
        // 0.25 blocks.
        double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3.0;
        double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3.0;
        if (!this.m_9236_().f_46443_) {
            for (int j = 0; j < 20; j++) {
                ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123810_, x + (this.f_19796_.m_188500_() - 0.5) * 0.5, this.m_20186_() + 0.5, z + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    /**
     * Applies f_19606_ for 100 ticks at amplifier 4. It is reached once per 200 counted ticks in
     * the last phase.
     */
    private void powerful() {
        this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4));
    }

    /**
     * Spawns 5 CaveSpider subclasses that return false from m_6785_. Each is tagged no_drop_mob
     * and given an effect lasting Integer.MAX_VALUE ticks plus this entity's target.
     */
    private void summonSpiders() {
        this.m_5496_(SoundEvents.f_12432_, 1.0F, 0.5F);
        this.summoningTicks = 20;
        this.m_5496_(SoundEvents.f_11868_, 1.0F, 0.8F);
        for (int i = 0; i < 5; i++) {
            CaveSpider spider = new CaveSpider(EntityType.f_20554_, this.m_9236_()) {
                @Override
                public boolean m_6785_(double distance) {
                    return false;
                }
            };
            spider.m_7678_(this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3.0, this.m_20186_(), this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3.0, this.m_146908_(), 0);
            double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3.0;
            double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3.0;
            // This second m_7678_ call replaces the first position, so the particles below share
            // the spider's final x and z.
            spider.m_7678_(x, this.m_20186_(), z, this.m_146908_(), 0.0F);
            spider.m_20049_("no_drop_mob");
            if (!this.m_9236_().f_46443_) {
                for (int j = 0; j < 8; j++) {
                    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123746_, x + (this.f_19796_.m_188500_() - 0.5) * 0.5, this.m_20186_() + 0.5, z + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                            1, 0.0, 0.0, 0.0, 0.0);
                }
            }
            spider.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 0));
            spider.m_6710_(this.m_5448_());
            this.m_9236_().m_7967_(spider);
        }
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7654_().m_6937_(new TickTask(20, () -> {
            }));
        }
    }

    /**
     * Adding 360 to the yaw leaves the facing direction unchanged; the same value is copied to
     * f_20885_. The web itself is placed by a TickTask handed to the server's task queue.
     */
    private void spinAndPlaceWeb(LivingEntity target) {
        this.m_146922_(this.m_146908_() + 360);
        this.f_20885_ = this.m_146908_();
        this.m_5496_(SoundEvents.f_12432_, 1.0F, 0.5F);
        // Place a cobweb at the target's feet after a short delay
        this.m_9236_().m_7654_().m_6937_(new TickTask(10, () -> {
            // The target's coordinates are read when the task runs, not when it was scheduled. The
            // (int) casts truncate toward zero, so x = -3.7 becomes -3.
            BlockPos webPos = new BlockPos((int) target.m_20185_(), (int) target.m_20186_(), (int) target.m_20189_());
            // The web is only placed where m_46859_ is true for that position; otherwise neither
            // web nor particles appear.
            if (this.m_9236_().m_46859_(webPos)) {
                this.m_9236_().m_46597_(webPos, Blocks.f_50033_.m_49966_());
                for (int i = 0; i <= 20; i++) {
                    ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123790_, target.m_20185_(), target.m_20186_() + 0.2, target.m_20189_(), 20, 0.3, 0.1, 0.3, 0.1);
                }
            }
        }));
    }

    /**
     * Aims in a straight line from this entity's m_20299_ point to the target's, with no arc
     * correction, passing 2.5F and 0.5F to m_6686_.
     */
    private void performRapidShot() {
        if (this.m_5448_() == null) return;
        LivingEntity target = this.m_5448_();
        Vec3 eyePos = this.m_20299_(1.0F);
        Vec3 targetPos = target.m_20299_(1.0F);
        Vec3 direction = targetPos.m_82546_(eyePos).m_82541_();
        Arrow arrow = new Arrow(this.m_9236_(), this);
        // Players get 1.5 via m_36781_; other targets get 6.0.
        if (this.m_5448_() instanceof Player) {
            arrow.m_36781_(1.5);
        } else {
            arrow.m_36781_(6.0);
        }
        arrow.m_6034_(eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_);
        arrow.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 2.5F, 0.5F);
        arrow.m_36870_(new MobEffectInstance(MobEffects.f_19619_, 200, 0));
        arrow.m_36870_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
        this.m_9236_().m_7967_(arrow);
        this.m_5496_(
                SoundEvents.f_11687_,
                1.5F,
                0.7F + this.f_19796_.m_188501_() * 0.3F
        );
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_175827_,
                    eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_,
                    10,
                    direction.f_82479_ * 0.2, direction.f_82480_ * 0.2, direction.f_82481_ * 0.2,
                    0.1
            );
        }
        // After the eighth arrow, rapidShotCooldown becomes 20, replacing the 5 the caller just
        // set, and the count restarts.
        rapidShotCount++;
        if (rapidShotCount >= RAPID_SHOT_BURST) {
            rapidShotCooldown = 20;
            rapidShotCount = 0;
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        ParticleTypes.f_175830_,
                        this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(),
                        50,
                        1.0, 1.0, 1.0,
                        0.3
                );
            }
        }
    }

    /**
     * Dying entities, and hits whose m_7639_ is a dark spider, light spider or blood projectile,
     * are ignored. A first lethal hit is absorbed; otherwise the amount is reshaped before super.
     * If m_21233_() is 150, a 10-point hit at 100 becomes 12.5, and at 60 becomes 7.5.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.isDyingAnimation) {
            return false;
        }
        Entity entity = source.m_7639_();
        if (entity instanceof DarkSpiderEntity || entity instanceof LightSpiderEntity || entity instanceof BloodProjectileEntity) {
            return false;
        }
        // The lethal test uses the raw amount, before any multiplier below. At 5 with a 6-point
        // hit it triggers, although the 0.75 factor would have cut the hit to 4.5.
        float healthAfterDamage = this.m_21223_() - amount;
        // Survive the first lethal hit once, restoring a little health
        if (!this.hasUsedDeathImmunity && healthAfterDamage <= 0.0F && !this.deathAnimationStarted && !this.f_20890_ && !this.hasdead) {
            // The hit is not passed to super; m_21153_(5) is called and true is returned.
            this.hasUsedDeathImmunity = true;
            this.m_21153_(5);
            this.hasdead = true;
            if (!this.m_9236_().f_46443_) {
                ((ServerLevel) this.m_9236_()).m_8767_(
                        ParticleTypes.f_123767_,
                        this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(),
                        30, 1.0, 1.0, 1.0, 0.5
                );
                this.m_5496_(SoundEvents.f_12513_, 1.0F, 1.0F);
            }
            return true;
        }
        // Large hits are capped at 18 damage
        if (amount >= 18.0F && amount < 2000000000.0F) {
            return super.m_6469_(source, 18.0F);
        } else if (source.m_269533_(DamageTypeTags.f_268524_)) {
            return super.m_6469_(source, amount * 0.25F);
        } else if (this.m_21223_() >= this.m_21233_() * 0.5) {
            return super.m_6469_(source, amount * 1.25F);
        } else if (this.m_21223_() < this.m_21233_() * 0.5) {
            return super.m_6469_(source, amount * 0.75F);
        } else {
            return super.m_6469_(source, amount);
        }
    }

    /**
     * Gives every Mob within 24 blocks whose m_6336_() is MobType.f_21642_ this entity's target
     * and puts a few particles over each. Any exception from the search or loop is caught and
     * ignored.
     */
    private void commandArthropods() {
        if (this.control) {
            try {
                List<Entity> entities = this.m_9236_().m_6249_(
                        this,
                        this.m_20191_().m_82400_(24.0),
                        e -> !e.equals(this) && (e instanceof LivingEntity living) && (living.m_6336_() == MobType.f_21642_)
                );
                entities.forEach(entity -> {
                    // The target is re-read for each entity, so nothing is set once it is null.
                    if (this.m_5448_() != null) {
                        if (entity instanceof Mob mob) {
                            mob.m_6710_(this.m_5448_());
                            if (!this.m_9236_().f_46443_) {
                                ((ServerLevel) this.m_9236_()).m_8767_(
                                        ParticleTypes.f_123763_,
                                        entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.8, entity.m_20189_(),
                                        3, 0.2, 0.1, 0.2, 0.05
                                );
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Places four NetTrapEntity 1.5 blocks out at angles 0, π/2, π and 3π/2, at about (1.5, 0),
     * (0, 1.5), (-1.5, 0) and (0, -1.5), level with this entity's feet.
     */
    private void throwNetTraps() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.m_21223_() < this.m_21233_() * 0.5 && this.throwcooldown <= 0) {
            for (int i = 0; i < 4; i++) {
                NetTrapEntity trap = new NetTrapEntity(ModEntities.NET_TRAP.get(), this.m_9236_());
                double angle = i * Math.PI / 2;
                double xPower = Math.cos(angle) * 1.5;
                double zPower = Math.sin(angle) * 1.5;
                trap.m_6027_(this.m_20185_() + xPower, this.m_20186_() + 0, this.m_20189_() + zPower);

                m_9236_().m_7967_(trap);
                // The sound plays once per trap, four times in one tick.
                this.m_5496_(SoundEvents.f_12384_, 1.0F, 1.5F);
            }
        }
        // Set to 100 on every server call, even when the ratio or cooldown check skipped the
        // throw.
        this.throwcooldown = THROW;
    }

    private void passiveHealing() {
        if (!this.m_9236_().f_46443_ && this.m_5448_() == null) {
            // Heals 1 health every 20 ticks while there is no target; the tick loop calls this
            // once per tick.
            if (this.f_19797_ % 20 == 0) {
                this.m_5634_(1.0F);
                // Particles appear on every other heal, at multiples of 40.
                if (this.f_19797_ % 40 == 0) {
                    ((ServerLevel) this.m_9236_()).m_8767_(
                            ParticleTypes.f_276452_,
                            this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                            1, 0, 0, 0, 0
                    );
                }
            }
        }
    }

    @NotNull
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // Returns a new venomous bow stack for either hand, whatever is actually equipped.
        return new ItemStack(IllageArt.venomousbow.get());
    }

    /**
     * Yields 1.0 at webCooldown 100 with partialTicks 0, and 0.495 at 50 with 0.5. There is no
     * lower bound, so the result follows webCooldown below zero.
     */
    public float getSpinProgress(float partialTicks) {
        return Math.min(1.0F, (this.webCooldown - partialTicks) / 100.0F);
    }

    /**
     * Equips the bow, passes 0.25F to m_21409_ for the main-hand slot, and adds the raiders tag.
     * Setting hasRaidersTag here lets the tick fallback skip.
     */
    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(IllageArt.venomousbow.get()));
        this.m_21409_(EquipmentSlot.MAINHAND, 0.25F);
        this.m_20049_("raiders");
        this.hasRaidersTag = true;
    }

    /**
     * Returns false for every stack.
     */
    public boolean m_7066_(ItemStack itemStack) {
        return false;
    }

    @NotNull
    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        return AbstractIllager.IllagerArmPose.BOW_AND_ARROW;
    }

    /**
     * Fires one aimed arrow. A null or dead target is cleared instead. The bow is restored if
     * needed, and the aim is lifted by 0.2 per horizontal block, so a target 20 blocks away is
     * aimed 4 blocks higher.
     */
    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        if (target == null || !target.m_6084_()) {
            this.m_6710_(null);
            return;
        }
        ItemStack mainHandItem = this.m_21205_();
        if (mainHandItem.m_41619_() || !mainHandItem.m_150930_(IllageArt.venomousbow.get())) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(IllageArt.venomousbow.get()));
            mainHandItem = this.m_21205_();
        }
        Arrow arrow = new Arrow(this.m_9236_(), this);
        // Grows with distanceFactor, so 0.5 gives 5.5.
        arrow.m_36781_(5 + distanceFactor);
        double dx = target.m_20185_() - this.m_20185_();
        // dy is measured from the arrow's own y, while dx and dz use this entity's position.
        double dy = target.m_20227_(0.5) - arrow.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        arrow.m_6686_(dx, dy + distance * 0.2, dz, 1.6F, 8);
        arrow.m_36870_(new MobEffectInstance(MobEffects.f_19614_, 200, 1));
        arrow.m_36870_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));
        // Pickup is disallowed, so these arrows cannot be collected.
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        // Pitch is 1 divided by a value from 0.8 to 1.2, so between about 0.83 and 1.25.
        this.m_5496_(SoundEvents.f_11687_, 1.0F, 1.0F / (this.f_19796_.m_188501_() * 0.4F + 0.8F));
        this.m_9236_().m_7967_(arrow);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123797_,
                    this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                    10,
                    0.5, 0.5, 0.5,
                    0.1
            );
        }
    }

    /**
     * Acts only below a 0.2 ratio, such as under 30 when m_21233_() is 150. The cooldown resets
     * here only when the storm happens, but both callers reset it again.
     */
    private void tryBloodStorm() {
        if (this.m_21223_() < this.m_21233_() * 0.2 && this.bloodStormCooldown <= 0) {
            this.bloodStorm();
            this.bloodStormCooldown = BLOOD_STORM_COOLDOWN;
        }
    }

    private void bloodStorm() {
        // Triggered before the side check so the animation state is set on either side; only the
        // server continues past the return.
        triggerBloodStormAnimation();
        if (this.m_9236_().f_46443_) return;
        for (int i = 0; i < 35; i++) {
            // The angle steps by π/10, so 35 projectiles span 3.5π and wrap the circle one and
            // three-quarter times. The radius (15 to 25 blocks) and height (10 to 20 blocks) are
            // random for each projectile.
            double angle = i * 0.3141592653589793;
            double radius = 15.0 + f_19796_.m_188500_() * 10.0;
            double height = 10.0 + f_19796_.m_188500_() * 10.0;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double y = this.m_20186_() + height;
            double z = this.m_20189_() + Math.sin(angle) * radius;
            BloodProjectileEntity projectile = new BloodProjectileEntity(this.m_9236_(), this, 0, 0, 0);
            projectile.m_6034_(x, y, z);
            // Each projectile starts drifting down at 0.05, with up to ±0.05 sideways.
            projectile.m_20334_(
                    (this.f_19796_.m_188500_() - 0.5) * 0.1,
                    -0.05,
                    (this.f_19796_.m_188500_() - 0.5) * 0.1
            );
            this.m_9236_().m_7967_(projectile);
        }
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12558_, SoundSource.HOSTILE, 2.0F, 0.5F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // 50 bursts of 10 particles each, all at the same point 2 blocks up.
            for (int i = 0; i < 50; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123800_,
                        this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(),
                        10, 3.0, 3.0, 3.0, 0.5);
            }
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Chance is 0.5 plus 0.05 per looting level, so 0.65 at looting 3.
        if (this.f_19796_.m_188501_() < 0.5F + looting * 0.05F) {
            this.m_19983_(new ItemStack(IllageArt.venomousbow.get()));
        }
    }

    /**
     * Calls m_7706_ on bossEvent and reads m_37885_() before super runs. Afterwards it passes this
     * entity to m_37740_ on that raid when one was found.
     */
    @Override
    public void m_142687_(Entity.@NotNull RemovalReason reason) {
        this.bossEvent.m_7706_();
        Raid raid = this.m_37885_();
        super.m_142687_(reason);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    @Override
    public void m_7023_(@NotNull Vec3 travelVector) {
        // Moves faster while standing inside a cobweb
        if (this.m_9236_().m_8055_(this.m_20183_()).m_60713_(Blocks.f_50033_)) {
            // Computed from m_6113_() on each call while m_20183_ holds that block, so the factor
            // of 5 does not compound.
            this.m_7910_(this.m_6113_() * 5.0F);
        }
        super.m_7023_(travelVector);
    }

    /**
     * Rejects f_19614_ and f_19597_, the two effects carried by this entity's own m_6504_ arrows.
     * f_19597_ is also on the rapid-shot arrows.
     */
    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        if (effect.m_19544_() == MobEffects.f_19614_ || effect.m_19544_() == MobEffects.f_19597_) {
            return false;
        }
        return super.m_7301_(effect);
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Both conditions must hold: the type is DamageTypes.f_268515_ and the m_19385_() text
        // contains "poison".
        if (source.m_276093_(DamageTypes.f_268515_) && source.m_19385_().contains("poison")) {
            return true;
        }
        return super.m_6673_(source);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    /**
     * Read by m_8119_ to hold the entity still; true while either timed animation is active.
     */
    public boolean isPerformingSpellAnimation() {
        return this.isBloodStorm || this.isDyingAnimation;
    }
}
