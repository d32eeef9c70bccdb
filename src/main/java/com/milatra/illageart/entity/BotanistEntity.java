/*
 * Runs a boss illager whose title (one of four) decides which skill objects its attacks draw from,
 * animated through GeckoLib controllers. The movement goal keeps the entity at casting range and
 * calls performSkill, which rolls one random number, dispatches to the skill objects and triggers
 * a named spell animation. triggerAnim marks the entity as casting; that state is cleared by a
 * timeout in the per-call update, by entity event id 4, or by the idle controller's walk/idle
 * writes. The damage handler filters its own summons, applies invulnerability windows, clamps
 * large hits, then heals and reflects. The title is chosen at spawn setup, saved to NBT and drives
 * the boss bar and display name.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.skill.FinalitySkills;
import com.milatra.illageart.skill.GluttonySkills;
import com.milatra.illageart.skill.IntoxicationSkills;
import com.milatra.illageart.skill.SamsaraSkills;
import com.milatra.illageart.skill.UniversalSkills;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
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
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Each skill object is built with a reference to this entity in initSkills and is ticked from the
 * per-call update. The title and isFinalityMode must agree: setCurrentTitle, the NBT load and
 * spawn setup all derive the flag from the title (FINALITY means finality mode).
 */
public class BotanistEntity extends SpellcasterIllager implements GeoEntity {
    /**
     * Synced flag that mirrors isCasting: triggerAnim sets it true, while the casting timeout and
     * entity event id 4 set it back to false.
     */
    private static final EntityDataAccessor<Boolean> DATA_CASTING = SynchedEntityData.m_135353_(BotanistEntity.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache geoCache = new SingletonAnimatableInstanceCache(this);
    /**
     * Green progress bar. The per-call update sets its progress to health over max. Players are
     * added and removed as they start and stop tracking, and its name is reset by the tracking
     * hook and by setCurrentTitle.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.illageart.botanist"),
            BossEvent.BossBarColor.GREEN,
            BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * "idle" and "walk" are the resting values. Any other non-empty name makes
     * isPerformingSpellAnimation true, which stops the movement goal from starting or continuing.
     */
    private String currentAnimation = "idle";
    /**
     * Counts update calls while a spell animation is shown. Once it exceeds MAX_CASTING_TICKS (on
     * the 36th call), the animation name goes back to idle.
     */
    private int castingTimeout = 0;
    private static final int MAX_CASTING_TICKS = 35;
    private boolean isCasting = false;
    /**
     * The serialized name is written to NBT and appended to translation keys for the display name
     * and the boss bar. Picking FINALITY also turns on isFinalityMode.
     */
    public enum Title {
        SAMSARA("samsara", "寂灭轮回"),
        GLUTTONY("gluttony", "暴魔吞噬"),
        INTOXICATION("intoxication", "醉生梦死"),
        FINALITY("finality", "植物，死亡，我的造物");

        private final String name;
        private final String displayName;

        Title(String name, String displayName) {
            this.name = name;
            this.displayName = displayName;
        }

        public String getSerializedName() {
            return this.name;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        /**
         * Linear search by serialized name. Any unmatched name falls back to SAMSARA, so
         * "gluttony" gives GLUTTONY but "foo" gives SAMSARA, and a saved title never fails to
         * load.
         */
        public static Title byName(String name) {
            for (Title t : values()) {
                if (t.name.equals(name)) {
                    return t;
                }
            }
            return SAMSARA;
        }
    }

    private Title currentTitle;
    private boolean isFinalityMode;

    private SamsaraSkills samsaraSkills;
    private GluttonySkills gluttonySkills;
    private IntoxicationSkills intoxicationSkills;
    private FinalitySkills finalitySkills;
    private UniversalSkills universalSkills;

    /**
     * performSkill sets this to 20 and returns early while it is positive. It drops by one per
     * update call, so the entity casts at most one skill per 20 calls from that path.
     */
    private int skillCooldown = 0;
    /**
     * Set to INVULN_DURATION after each hit that lands. While it is positive, the damage handler
     * refuses any amount below 369369380.
     */
    private int invulnerableTicks = 0;
    private static final int INVULN_DURATION = 20;

    private static final int POST_HIT_INVULN_DURATION = 20;
    /**
     * Set to 20 together with invulnerableTicks after a landed hit. While it is positive, every
     * hit that reaches its check is refused and a sound plays on the server.
     */
    private int postHitInvulnTicks = 0;

    /**
     * Advances only in finality mode. At 200 it resets to 0 and casts telekinesis. It is stored in
     * NBT, so a reload keeps the count.
     */
    private int telekinesisTimer = 0;
    private static final int TELEKINESIS_INTERVAL = 200;

    // Only these effects may be applied to the botanist
    static final Set<net.minecraft.world.effect.MobEffect> VANILLA_BUFFS = new java.util.HashSet<>();
    static {
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19617_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19600_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19606_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19593_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19607_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19601_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19616_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19595_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19609_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19603_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19621_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19596_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19611_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19605_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19618_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19591_);
        VANILLA_BUFFS.add(net.minecraft.world.effect.MobEffects.f_19608_);
    }
    /**
     * Read only in spawn setup, and only for NATURAL, SPAWNER, STRUCTURE or COMMAND spawns. It
     * must be set before m_6518_ runs to have any effect.
     */
    @Nullable
    private Title forcedTitle = null;
    public void setForcedTitle(Title title) {
        this.forcedTitle = title;
    }
    /**
     * The entity starts as SAMSARA so currentTitle is never null before spawn setup or an NBT
     * load. initSkills runs last, so the skill objects receive a fully constructed entity
     * reference.
     */
    public BotanistEntity(EntityType<? extends SpellcasterIllager> type, Level level) {
        super(type, level);
        this.f_21364_ = 999;
        this.currentTitle = Title.SAMSARA;
        this.f_19804_.m_135372_(DATA_CASTING, false);
        initSkills();
    }

    /**
     * Creates all five skill objects. The null checks elsewhere guard calls that could arrive
     * before this assignment finishes.
     */
    private void initSkills() {
        this.samsaraSkills = new SamsaraSkills(this);
        this.gluttonySkills = new GluttonySkills(this);
        this.intoxicationSkills = new IntoxicationSkills(this);
        this.finalitySkills = new FinalitySkills(this);
        this.universalSkills = new UniversalSkills(this);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 369.0)
                .m_22268_(Attributes.f_22279_, 0.45)
                .m_22268_(Attributes.f_22281_, 3.69)
                .m_22268_(Attributes.f_22277_, 256.0)
                .m_22268_(Attributes.f_22284_, 0.0)
                .m_22268_(Attributes.f_22278_, 0.5);
    }

    /**
     * In the target selector a lower priority number wins. The entity first retaliates against
     * whoever hurt it (raider classes excluded), then looks for players, iron golems and
     * villagers. In the goal selector, the smart move goal at 2 outranks strolling and looking
     * around.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this, new Class[]{Raider.class}).m_26044_(new Class[0]));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, IronGolem.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, AbstractVillager.class, true));
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new BotanistSmartMoveGoal(this, 1.0, 24.0F));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 32.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 32.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    // Keeps the botanist at casting range: chases, retreats when too close, strafes otherwise
    static class BotanistSmartMoveGoal extends Goal {
        private final BotanistEntity botanist;
        private final double speedModifier;
        /**
         * Derived from SKILL_RANGE: 256 * 256 = 65536. The tick compares squared distance against
         * it so no square root is needed for this test.
         */
        private final double maxAttackDistanceSqr;
        /**
         * Positive values count consecutive calls with line of sight and negative values count
         * calls without it. The tick resets it to 0 whenever visibility flips.
         */
        private int seeTime = 0;
        /**
         * -1 while chasing or retreating. It counts up while strafing, and at 20 the strafe
         * directions may flip.
         */
        private int strafingTime = -1;
        private boolean strafingClockwise;
        private boolean strafingBackwards;
        private int attackCooldown = 0;

        private static final float IDEAL_DISTANCE = 10.0F;
        private static final float MIN_DISTANCE = 3.0F;
        private static final float MAX_DISTANCE = 12.0F;
        private static final float SKILL_RANGE = 256.0F;
        private static final int ATTACK_COOLDOWN_BASE = 20;
        private static final int ATTACK_COOLDOWN_VARIATION = 15;

        /**
         * Claiming MOVE and LOOK makes lower-priority goals that need those flags wait while this
         * goal runs.
         */
        public BotanistSmartMoveGoal(BotanistEntity botanist, double speedModifier, float maxAttackDistance) {
            this.botanist = botanist;
            this.speedModifier = speedModifier;
            this.maxAttackDistanceSqr = SKILL_RANGE * SKILL_RANGE;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Needs a living target no more than 256 blocks away by straight-line distance, and no
         * spell animation in progress. Because m_8045_ reuses this check, starting a spell ends
         * the goal and m_8041_ then clears movement.
         */
        @Override
        public boolean m_8036_() {
            LivingEntity target = this.botanist.m_5448_();
            return target != null &&
                    target.m_6084_() &&
                    this.botanist.m_20270_(target) <= SKILL_RANGE &&
                    !this.botanist.isPerformingSpellAnimation();
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        /**
         * Each run starts with random strafe directions, and attackCooldown at 0 so a skill can
         * fire on the first eligible call.
         */
        @Override
        public void m_8056_() {
            super.m_8056_();
            this.botanist.m_21561_(true);
            this.strafingTime = 0;
            this.attackCooldown = 0;
            this.strafingClockwise = this.botanist.m_217043_().m_188499_();
            this.strafingBackwards = this.botanist.m_217043_().m_188499_();
        }

        /**
         * Zeroing f_20902_ and f_20900_ matters because the strafe branch writes them directly.
         * Without this, the last strafe input would keep pushing the entity after the goal ends.
         */
        @Override
        public void m_8041_() {
            super.m_8041_();
            this.botanist.m_21561_(false);
            this.seeTime = 0;
            this.botanist.m_21573_().m_26573_();

            this.botanist.f_20902_ = 0;
            this.botanist.f_20900_ = 0;
        }

        @Override
        public void m_8037_() {
            // Decremented first, so the value 5 set below for a failed range check allows a retry
            // five calls later.
            if (this.attackCooldown > 0) {
                this.attackCooldown--;
            }

            LivingEntity target = this.botanist.m_5448_();
            if (target == null) {
                this.botanist.m_21573_().m_26573_();
                return;
            }

            double distanceSqr = this.botanist.m_20280_(target);
            double distance = Math.sqrt(distanceSqr);
            boolean canSee = this.botanist.m_21574_().m_148306_(target);
            boolean isSeen = this.seeTime > 0;

            // A visibility flip restarts the count from zero. For example, seeTime 30 followed by
            // a call without sight becomes 0 and then -1, so 20 fresh sighted calls are needed
            // again.
            if (canSee != isSeen) {
                this.seeTime = 0;
            }
            if (canSee) {
                this.seeTime++;
            } else {
                this.seeTime--;
            }
            // While a spell animation plays, the entity stands still and only turns to face the
            // target.
            if (this.botanist.isPerformingSpellAnimation()) {
                this.botanist.m_21573_().m_26573_();
                this.botanist.f_20902_ = 0;
                this.botanist.f_20900_ = 0;
                this.botanist.m_21391_(target, 30.0F, 30.0F);
            } else if (distanceSqr > this.maxAttackDistanceSqr || this.seeTime < 20) {
                this.botanist.m_21573_().m_5624_(target, this.speedModifier);
                this.botanist.m_21391_(target, 30.0F, 30.0F);
                this.strafingTime = -1;
                this.botanist.f_20902_ = 0;
                this.botanist.f_20900_ = 0;
            } else {
                // The target is in range and has been seen long enough, so the path is dropped and
                // the distance band picks the motion.
                this.botanist.m_21573_().m_26573_();
                this.strafingTime++;

                // Farther than 12 blocks, the entity chases at 1.2 times the goal speed.
                if (distance > MAX_DISTANCE) {
                    this.botanist.m_21573_().m_5624_(target, this.speedModifier * 1.2);
                    this.strafingTime = -1;
                } else if (distance < MIN_DISTANCE) {
                    // The retreat point is 2 blocks directly away from the target. With the
                    // botanist at (0,64,0) and the target at (1,64,0), the unit direction (1,0,0)
                    // is scaled to 2 and subtracted, giving (-2,64,0).
                    Vec3 retreatPos = this.botanist.m_20182_().m_82546_(
                            target.m_20182_().m_82546_(this.botanist.m_20182_()).m_82541_().m_82490_(2.0)
                    );
                    boolean moved = this.botanist.m_21573_().m_26519_(retreatPos.f_82479_, retreatPos.f_82480_, retreatPos.f_82481_, this.speedModifier);

                    // If no path to the retreat point was found and the entity is on the ground,
                    // it keeps its horizontal velocity and gets an upward velocity of 0.5.
                    // f_19864_ is also set.
                    if (!moved && this.botanist.m_20096_()) {
                        this.botanist.m_20334_(this.botanist.m_20184_().f_82479_, 0.5, this.botanist.m_20184_().f_82481_);
                        this.botanist.f_19864_ = true;
                    }
                    // Cornered: fall back to a close-range skill
                    if (!moved && this.botanist.f_19797_ % 10 == 0) {
                        if (this.botanist.getCurrentTitle() == Title.SAMSARA) {
                            this.botanist.getSamsaraSkills().castSecondary();
                        } else if (this.botanist.getCurrentTitle() == Title.GLUTTONY) {
                            this.botanist.getGluttonySkills().castSecondary();
                        } else if (this.botanist.getCurrentTitle() == Title.INTOXICATION) {
                            this.botanist.getIntoxicationSkills().castPrimary();
                        } else if (this.botanist.isFinalityMode()) {
                            this.botanist.getUniversalSkills().castVineWeave();
                        }
                    }

                    this.strafingTime = -1;
                    this.botanist.m_21391_(target, 30.0F, 30.0F);
                } else {
                    // Every 20 strafing calls, each direction flips independently with a 30%
                    // chance.
                    if (this.strafingTime >= 20) {
                        if (this.botanist.m_217043_().m_188501_() < 0.3) {
                            this.strafingClockwise = !this.strafingClockwise;
                        }
                        if (this.botanist.m_217043_().m_188501_() < 0.3) {
                            this.strafingBackwards = !this.strafingBackwards;
                        }
                        this.strafingTime = 0;
                    }

                    // Distance decides forward or back outside an 8 to 10 block band. At 11 blocks
                    // the entity moves forward, at 7 it backs off, and between 8 and 10 it keeps
                    // its previous choice.
                    if (distance > IDEAL_DISTANCE) {
                        this.strafingBackwards = false;
                    } else if (distance < IDEAL_DISTANCE - 2) {
                        this.strafingBackwards = true;
                    }

                    // These are written as raw movement inputs because navigation was stopped
                    // above. Backing off uses -0.5, advancing uses 0.3, and sideways uses ±0.6 by
                    // strafe direction.
                    float forward = this.strafingBackwards ? -0.5F : 0.3F;
                    float strafe = this.strafingClockwise ? 0.6F : -0.6F;
                    this.botanist.f_20902_ = forward;
                    this.botanist.f_20900_ = strafe;

                    this.botanist.m_21391_(target, 30.0F, 30.0F);
                }
            }

            // Runs after every movement branch, including the chase and spell branches, whenever
            // distance is 3 to 12 and the target is visible. The cooldown becomes 20 +
            // nextInt(15), so 20 to 34 calls. performSkill may still cast nothing if its own
            // cooldown is running.
            if (this.attackCooldown <= 0) {
                if (distance >= MIN_DISTANCE && distance <= MAX_DISTANCE && canSee) {
                    this.botanist.performSkill();
                    this.attackCooldown = ATTACK_COOLDOWN_BASE + this.botanist.m_217043_().m_188503_(ATTACK_COOLDOWN_VARIATION);
                } else {
                    this.attackCooldown = 5;
                }
            }
        }
    }

    /**
     * performSkill refuses to cast once the death handler has set isDying.
     */
    private boolean isDying = false;
    private boolean isRemoving = false;

    /**
     * One random draw picks both the title skill and the universal skill, so the two are linked.
     * For example, with SAMSARA and a draw of 0.35, wither_light is cast and then vine_weave. The
     * later triggerAnim leaves currentAnimation at "vine_weave".
     */
    public void performSkill() {
        if (this.skillCooldown > 0) return;

        if (!this.m_6084_() || this.isDying || this.isRemoving) {
            return;
        }

        float random = this.f_19796_.m_188501_();

        // Finality mode uses its own table and ignores currentTitle.
        if (this.isFinalityMode) {
            performFinalitySkill(random);
        } else {
            switch (this.currentTitle) {
                case SAMSARA:
                    performSamsaraSkill(random);
                    break;
                case GLUTTONY:
                    performGluttonySkill(random);
                    break;
                case INTOXICATION:
                    performIntoxicationSkill(random);
                    break;
                default:
                    break;
            }
        }
        // Draws below 0.3 add plant call and draws from 0.3 up to 0.5 add vine weave. Draws of 0.5
        // or more add nothing from the universal skills.
        if (random < 0.3f) {
            universalSkills.castPlantCall();
            this.triggerAnim("spell", "plant_call");
        } else if (random < 0.5f) {
            universalSkills.castVineWeave();
            this.triggerAnim("spell", "vine_weave");
        }
        // The cooldown is set even when nothing was cast. For example, SAMSARA with a draw of 0.95
        // at health above 30% casts nothing and still waits 20 calls.
        this.skillCooldown = 20;
    }

    /**
     * The draw splits 40/30/20%. The top 10% casts the ultimate only below 30% health, for example
     * below 110.7 when the maximum is 369; otherwise it does nothing.
     */
    private void performSamsaraSkill(float random) {
        if (random < 0.4f) {
            samsaraSkills.castPrimary();
            this.triggerAnim("spell", "wither_light");
        } else if (random < 0.7f) {
            samsaraSkills.castSecondary();
            this.triggerAnim("spell", "despair_reap");
        } else if (random < 0.9f) {
            samsaraSkills.castSurvival();
            this.triggerAnim("spell", "revive_drain");
        } else if (this.m_21223_() / this.m_21233_() < 0.3f) {
            samsaraSkills.castUltimate();
            this.triggerAnim("spell", "extinction");
        }
    }

    /**
     * Same 40/30/20/10 split as Samsara. The glory ultimate also needs health below 30% of
     * maximum.
     */
    private void performGluttonySkill(float random) {
        if (random < 0.4f) {
            gluttonySkills.castPrimary();
            this.triggerAnim("spell", "gluttony_feast");
        } else if (random < 0.7f) {
            gluttonySkills.castSecondary();
            this.triggerAnim("spell", "venom_downpour");
        } else if (random < 0.9f) {
            gluttonySkills.castSurvival();
            this.triggerAnim("spell", "life_drain");
        } else if (this.m_21223_() / this.m_21233_() < 0.3f) {
            gluttonySkills.castUltimate();
            this.triggerAnim("spell", "glory_drain");
        }
    }

    /**
     * Same split again. The ultimate only fires below 30% health, and otherwise the top 10% casts
     * nothing from this pool.
     */
    private void performIntoxicationSkill(float random) {
        if (random < 0.4f) {
            intoxicationSkills.castPrimary();
            this.triggerAnim("spell", "judgement");
        } else if (random < 0.7f) {
            intoxicationSkills.castSecondary();
            this.triggerAnim("spell", "death_addiction");
        } else if (random < 0.9f) {
            intoxicationSkills.castSurvival();
            this.triggerAnim("spell", "physiological_removal");
        } else {
            float hpPercent = this.m_21223_() / this.m_21233_();
            if (hpPercent < 0.3f) {
                intoxicationSkills.castUltimate();
                this.triggerAnim("spell", "life_death_illusion");
            }
        }
    }

    /**
     * Bands run from 0.10 down to about 0.05 wide. The draws 0.10 to 0.27 cast the three title
     * ultimates, and 0.97 up to 0.999 casts chaos finale at any health. At 0.999 or above, chaos
     * finale needs health at or below 5% of maximum, which is 18.45 of 369.
     */
    private void performFinalitySkill(float random) {
        if (random < 0.10f) {
            samsaraSkills.castUltimate();
            this.triggerAnim("spell", "extinction");
        } else if (random < 0.18f) {
            gluttonySkills.castUltimate();
            this.triggerAnim("spell", "glory_drain");
        } else if (random < 0.27f) {
            intoxicationSkills.castUltimate();
            this.triggerAnim("spell", "life_death_illusion");
        } else if (random < 0.36f) {
            samsaraSkills.castPrimary();
            this.triggerAnim("spell", "wither_light");
        } else if (random < 0.45f) {
            gluttonySkills.castPrimary();
            this.triggerAnim("spell", "gluttony_feast");
        } else if (random < 0.53f) {
            samsaraSkills.castSecondary();
            this.triggerAnim("spell", "despair_reap");
        } else if (random < 0.62f) {
            samsaraSkills.castSurvival();
            this.triggerAnim("spell", "revive_drain");
        } else if (random < 0.70f) {
            gluttonySkills.castSecondary();
            this.triggerAnim("spell", "venom_downpour");
        } else if (random < 0.78f) {
            gluttonySkills.castSurvival();
            this.triggerAnim("spell", "life_drain");
        } else if (random < 0.83f) {
            intoxicationSkills.castPrimary();
            this.triggerAnim("spell", "judgement");
        } else if (random < 0.90f) {
            intoxicationSkills.castSecondary();
            this.triggerAnim("spell", "death_addiction");
        } else if (random < 0.97f) {
            intoxicationSkills.castSurvival();
            this.triggerAnim("spell", "physiological_removal");
        } else if (random < 0.999f) {
            finalitySkills.castUltimate();
            this.triggerAnim("spell", "chaos_finale");
        } else if (this.m_21223_() <= this.m_21233_() * 0.05){
            finalitySkills.castUltimate();
            this.triggerAnim("spell", "chaos_finale");
        }
        // Applies to any draw below 0.25, on top of the band's cast. For example, 0.05 casts
        // extinction and judgement, and 0.2 casts the intoxication ultimate and then judgement.
        if (random < 0.25){
            intoxicationSkills.castPrimary();
            this.triggerAnim("spell", "judgement");
        }
    }

    /**
     * Forwards card choices to the intoxication skills. Nothing happens if those skills do not
     * exist yet.
     */
    public void onCardSelected(CardEntity card, CardEntity.CardType type) {
        if (this.intoxicationSkills != null) {
            this.intoxicationSkills.onCardSelected(card, type);
        }
    }

    public void onCardNotChosen() {
        if (this.intoxicationSkills != null) {
            this.intoxicationSkills.onCardNotChosen();
        }
    }

    public Title getCurrentTitle() { return currentTitle; }
    public boolean isFinalityMode() { return isFinalityMode; }

    public SamsaraSkills getSamsaraSkills() { return samsaraSkills; }
    public GluttonySkills getGluttonySkills() { return gluttonySkills; }
    public IntoxicationSkills getIntoxicationSkills() { return intoxicationSkills; }
    public FinalitySkills getFinalitySkills() { return finalitySkills; }
    public UniversalSkills getUniversalSkills() { return universalSkills; }
    /**
     * The "idle" controller blends over 5 ticks. Because the moving check comes first, moving
     * while a spell name is set overwrites currentAnimation with "walk", which makes
     * isPerformingSpellAnimation false on that side.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "idle", 5, state -> {
            if (state.isMoving()) {
                currentAnimation = "walk";
                return state.setAndContinue(RawAnimation.begin().thenLoop("walk"));
            }

            // While a spell name is set and the entity is not moving, this controller stops and
            // leaves the pose to the spell controller.
            if (isPerformingSpellAnimation()) {
                return PlayState.STOP;
            }

            currentAnimation = "idle";
            return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));

        // The handler always returns STOP, so this controller plays only animations started
        // through triggerAnim. Each name passed to triggerAnim with "spell" must be registered
        // here to play.
        controllers.add(new AnimationController<>(this, "spell", 0, state -> {
                    return PlayState.STOP;
                })
                .triggerableAnim("wither_light", RawAnimation.begin().thenPlay("wither_light"))
                .triggerableAnim("despair_reap", RawAnimation.begin().thenPlay("despair_reap"))
                .triggerableAnim("revive_drain", RawAnimation.begin().thenPlay("revive_drain"))
                .triggerableAnim("extinction", RawAnimation.begin().thenPlay("extinction"))
                .triggerableAnim("glory_drain", RawAnimation.begin().thenPlay("glory_drain"))
                .triggerableAnim("gluttony_feast", RawAnimation.begin().thenPlay("gluttony_feast"))
                .triggerableAnim("venom_downpour", RawAnimation.begin().thenPlay("venom_downpour"))
                .triggerableAnim("life_drain", RawAnimation.begin().thenPlay("life_drain"))
                .triggerableAnim("judgement", RawAnimation.begin().thenPlay("judgement"))
                .triggerableAnim("death_addiction", RawAnimation.begin().thenPlay("death_addiction"))
                .triggerableAnim("physiological_removal", RawAnimation.begin().thenPlay("physiological_removal"))
                .triggerableAnim("life_death_illusion", RawAnimation.begin().thenPlay("life_death_illusion"))
                .triggerableAnim("chaos_finale", RawAnimation.begin().thenPlay("chaos_finale"))
                .triggerableAnim("plant_call", RawAnimation.begin().thenPlay("plant_call"))
                .triggerableAnim("vine_weave", RawAnimation.begin().thenPlay("vine_weave"))
                .triggerableAnim("telekinesis", RawAnimation.begin().thenPlay("telekinesis"))
        );
    }

    public String getCurrentAnimation() {
        return currentAnimation;
    }

    public void setCurrentAnimation(String anim) {
        this.currentAnimation = anim;
    }

    /**
     * Besides starting the GeckoLib animation, this marks the entity as casting, restarts the
     * timeout and sets the synced flag. On the server it also broadcasts entity event 4. Receivers
     * handle that event in m_7822_ by clearing the casting state and the animation name.
     */
    @Override
    public void triggerAnim(String controllerName, String animName) {
        GeoEntity.super.triggerAnim(controllerName, animName);
        this.currentAnimation = animName;
        this.isCasting = true;
        this.castingTimeout = 0;
        this.f_19804_.m_135381_(DATA_CASTING, true);
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte) 4);
        }
    }

    /**
     * m_33737_ returns NONE in this class, so the answer comes from the animation name.
     * "plant_call" counts as a spell in progress, while "idle", "walk", null or empty do not.
     */
    public boolean isPerformingSpellAnimation() {
        if (this.m_33737_() != IllagerSpell.NONE) {
            return true;
        }
        String anim = this.getCurrentAnimation();
        return anim != null && !anim.isEmpty() && !"idle".equals(anim) && !"walk".equals(anim);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /**
     * Event id 4 resets the casting state and the animation name, and the id is still passed on to
     * super.
     */
    @Override
    public void m_7822_(byte id) {
        if (id == 4) {
            this.isCasting = false;
            this.currentAnimation = "idle";
            this.f_19804_.m_135381_(DATA_CASTING, false);
        }
        super.m_7822_(id);
    }
    /**
     * Reads the skill's returning field directly, while isReturning below goes through the skill's
     * method.
     */
    public boolean Returnandshouldhurt(){
        return this.finalitySkills != null && finalitySkills.returning;
    }
    /**
     * Checks run in order and the first match decides. They are: own summons are refused; creative
     * server players and m_269341_ pass straight to super; then the invulnerability window, the
     * returning state, the post-hit window, the finality reduction, the area-cloud filter, the
     * clamp, title immunities, and finally heals, reflection and skill callbacks.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Own summons never damage the botanist
        if (source.m_7639_() instanceof PiranhaEntity) {
            return false;
        } else if (source.m_7639_() instanceof LeaveGolemEntity) {
            return false;
        } else if (source.m_7639_() instanceof GinkgoKillerEntity){
            return false;
        }else if (source.m_7639_() instanceof DoveTreeFighterEntity) {
            return false;
        }else if (source.m_7639_() instanceof SeaRealmAlgaeEntity) {
            return false;
        }else if (source.m_7639_() instanceof SnowRabbitEntity) {
            return false;
        }else if (source.m_7639_() instanceof ServerPlayer && ((ServerPlayer) source.m_7639_()).m_7500_()) {
            // A server player for whom m_7500_ is true skips every later step, including the
            // windows, clamp, heals and callbacks, and deals the full amount.
            return super.m_6469_(source, amount);
        } else if (source == m_269291_().m_269341_()) {
            return super.m_6469_(source, amount);
        }
        // During the window only amounts of 369369380 or more get past this check.
        if (this.invulnerableTicks > 0 && amount < 369369380) {
            return false;
        }
        // While the finality skills report returning, every hit that reaches this point is
        // refused.
        if (this.Returnandshouldhurt()) {
            if (source == m_269291_().m_269341_()) {
                return super.m_6469_(source, amount);
            }
            return false;
        }
        // Refused hits during this window play a sound at volume 0.5 and pitch 1.2 on the server.
        if (this.postHitInvulnTicks > 0) {
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_5594_(null, this.m_20183_(), net.minecraft.sounds.SoundEvents.f_12346_, net.minecraft.sounds.SoundSource.HOSTILE, 0.5f, 1.2f);
            }
            return false;
        }
        // This branch returns directly, so a 40 hit becomes 30. It sets no invulnerability
        // windows, gives no heals or reflection, and makes no onHurt callbacks.
        if (this.isFinalityMode && !source.m_269533_(DamageTypeTags.f_268549_) && !source.m_269533_(DamageTypeTags.f_268581_) && source != m_269291_().m_269251_() && source != m_269291_().m_269341_() && source != m_269291_().m_269341_()) {
            float reducedAmount = (float) (amount * 0.75);
            return super.m_6469_(source, reducedAmount);
        }
        // Only the m_269425_ source is filtered here, and only when its direct entity is an area
        // effect cloud.
        if (source == m_269291_().m_269425_() && (source.m_7640_() instanceof AreaEffectCloud)) {
            return false;
        }
        // Amounts between 15 and 369369380 are clamped, so a 40 hit lands as 15 and is recorded as
        // 15 in the heals and reflection below. The finality branch above has already returned on the unclamped
        // amount, so 40 there becomes 30.
        if (amount > 15f && amount < 369369380) {
            amount = 15f;
        }
        // These are the same sources m_6673_ reports as immune under the FINALITY title.
        if (this.currentTitle == Title.FINALITY) {
            if (source.m_269533_(DamageTypeTags.f_268745_)
                    || source.m_269533_(DamageTypeTags.f_268415_)
                    || source.m_269533_(DamageTypeTags.f_268524_)
                    || source == m_269291_().m_269425_()) {
                return false;
            }
        }
        // The windows are set only when super reports the hit landed, so refused hits never extend
        // them.
        boolean hurt = super.m_6469_(source, amount);
        if (hurt) {
            this.postHitInvulnTicks = POST_HIT_INVULN_DURATION;
            this.invulnerableTicks = INVULN_DURATION;
            // With any summon within 30 blocks the entity heals half the clamped amount, and the
            // FINALITY title adds a quarter. For a 15 hit that is 7.5 plus 3.75, for 11.25 in
            // total.
            if (this.hasSummons()) {
                this.m_5634_(amount * 0.5f);
            }
            if (this.currentTitle == Title.FINALITY){
                this.m_5634_(amount * 0.25f);
            }
            // Reflect half the damage while an ultimate is being cast
            if (this.isCastingUltimate() && source.m_7639_() != null) {
                // A player attacker is hit with a source built from that player through m_269075_;
                // any other attacker gets one built from this entity through m_269333_. A 15 hit
                // reflects 7.5 and spawns 15 particles at the attacker's mid-height.
                Entity attacker = source.m_7639_();
                DamageSource reflectSource;
                if (attacker instanceof Player) {
                    reflectSource = m_269291_().m_269075_((Player) attacker);
                } else {
                    reflectSource = m_269291_().m_269333_(this);
                }
                attacker.m_6469_(reflectSource, amount * 0.5f);
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123808_,
                            attacker.m_20185_(),
                            attacker.m_20186_() + attacker.m_20206_() / 2.0F,
                            attacker.m_20189_(), 15, 0.3D, 0.3D, 0.3D, 0.1D);
                }
            }
            // The skills receive the clamped amount, not the original one.
            if (this.intoxicationSkills != null) {
                this.intoxicationSkills.onHurt(source, amount);
            }
            if (this.samsaraSkills != null) {
                this.samsaraSkills.onHurt(source, amount);
            }
        }
        return hurt;
    }
    public boolean isReturning() {
        return this.finalitySkills != null && finalitySkills.isReturning();
    }
    /**
     * While returning, the entity is immune to everything except m_269341_. The two tags and
     * m_269251_ are always immune, the FINALITY title adds four more sources, and everything else
     * falls back to super.
     */
    @Override
    public boolean m_6673_(DamageSource source) {
        if (this.isReturning() && source != m_269291_().m_269341_()) {
            return true;
        }
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268549_) ||
                source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268581_) ||
                source == m_269291_().m_269251_()) {
            return true;
        }
        if (this.currentTitle == Title.FINALITY) {
            if (source.m_269533_(DamageTypeTags.f_268745_)
                    || source.m_269533_(DamageTypeTags.f_268415_)
                    || source.m_269533_(DamageTypeTags.f_268524_)
                    || source == m_269291_().m_269425_()) {
                return true;
            }
        }

        return super.m_6673_(source);
    }
    /**
     * The client side always returns false, so the heal depends on the server's view of the world.
     * The six summon classes here must match the damage filter, the allied check and
     * syncSummonsTarget; a new summon type needs all four lists.
     */
    private boolean hasSummons() {
        if (this.m_9236_().f_46443_) {
            return false;
        }

        // The box grows the bounding box by 30 in every direction, not a spherical radius.
        AABB box = this.m_20191_().m_82400_(30.0);
        List<Entity> summons = this.m_9236_().m_6443_(
                Entity.class,
                box,
                entity -> {
                    if (entity == this) return false;
                    if (!entity.m_6084_()) return false;
                    return entity instanceof PiranhaEntity ||
                            entity instanceof LeaveGolemEntity ||
                            entity instanceof GinkgoKillerEntity ||
                            entity instanceof DoveTreeFighterEntity ||
                            entity instanceof SeaRealmAlgaeEntity ||
                            entity instanceof SnowRabbitEntity;
                }
        );
        return !summons.isEmpty();
    }
    /**
     * True if any of the four skill objects reports its ultimate in progress. It gates damage
     * reflection in the damage handler.
     */
    private boolean isCastingUltimate() {
        boolean samsaraUltimate = this.samsaraSkills != null && this.samsaraSkills.isCastingExtinction();
        boolean gluttonyUltimate = this.gluttonySkills != null && this.gluttonySkills.isCastingGlory();
        boolean intoxicationUltimate = this.intoxicationSkills != null && this.intoxicationSkills.isCastingCards();
        boolean finalityUltimate = this.finalitySkills != null && this.finalitySkills.isCastingChaos();

        return samsaraUltimate || gluttonyUltimate || intoxicationUltimate || finalityUltimate;
    }
    /**
     * Server only, and only with a current target. Every living summon-class Mob within 72 blocks
     * is pointed at that target, with no ownership check, so summons near another botanist are
     * retargeted too.
     */
    public void syncSummonsTarget() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target == null) {
            return;
        }

        AABB box = this.m_20191_().m_82400_(72.0);
        List<Entity> summons = this.m_9236_().m_6443_(
                Entity.class,
                box,
                entity -> {
                    if (!entity.m_6084_()) return false;
                    return entity instanceof PiranhaEntity ||
                            entity instanceof LeaveGolemEntity ||
                            entity instanceof GinkgoKillerEntity ||
                            entity instanceof DoveTreeFighterEntity ||
                            entity instanceof SeaRealmAlgaeEntity ||
                            entity instanceof SnowRabbitEntity;
                }
        );

        for (Entity summon : summons) {
            if (summon instanceof Mob mob) {
                // Particles appear only when the target actually changes, so summons already on
                // the target are left alone.
                if (mob.m_5448_() == null || mob.m_5448_() != target) {
                    mob.m_6710_(target);
                    if (this.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123748_,
                                mob.m_20185_(),
                                mob.m_20186_() + mob.m_20206_() / 2.0F,
                                mob.m_20189_(), 5, 0.2D, 0.2D, 0.2D, 0.05D);
                    }
                }
            }
        }
    }

    /**
     * Order matters: the counters and casting timeout update first, then telekinesis may trigger
     * an animation, then the skills tick, the boss bar refreshes, and summons are retargeted.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();

        if (this.invulnerableTicks > 0) {
            this.invulnerableTicks--;
        }
        if (this.postHitInvulnTicks > 0) {
            this.postHitInvulnTicks--;
        }
        if (this.skillCooldown > 0) {
            this.skillCooldown--;
        }
        // Example: after a spell triggers, 35 calls keep it and the 36th resets the animation to
        // idle. Calls without a spell keep the counter at 0.
        if (isPerformingSpellAnimation()) {
            this.castingTimeout++;

            if (this.castingTimeout > MAX_CASTING_TICKS) {
                this.isCasting = false;
                this.currentAnimation = "idle";
                this.f_19804_.m_135381_(DATA_CASTING, false);
                this.castingTimeout = 0;
            }
        } else {
            this.castingTimeout = 0;
        }

        // Each telekinesis cast goes through triggerAnim, so it also starts the casting timeout.
        if (this.isFinalityMode) {
            telekinesisTimer++;
            if (telekinesisTimer >= TELEKINESIS_INTERVAL) {
                telekinesisTimer = 0;
                if (finalitySkills != null) {
                    finalitySkills.castTelekinesis();
                    this.triggerAnim("spell", "telekinesis");
                }
            }
        }

        if (samsaraSkills != null) samsaraSkills.tick();
        if (gluttonySkills != null) gluttonySkills.tick();
        if (intoxicationSkills != null) intoxicationSkills.tick();
        if (finalitySkills != null) finalitySkills.tick();
        if (universalSkills != null) universalSkills.tick();

        // Float division. 184.5 health of 369 shows a bar at 0.5.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        // Retargeting runs when f_19797_ is a multiple of 20 and a target exists.
        if (this.f_19797_ % 20 == 0 && this.m_5448_() != null) {
            syncSummonsTarget();
        }
    }

    /**
     * Under the FINALITY title, onDeath runs first. If health is above 0 afterwards, the entity
     * plays chaos_finale and returns, skipping shutdown, super and raid handling, so the death
     * does not happen.
     */
    @Override
    public void m_6667_(@NotNull DamageSource source) {
        if (finalitySkills != null && currentTitle == Title.FINALITY) {
            finalitySkills.onDeath();
            if (this.m_21223_() > 0) {
                this.triggerAnim("spell", "chaos_finale");
                return;
            }
        }
        // Cards are ended before isDying is set and before the skill objects shut down.
        if (this.intoxicationSkills != null) {
            this.intoxicationSkills.forceEndCards();
        }
        this.isDying = true;

        if (this.intoxicationSkills != null) {
            this.intoxicationSkills.forceShutdown();
        }
        if (this.samsaraSkills != null) {
            this.samsaraSkills.forceShutdown();
        }
        if (this.gluttonySkills != null) {
            this.gluttonySkills.forceShutdown();
        }
        if (this.finalitySkills != null) {
            this.finalitySkills.forceShutdown();
        }

        this.triggerAnim("death", "death");

        // The raid is read before super runs and reported to m_37740_ afterwards.
        Raid raid = this.m_37885_();
        super.m_6667_(source);

        if (raid != null) {
            raid.m_37740_(this, true);
        }
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // One chance in a thousand, on the server only, to grow nearby plants on death.
            if (this.f_19796_.m_188501_() < 0.001f) {
                this.blessNearbyPlants(serverLevel);
            }
        }
    }
    /**
     * On top of super's drops there is a 99% chance of 8 life magic items. The count is fixed and
     * does not use lootingMultiplier.
     */
    @Override
    protected void m_7472_(@NotNull DamageSource source, int lootingMultiplier, boolean recentlyHit) {
        super.m_7472_(source, lootingMultiplier, recentlyHit);
        if (this.f_19796_.m_188501_() < 0.99F) {
            ItemStack lifeMagic = new ItemStack(IllageArt.lifemagic.get(), 8);
            this.m_19983_(lifeMagic);
        }
    }
    /**
     * Adds the player to the boss bar and renames it each time. Finality mode uses a plain key,
     * while other titles use a key that takes the botanist name as an argument.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
        if (this.isFinalityMode) {
            String bossKey = "entity.illageart.botanist.bossbar.finality";
            this.bossEvent.m_6456_(Component.m_237115_(bossKey));
        } else {
            String bossKey = "entity.illageart.botanist.bossbar." + this.currentTitle.getSerializedName();
            this.bossEvent.m_6456_(Component.m_237110_(bossKey, new Object[]{Component.m_237115_("entity.illageart.botanist")}));
        }
    }
    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    protected SoundEvent m_7894_() {
        return SoundEvents.f_11862_;
    }

    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }

    /**
     * IsFinalityMode is written here, but the load recomputes the flag from the title instead of
     * reading it back.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128359_("CurrentTitle", this.currentTitle.getSerializedName());
        compound.m_128379_("IsFinalityMode", this.isFinalityMode);
        compound.m_128405_("TelekinesisTimer", this.telekinesisTimer);
    }

    /**
     * Missing keys leave the constructor defaults in place, which are SAMSARA and a timer of 0.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128441_("CurrentTitle")) {
            this.currentTitle = Title.byName(compound.m_128461_("CurrentTitle"));
            this.isFinalityMode = this.currentTitle == Title.FINALITY;
        }
        if (compound.m_128441_("TelekinesisTimer")) {
            this.telekinesisTimer = compound.m_128451_("TelekinesisTimer");
        }
    }

    /**
     * The six summon classes count as allies; players and iron golems never do. Anything else
     * defers to super.
     */
    @Override
    public boolean m_7307_(Entity target) {
        if (target instanceof PiranhaEntity) {
            return true;
        } else if (target instanceof LeaveGolemEntity) {
            return true;
        } else if (target instanceof GinkgoKillerEntity){
            return true;
        }else if (target instanceof DoveTreeFighterEntity) {
            return true;
        }else if (target instanceof SeaRealmAlgaeEntity) {
            return true;
        }else if (target instanceof SnowRabbitEntity) {
            return true;
        }else if (target instanceof Player) {
            return false;
        } else if (target instanceof net.minecraft.world.entity.animal.IronGolem) {
            return false;
        }
        return super.m_7307_(target);
    }
    public void m_7895_(int wave, boolean unused) {
    }
    /**
     * Returning NONE here makes isPerformingSpellAnimation depend only on the animation name.
     */
    protected IllagerSpell m_33737_() {
        return IllagerSpell.NONE;
    }

    /**
     * Returns false for every distance.
     */
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Delegates to the universal skills and does nothing if they are not built.
     */
    public void summonRandomPlant(double x, double y, double z) {
        if (universalSkills != null) {
            universalSkills.summonRandomPlant(x, y, z);
        }
    }

    /**
     * For the four listed spawn types, a forced title wins; otherwise a draw below 0.2 (for
     * example 0.15) gives FINALITY, and the rest pick SAMSARA, GLUTTONY or INTOXICATION with about
     * 26.7% each. Other spawn types keep the current title. Health is then filled and a visible
     * custom name is set from the title.
     */
    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag tag) {
        if (spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.SPAWNER ||
                spawnType == MobSpawnType.STRUCTURE || spawnType == MobSpawnType.COMMAND) {
            if (forcedTitle != null) {
                this.currentTitle = forcedTitle;
                this.isFinalityMode = (forcedTitle == Title.FINALITY);
            } else if (this.f_19796_.m_188501_() < 0.2F) {
                this.currentTitle = Title.FINALITY;
                this.isFinalityMode = true;
            } else {
                Title[] normalTitles = {Title.SAMSARA, Title.GLUTTONY, Title.INTOXICATION};
                this.currentTitle = normalTitles[this.f_19796_.m_188503_(normalTitles.length)];
                this.isFinalityMode = false;
            }
        }

        this.m_21153_(this.m_21233_());
        String translationKey;
        if (this.isFinalityMode) {
            translationKey = "entity.illageart.botanist.finality";
        } else {
            translationKey = "entity.illageart.botanist." + this.currentTitle.getSerializedName();
        }
        this.m_6593_(Component.m_237115_(translationKey));
        this.m_20340_(true);
        return super.m_6518_(level, difficulty, spawnType, spawnGroupData, tag);
    }

    /**
     * Spawn setup and setCurrentTitle both set a custom name. The title-based fallback therefore
     * only applies to a botanist that has neither.
     */
    @Override
    public Component m_5446_() {
        if (this.m_8077_()) {
            return this.m_7770_();
        }
        if (this.isFinalityMode) {
            return Component.m_237115_("entity.illageart.botanist.finality");
        }
        String key = "entity.illageart.botanist." + this.currentTitle.getSerializedName();
        return Component.m_237115_(key);
    }
    /**
     * Only effects in VANILLA_BUFFS reach super; any other effect is refused outright.
     */
    @Override
    public boolean m_7301_(MobEffectInstance effectInstance) {
        net.minecraft.world.effect.MobEffect effect = effectInstance.m_19544_();
        if (VANILLA_BUFFS.contains(effect)) {
            return super.m_7301_(effectInstance);
        }
        return false;
    }
    // Advances the growth of crops and nether wart around the botanist
    private void blessNearbyPlants(ServerLevel level) {
        BlockPos center = this.m_20183_();
        int radius = 16;
        boolean blessed = false;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = -4; y <= 4; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    Block block = state.m_60734_();
                    if (block instanceof CropBlock crop && state.m_61138_(CropBlock.f_52244_)) {
                        int age = state.m_61143_(CropBlock.f_52244_);
                        if (age > 0 && age < crop.m_7419_()) {
                            int newAge = Math.min(age + 1 + this.f_19796_.m_188503_(2), crop.m_7419_());
                            level.m_7731_(pos, state.m_61124_(CropBlock.f_52244_, newAge), 2);
                            spawnBlessParticles(level, pos);
                            blessed = true;
                        }
                    } else if (block instanceof NetherWartBlock) {
                        int age = state.m_61143_(NetherWartBlock.f_54967_);
                        if (age > 0 && age < 3) {
                            level.m_7731_(pos, state.m_61124_(NetherWartBlock.f_54967_, age + 1), 2);
                            spawnBlessParticles(level, pos);
                            blessed = true;
                        }
                    }
                }
            }
        }
        if (blessed) {
            level.m_5594_(null, this.m_20183_(), net.minecraft.sounds.SoundEvents.f_11693_, net.minecraft.sounds.SoundSource.HOSTILE, 0.2f, 1.6f);
        }
    }

    /**
     * Three particles of the first type at the block centre. There is also a one-in-three chance
     * of a single particle of the second type slightly higher.
     */
    private void spawnBlessParticles(ServerLevel level, BlockPos pos) {
        level.m_8767_(ParticleTypes.f_123748_,
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5,
                3, 0.2, 0.2, 0.2, 0.02);
        if (this.f_19796_.m_188503_(3) == 0) {
            level.m_8767_(ParticleTypes.f_276452_,
                    pos.m_123341_() + 0.5,
                    pos.m_123342_() + 0.8,
                    pos.m_123343_() + 0.5,
                    1, 0.1, 0.1, 0.1, 0.01);
        }
    }
    /**
     * Keeps isFinalityMode in step with the title. The boss bar is renamed only on the server, and
     * unlike the tracking hook it passes the name argument for the finality key too. The custom
     * name is updated on both sides.
     */
    public void setCurrentTitle(Title title) {
        this.currentTitle = title;
        this.isFinalityMode = (title == Title.FINALITY);
        if (!this.m_9236_().f_46443_) {
            String bossKey = this.isFinalityMode ? "entity.illageart.botanist.bossbar.finality" : "entity.illageart.botanist.bossbar." + title.getSerializedName();
            this.bossEvent.m_6456_(Component.m_237110_(bossKey, new Object[]{Component.m_237115_("entity.illageart.botanist")}));
        }
        String nameKey = this.isFinalityMode ? "entity.illageart.botanist.finality" : "entity.illageart.botanist." + title.getSerializedName();
        this.m_6593_(Component.m_237115_(nameKey));
        this.m_20340_(true);
    }
}
