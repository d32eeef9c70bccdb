/*
 * Implements a raid-capable boss illager with two forms: a grounded form that sits when a target
 * comes within 8 blocks in sight and rejects ordinary damage, and a flying form with no gravity.
 * The flying form is reached after a triggered explosion followed by a 40-tick countdown. m_8119_
 * drives everything each tick: cooldown countdowns, phantom-clone upkeep, healing, any running
 * skill, the 70-tick skill roll, teleport checks and hover steering. Skills are started by
 * checkAndCastSkill, advanced by their update methods while an isPerforming flag is set, and
 * closed by end methods that set their cooldowns. m_6469_ filters and scales incoming damage from
 * the same state, and m_7380_ and m_7378_ persist most of it.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.IllageArt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * State falls into three groups: the four synced accessors for the transform, sitting, countdown
 * and phantom flags; per-skill cooldown counters that updateCooldowns lowers; and per-skill
 * progress fields shared by the matching start, update and end methods.
 */
public class FloatingElderEntity extends AbstractIllager {

    // データ同期用フィールド
    private static final EntityDataAccessor<Boolean> DATA_IS_TRANSFORMED =
            SynchedEntityData.m_135353_(FloatingElderEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Each DATA_ accessor gets its default in m_8097_ and is read and written through f_19804_ by
     * the getter and setter pairs near the end of the class; m_7378_ also restores the first three
     * from saved tags.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_SITTING =
            SynchedEntityData.m_135353_(FloatingElderEntity.class, EntityDataSerializers.f_135035_);
    /**
     * m_8119_ lowers this by one per tick, starting from TRANSFORM_DURATION. While it is above
     * zero, m_6469_ treats the entity as invulnerable and shouldTransformFromDamage refuses; the
     * step that brings it to zero calls completeTransformation.
     */
    private static final EntityDataAccessor<Integer> DATA_TRANSFORM_TIMER =
            SynchedEntityData.m_135353_(FloatingElderEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Mirrors the plain hasPhantomClone field: createPhantomClone sets both to true and
     * endPhantomProtection sets both to false.
     */
    private static final EntityDataAccessor<Boolean> DATA_PHANTOM_EXISTS =
            SynchedEntityData.m_135353_(FloatingElderEntity.class, EntityDataSerializers.f_135035_);

    // 静的な再帰防止セット
    private static final Set<Integer> processingEntities = Collections.synchronizedSet(new HashSet<>());

    // 定数
    private static final float TRANSFORM_EXPLOSION_POWER = 4.0F;
    /**
     * Sitting lasts until sitTimer exceeds this, which is 101 ticks counted from startSitting. On
     * the next tick m_8119_ can start a new sit if the target is still within 8 blocks and
     * visible.
     */
    private static final int SIT_DURATION = 100;
    /**
     * Set by teleportToRaidCenter once it has moved the entity, and saved and loaded so the flag
     * survives a reload; the tick check in m_8119_ reads it before teleporting.
     */
    private boolean hasTeleportedToRaidCenter = false;
    /**
     * Length in ticks of the invulnerable countdown between triggerTransformation and
     * completeTransformation.
     */
    private static final int TRANSFORM_DURATION = 40;
    /**
     * Vertical offset above the target's Y, used both as the hover goal in m_8119_ and as the
     * desired point in checkAndTeleportIfNeeded; with a target at Y 64 the boss aims for Y 68.7.
     */
    private static final float FLYING_HEIGHT = 4.7F;
    private static final int FLY_UP_HEIGHT = 7;

    // タイマー
    private int sitTimer = 0;
    /**
     * FlyingMovementGoal resets this to 20 whenever it has reached zero, and m_8119_ lowers it by
     * one each tick.
     */
    private int attackCooldown = 0;
    private int soundTimer = 0;
    /**
     * Set to 40 after a successful teleport and lowered each tick. While it is positive,
     * checkAndTeleportIfNeeded returns at once, which matters because several paths call that
     * method within a single tick.
     */
    private int teleportCooldown = 0;  // テレポートのクールダウン
    /**
     * Counts ticks only while isPhantomProtected. Every 20 ticks it wraps to zero and grants 2
     * health if the boss is below maximum, and endPhantomProtection resets it so a new shield
     * starts a fresh count.
     */
    private int healTimer = 0;  // 回復間隔タイマー

    // 苦境の手
    private Vec3[] decayFangPath = new Vec3[8];

    // スキル用クールダウン
    private int soulCurseCooldown = 0;
    /**
     * Cooldowns are in ticks, and a skill joins the random pool in checkAndCastSkill only once its
     * counter is at or below zero. The end method of each multi-tick skill, or the one-shot skill
     * itself, reloads its counter from the matching constant.
     */
    private static final int SOUL_CURSE_COOLDOWN = 300;
    private int puppetControlCooldown = 0;
    private static final int PUPPET_CONTROL_COOLDOWN = 400;
    private int decayFangCooldown = 0;
    private static final int DECAY_FANG_COOLDOWN = 250;
    private int phantomCloneCooldown = 0;
    private static final int PHANTOM_CLONE_COOLDOWN = 500;

    // 70tickごとにチェック
    private static final int SKILL_CHECK_INTERVAL = 70;

    // 亡霊の首飛ばし用フィールド
    private double peakY = 0.0;  // 最高点の高さを保存
    /**
     * While any of the four isPerforming flags is set, m_8119_ runs that skill's update and
     * suspends both hover steering and the 70-tick skill roll, and m_6469_ cuts incoming damage to
     * a quarter.
     */
    private boolean isPerformingSoulCurse = false;  // 亡霊の首飛ばし中フラグ
    private boolean isPerformingDecayFang = false;  // 苦境の手中フラグ
    private int soulCursePhase = 0;  // 0:上昇, 1:停止&攻撃, 2:降下
    /**
     * Reset to zero on each phase change, so the 40-tick limits and the tick-15 shot in
     * updateSoulCurse are measured from the start of the current phase.
     */
    private int soulCursePhaseTimer = 0;  // フェーズタイマー
    /**
     * Ticks since startDecayFang. updateDecayFang ends the skill once this passes 200, and uses it
     * to time a turn every 28 ticks and a fang burst every 3.
     */
    private int decayFangTimer = 0;  // 苦境の手タイマー
    /**
     * Index of the last decayFangPath point steered toward; starts at 0, the start position, and
     * rises to 7.
     */
    private int decayFangTurnCount = 0;  // 方向転換カウント

    // 亡霊の分身
    private UUID phantomCloneUUID = null;  // 分身のUUID
    /**
     * Plain copy of the synced DATA_PHANTOM_EXISTS value. Both are changed together, and this
     * field is the one m_7380_ saves.
     */
    private boolean hasPhantomClone = false;  // 分身が存在するか
    /**
     * While this is true, m_6469_ rejects damage below its large threshold and does not retarget
     * attackers. FlyingMovementGoal cannot start, createPhantomClone refuses to run, and healTimer
     * counts toward its 2-health bonus.
     */
    private boolean isPhantomProtected = false;  // 分身による保護状態

    // 魂の刃用クールダウン
    private static final int SOUL_BLADE_COOLDOWN = 275;
    /**
     * Set by endSoulBlade after the single strike; isPerformingSoulBlade stays true only from
     * startSoulBlade until the next updateSoulBlade.
     */
    private int soulBladeCooldown = 0;
    private boolean isPerformingSoulBlade = false;

    // 火力雨用クールダウン
    private static final int FINAL_CLOUD_RAIN_COOLDOWN = 325;
    /**
     * Besides this cooldown, checkAndCastSkill also requires health at or below half the maximum
     * before the skill can be picked.
     */
    private int finalCloudRainCooldown = 0;
    private boolean isPerformingFinalCloudRain = false;

    // 最後の火力雨用フェーズ管理
    private int finalCloudRainPhase = 0; // 0:詠唱, 1:火球発射, 2:点滅&透明化, 3:着弾, 4:再出現
    /**
     * Ticks within the current final cloud rain phase. Phases 0 and 3 wait on it, while phases 1
     * and 2 time themselves with fireballLaunchTimer and vanishTimer.
     */
    private int finalCloudRainPhaseTimer = 0;
    /**
     * Fireballs launched in phase 1, kept so endFinalCloudRain can discard those still alive. The
     * list is not saved, so after a reload it starts empty.
     */
    private List<LargeFireball> spawnedFireballs = new ArrayList<>(); // 発射した火球
    private Vec3 targetCircleCenter = null; // 着地地点の中心

    /**
     * Ticks spent in phase 2 of final cloud rain; it drives the 5-tick visibility toggles and the
     * switch to phase 3 at 30 ticks.
     */
    private int vanishTimer = 0; // 透明化のタイマー

    // 火力雨の設定
    private static final int FINAL_RAIN_FIREBALL_COUNT = 10; // 発射する火球の数
    /**
     * Used for the ring the fireballs launch from around the boss and also as the half-width of
     * the damage box around targetCircleCenter.
     */
    private static final double FINAL_RAIN_CIRCLE_RADIUS = 6.5; // 展開する半径（6.5格）
    /**
     * Counts fireballs launched so far in phase 1, from 0 up to FINAL_RAIN_FIREBALL_COUNT; the
     * launch angle is derived from it.
     */
    private int fireballLaunchIndex = 0; // 現在発射した火球のインデックス
    private int fireballLaunchTimer = 0; // 発射間隔用タイマー
    /**
     * Reassigned to 5 when phase 0 ends, so changing this initializer alone does not alter the
     * launch spacing.
     */
    private int fireballLaunchDelay = 5; // 火球発射の間隔（5tick = 0.25秒）

    // BossBar用
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(),
            BossEvent.BossBarColor.BLUE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * Replaces the move control with a FlyingMoveControl built with 20 and true, which pairs with
     * the FlyingPathNavigation from m_6037_, and sets f_21364_ to 50.
     */
    public FloatingElderEntity(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.f_21364_ = 50;
    }

    // プレイヤーが近くにいる時BossBarを表示
    @Override
    public void m_6457_(ServerPlayer player) {
        // The super call runs first, then the same player is passed to bossEvent.m_6543_; m_6452_
        // below mirrors this with m_6539_.
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    // プレイヤーが離れた時BossBarを非表示
    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    // 音声
    public SoundEvent m_7930_() {
        return SoundEvents.f_12308_;
    }

    /**
     * Runs destroyPhantomClone first, while phantomCloneUUID still names the tracked clone. The
     * raid is fetched before bossEvent.m_7706_ and super run, and afterwards it is passed to
     * m_37740_ with true if one was found.
     */
    @Override
    public void m_6667_(DamageSource source) {
        destroyPhantomClone();

        Raid raid = this.m_37885_();
        bossEvent.m_7706_();
        super.m_6667_(source);

        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    /**
     * Follows the same raid order as m_6667_: read the raid, call bossEvent.m_7706_, run super,
     * then report to the raid. Unlike m_6667_, it does not call destroyPhantomClone.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        Raid raid = this.m_37885_();
        bossEvent.m_7706_();
        super.m_142687_(reason);

        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    /**
     * Movement goals go to f_21345_ and targeting goals to f_21346_, each with a priority number;
     * lower numbers take precedence when goals compete for the same flags.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // TransformGoal outranks FlyingMovementGoal and the look and stroll goals. Because it
        // claims MOVE and LOOK and keeps running until the transformed flag is set, it holds both
        // flags through the whole countdown.
        this.f_21345_.m_25352_(1, new TransformGoal());
        this.f_21345_.m_25352_(2, new FlyingMovementGoal());
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));

        // 復讐
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this).m_26044_());
        // The stroll goal uses speed 0.56. Among targeting goals, attackers come first at 0, then
        // players at 1, iron golems at 2, and villagers and wandering traders share 3.
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.56F));

        // プレイヤー攻撃（クリエイティブ・スペクテイターは m_6710_ で除外）
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));

        // 村人を攻撃対象に（優先度3）
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
                entity -> entity instanceof Villager));

        // 鉄ゴーレムも攻撃対象に（優先度2）
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));

        // 旅商人も攻撃対象に（優先度3）
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, WanderingTrader.class, true));
    }

    /**
     * Starts from Monster.m_33035_ and overrides seven attributes with the listed values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 185.0)
                .m_22268_(Attributes.f_22280_, 0.60)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22277_, 256.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    /**
     * A request to target a player for whom m_7500_ or m_5833_ is true returns before super, so
     * the previous target is kept rather than cleared; clearing such a target is left to the
     * checks in m_8119_. Null and every other entity pass through to super.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // クリエイティブやスペクテイターをそもそもターゲットにしない
        if (target instanceof Player) {
            Player player = (Player) target;
            if (player.m_7500_() || player.m_5833_()) {
                return;  // クリエイティブ・スペクテイターは絶対にターゲットにしない
            }
        }
        super.m_6710_(target);
    }

    /**
     * Registers the four synced values with their defaults. All of them start false or zero, so a
     * fresh entity is grounded, standing and has no clone.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_IS_TRANSFORMED, false);
        this.f_19804_.m_135372_(DATA_IS_SITTING, false);
        this.f_19804_.m_135372_(DATA_TRANSFORM_TIMER, 0);
        this.f_19804_.m_135372_(DATA_PHANTOM_EXISTS, false);
    }

    /**
     * Overridden with an empty body, so calls with any id and flag have no effect here.
     */
    public void m_7895_(int id, boolean enabled) {
    }

    /**
     * Sets the boss bar to current over maximum health before super runs; at 92.5 of 185 it shows
     * 0.5. It then validates the target, runs the state machine guarded by the level flag, and
     * finally applies hover steering.
     */
    @Override
    public void m_8119_() {
        // BossBar更新
        bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        super.m_8119_();

        // ★★★ Raidで生成された場合のみ、生成後少し経ってからレイド戦の中央へテレポート ★★★
        if (f_19797_ == 20 && this.m_19880_().contains("raid_spawned") && !hasTeleportedToRaidCenter) {
            // Fires only on the tick where f_19797_ equals 20, and only for entities carrying the
            // raid_spawned tag that have not yet teleported.
            teleportToRaidCenter();
        }

        // 定期的にターゲットの妥当性をチェック（20tickごと＝1秒ごと）
        if (f_19797_ % 20 == 0) {
            // Every 20 ticks the target is dropped if m_6084_ is false, if it is a player with
            // m_7500_ or m_5833_ true, or if it is an illager of this same entity type. The checks
            // form an else-if chain, so at most one of them fires.
            LivingEntity target = this.m_5448_();
            if (target != null) {
                // ターゲットが死んでいる
                if (!target.m_6084_()) {
                    this.m_6710_(null);
                }
                // クリエイティブ・スペクテイターチェック
                else if (target instanceof Player) {
                    Player player = (Player) target;
                    if (player.m_7500_() || player.m_5833_()) {
                        this.m_6710_(null);
                    }
                }
                // 同じイリジャーチェック
                else if (target instanceof AbstractIllager && target.m_6095_() == this.m_6095_()) {
                    this.m_6710_(null);
                }
            }
        }

        // 現在のターゲットが無効になったら即座に解除
        LivingEntity currentTarget = this.m_5448_();
        // The player check repeats every tick because a player's mode can change between the
        // 20-tick checks. currentTarget keeps the value read before this clearing, and the heal
        // check below uses that value.
        if (currentTarget instanceof Player) {
            Player player = (Player) currentTarget;
            if (player.m_7500_() || player.m_5833_()) {
                this.m_6710_(null);
            }
        }

        // Everything from here up to the hover steering runs only when the level's f_46443_ flag
        // is false; the hover block sits outside this guard.
        if (!this.m_9236_().f_46443_) {
            // クールダウン更新
            updateCooldowns();

            // 分身の状態を更新
            updatePhantomClone();

            // ★★★ ターゲットがいない時は回復 ★★★
            if (currentTarget == null || !currentTarget.m_6084_()) {
                // 毎tick 0.5回復
                float healing = 0.5f;
                (this).m_5634_(healing);
            }

            // 分身による保護時の追加回復
            if (isPhantomProtected) {
                // This stacks with the 0.5 heal given on each tick without a target. For example,
                // a shielded boss with no target below maximum gains 0.5 × 20 + 2 = 12 health per
                // 20 ticks.
                healTimer++;
                if (healTimer >= 20) {  // 20t = 1秒ごと
                    healTimer = 0;
                    float healAmount = 2.0f;  // 毎秒2回復
                    if (this.m_21223_() < this.m_21233_()) {
                        this.m_5634_(healAmount);
                        // 回復エフェクト
                        if (this.m_9236_() instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(ParticleTypes.f_123750_,
                                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                                    3, 0.3, 0.3, 0.3, 0.02);
                        }
                    }
                }
            }

            // スキル実行中の処理
            if (isPerformingSoulCurse) {
                // Soul curse runs its own teleport check inside updateSoulCurse, and the other
                // three call checkAndTeleportIfNeeded just before their update. After a successful
                // teleport, teleportCooldown makes any repeat call in the same tick return early.
                updateSoulCurse();
            }
            if (isPerformingDecayFang) {
                checkAndTeleportIfNeeded();
                updateDecayFang();
            }
            if (isPerformingSoulBlade) {
                checkAndTeleportIfNeeded();
                updateSoulBlade();
            }
            if (isPerformingFinalCloudRain) {
                checkAndTeleportIfNeeded();
                updateFinalCloudRain();
            }

            // 浮遊中のスキル発動チェック（70tickごと）
            if (isTransformed() && this.m_5448_() != null && !isPerformingSoulCurse && !isPerformingDecayFang && !isPerformingSoulBlade && !isPerformingFinalCloudRain) {
                // The roll is gated on f_19797_ being a multiple of 70, not on time since
                // transforming, so the first roll can come up to 69 ticks after
                // completeTransformation. If a skill is still running on a multiple of 70, that
                // chance is skipped until the next one.
                if (f_19797_ % SKILL_CHECK_INTERVAL == 0) {
                    checkAndCastSkill();
                }
            }

            // These two counters are lowered here rather than in updateCooldowns; both stop at
            // zero.
            if (attackCooldown > 0) attackCooldown--;
            if (teleportCooldown > 0) teleportCooldown--;

            // 着地中（地上）のターゲット検知で着座開始
            if (!isTransformed() && !isSitting() && this.m_5448_() != null) {
                // Sitting starts when the target is within 8 blocks, since the squared-distance
                // limit is 64 (a target 6 blocks away gives 36), and m_142582_ confirms sight.
                LivingEntity target = this.m_5448_();
                double distanceSqr = this.m_20280_(target);

                // ターゲットが8ブロック以内にいて、直接視認できる場合のみ発動
                if (distanceSqr <= 64.0 && this.m_142582_(target)) {
                    startSitting();
                }
            }

            // 着地/座っている状態の処理
            if (isSitting()) {
                // sitTimer runs from 0 to 101 and resets when the boss stands up. soundTimer plays
                // its sound every 10 ticks while seated and is not reset on standing, so the first
                // sound of the next sit may come sooner.
                sitTimer++;
                if (sitTimer > SIT_DURATION) {
                    setSitting(false);
                    sitTimer = 0;
                }
                soundTimer++;
                if (soundTimer >= 10) {
                    this.m_5496_(SoundEvents.f_12552_, 1.0F, 0.5F);
                    soundTimer = 0;
                }
            }

            // The countdown runs only while positive and calls completeTransformation on the step
            // that reaches zero. The isTransformed guard stops that call for an entity already
            // transformed, such as one loaded with a leftover timer.
            if (this.getTransformTimer() > 0) {
                this.setTransformTimer(this.getTransformTimer() - 1);
                if (this.getTransformTimer() == 0 && !isTransformed()) {
                    completeTransformation();
                }
            }

            // ★★★ 毎tick チェック（移動時も含む）★★★
            if (isTransformed() && this.m_5448_() != null) {
                // Runs the teleport check every tick while flying with a target, including while
                // skills run, so this is often the second or third call in a tick;
                // teleportCooldown limits the moves this method makes to one per 40 ticks.
                checkAndTeleportIfNeeded();
            }
        }

        // 浮遊中の処理（スキル発動中以外）
        if (isTransformed() && this.m_5448_() != null && !isPerformingSoulCurse && !isPerformingDecayFang && !isPerformingSoulBlade && !isPerformingFinalCloudRain) {
            // Hover steering acts only when the boss is more than 1 block from targetY; inside
            // that band it leaves the current motion untouched. For example, a target at Y 64
            // gives targetY 68.7: at Y 66 the gap is 2.7 and vertical speed becomes 0.2 upward,
            // while above 69.7 it becomes 0.1 downward.
            LivingEntity target = this.m_5448_();
            if (target != null && target.m_6084_()) {
                this.m_21563_().m_24960_(target, 30.0F, 30.0F);
                double currentY = this.m_20186_();
                double targetY = target.m_20186_() + FLYING_HEIGHT;
                if (Math.abs(currentY - targetY) > 1.0) {
                    Vec3 motion = this.m_20184_();
                    double yMotion = 0.0;
                    if (currentY < targetY - 1.0) {
                        yMotion = 0.2;
                    } else if (currentY > targetY + 1.0) {
                        yMotion = -0.1;
                    }
                    double dx = target.m_20185_() - this.m_20185_();
                    double dz = target.m_20189_() - this.m_20189_();
                    double horizontalDist = Math.sqrt(dx * dx + dz * dz);
                    // Horizontal speed is the direction to the target scaled to 0.5, so dx 6 and
                    // dz 8 give a distance of 10 and speeds of 0.3 and 0.4. Within 3 blocks,
                    // horizontal motion is zeroed so the boss hangs over the target.
                    if (horizontalDist > 3.0) {
                        double speed = 0.5;
                        this.m_20334_(
                                dx / horizontalDist * speed,
                                yMotion,
                                dz / horizontalDist * speed
                        );
                    } else {
                        this.m_20334_(0, yMotion, 0);
                    }
                }
            }
        }
    }

    /**
     * Lowers each skill cooldown by one per call, stopping at zero; m_8119_ calls it once per
     * guarded tick, before any skill logic.
     */
    private void updateCooldowns() {
        if (soulCurseCooldown > 0) soulCurseCooldown--;
        if (puppetControlCooldown > 0) puppetControlCooldown--;
        if (decayFangCooldown > 0) decayFangCooldown--;
        if (phantomCloneCooldown > 0) phantomCloneCooldown--;
        if (soulBladeCooldown > 0) soulBladeCooldown--;
        if (finalCloudRainCooldown > 0) finalCloudRainCooldown--;
    }

    /**
     * Builds the candidate list in a fixed order, then picks an index with f_19796_.m_188503_ over
     * the list size. Final cloud rain also needs health at or below half the maximum: with a
     * maximum of 185, 92 qualifies and 93 does not.
     */
    private void checkAndCastSkill() {
        if (this.m_5448_() == null) {
            return;
        }
        // ターゲットが有効か確認
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            this.m_6710_(null);
            return;
        }
        List<String> availableSkills = new ArrayList<>();
        if (soulCurseCooldown <= 0) availableSkills.add("soulCurse");
        if (puppetControlCooldown <= 0) availableSkills.add("puppetControl");
        if (decayFangCooldown <= 0) availableSkills.add("decayFang");
        if (phantomCloneCooldown <= 0) availableSkills.add("phantomClone");
        if (soulBladeCooldown <= 0) availableSkills.add("soulBlade");
        if (finalCloudRainCooldown <= 0 && this.m_21223_() <= this.m_21233_() * 0.5f) {
            availableSkills.add("finalCloudRain");
        }

        if (!availableSkills.isEmpty()) {
            String selectedSkill = availableSkills.get(this.f_19796_.m_188503_(availableSkills.size()));
            switch (selectedSkill) {
                case "soulCurse": startSoulCurse(); break;
                case "puppetControl": performPuppetControl(); break;
                case "decayFang": startDecayFang(); break;
                case "phantomClone": createPhantomClone(); break;
                case "soulBlade": startSoulBlade(); break;
                case "finalCloudRain": startFinalCloudRain(); break;
            }
        } else {
            // With every skill on cooldown, the fallback is createPhantomClone, which returns
            // early while a shield is active and otherwise resets the clone cooldown.
            createPhantomClone();
        }
    }

    /**
     * processingEntities holds the ids of calls in progress and is shared by every instance. A
     * re-entrant call for the same id returns false, and the finally block removes the id on every
     * exit path, including the early returns.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 再帰防止
        if (processingEntities.contains(this.m_19879_())) {
            return false;
        }

        processingEntities.add(this.m_19879_());

        try {
            Entity attacker = source.m_7639_();

            // 自分自身や同種からの攻撃を無効化
            if (attacker == this) {
                return false;
            }
            // Hits credited to this entity, to any FloatingElderEntity, or to anything whose
            // m_6095_ matches this type are refused before any effects or retargeting.
            if (attacker instanceof FloatingElderEntity) {
                return false;
            }
            if (attacker != null && attacker.m_6095_() == this.m_6095_()) {
                return false;
            }

            // Grounded bosses, and bosses in the transformation countdown, reject any amount under
            // 2,000,000,000; larger amounts skip this block and fall through to the rules below.
            boolean isInvulnerable = !isTransformed() || getTransformTimer() > 0;

            if (isInvulnerable && amount < 2000000000.0f) {
                // 着地中にダメージを受けた場合
                if (!isTransformed() && !isSitting() && attacker instanceof LivingEntity && !isPhantomProtected) {
                    // A standing, unshielded boss hit by a living attacker retargets that
                    // attacker. Transforming then needs both shouldTransformFromDamage (attacker
                    // within 8 blocks) and, inside triggerTransformation, sitting or a squared
                    // distance of at most 3. A standing hit from 5 blocks therefore plays the
                    // particles and sound but starts no countdown.
                    LivingEntity livingAttacker = (LivingEntity) attacker;

                    if (this.m_5448_() != livingAttacker) {
                        this.m_6710_(livingAttacker);
                    }

                    if (shouldTransformFromDamage()) {
                        triggerTransformation();
                        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(ParticleTypes.f_123792_,
                                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                                    10, 0.3, 0.3, 0.3, 0.1);
                        }
                        this.m_5496_(SoundEvents.f_12552_, 1.0F, 0.5F);
                    }
                }

                // ★★★ 座っている時は問答無用で反撃して変形 ★★★
                if (isSitting() && attacker instanceof LivingEntity) {
                    // A sitting boss retargets any living attacker and transforms if that attacker
                    // is within 8 blocks, because triggerTransformation accepts the sitting state.
                    LivingEntity livingAttacker = (LivingEntity) attacker;

                    // ターゲットを強制的に設定
                    if (this.m_5448_() != livingAttacker) {
                        this.m_6710_(livingAttacker);
                    }

                    // 即座に変形準備
                    if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123792_,
                                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                                10, 0.3, 0.3, 0.3, 0.1);
                    }

                    if (shouldTransformFromDamage()) {
                        triggerTransformation();
                    }
                }

                if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123809_,
                            this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                            10, 0.3, 0.3, 0.3, 0.02);
                }
                this.m_5496_(SoundEvents.f_12346_, 0.5F, 1.0F);

                // Both grounded paths end here with the rejection particles and sound and a false
                // result, without calling super.
                return false;
            }

            // 保護されていない時は攻撃者をターゲットにする
            if (attacker instanceof LivingEntity && !isPhantomProtected) {
                // A transformed, unshielded boss switches to any living attacker that is not
                // already its target.
                LivingEntity livingAttacker = (LivingEntity) attacker;
                if (this.m_5448_() != livingAttacker && !(livingAttacker instanceof FloatingElderEntity)) {
                    this.m_6710_(livingAttacker);
                }
            }

            // 分身による保護
            if (isPhantomProtected) {
                if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123809_,
                            this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                            10, 0.3, 0.3, 0.3, 0.02);
                }
                this.m_5496_(SoundEvents.f_12346_, 0.5F, 1.0F);
                // A phantom-clone shield blocks every amount below the threshold; larger amounts
                // continue to the reduction and cap below.
                if (amount < 2000000000.0f) {
                    return false;
                }
            }

            // スキル実行中の軽減
            if (isPerformingSoulCurse || isPerformingDecayFang || isPerformingSoulBlade || isPerformingFinalCloudRain) {
                // Any running skill quarters the damage before the cap applies, so 40 becomes 10.
                amount *= 0.25F;
                if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123809_,
                            this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                            8, 0.3, 0.3, 0.3, 0.02);
                }
            }

            // エフェクト
            if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123745_,
                        this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                        5, 0.2, 0.2, 0.2, 0.01);
            }

            // ダメージ処理
            if (this.isTransformed() && amount > 15.0F && amount < 2000000000.0f) {
                // A transformed boss takes at most 15 per hit: 30 is cut to 15, while 10 passes
                // unchanged. Amounts at or above 2,000,000,000 skip the cap.
                return super.m_6469_(source, 15.0F);
            }
            return super.m_6469_(source, amount);
        } finally {
            processingEntities.remove(this.m_19879_());
        }
    }

    /**
     * Starts sitting only from the standing grounded state, restarting sitTimer and calling
     * m_26573_ on m_21573_.
     */
    private void startSitting() {
        if (!isSitting() && !isTransformed()) {
            setSitting(true);
            sitTimer = 0;
            this.m_21573_().m_26573_();
        }
    }

    /**
     * Does nothing once transformed, and otherwise acts only when sitting or with the target
     * within a squared distance of 3. It plays particles and creates a power-4 explosion through
     * m_254849_ with MOB interaction. Any hit that explosion deals to the boss itself arrives
     * while it is still untransformed, which m_6469_ rejects.
     */
    private void triggerTransformation() {
        // 既に変形済みの場合はスキップ
        if (isTransformed()) {
            return;
        }

        if (isSitting() || shouldTransformFromProximity()) {
            // 変形時のパーティクル
            if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                for (int i = 0; i < 30; i++) {
                    double offsetX = (this.f_19796_.m_188500_() - 0.5) * 2.0;
                    double offsetY = this.f_19796_.m_188500_() * 2.0;
                    double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 2.0;

                    serverLevel.m_8767_(ParticleTypes.f_123762_,
                            this.m_20185_() + offsetX,
                            this.m_20186_() + offsetY,
                            this.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0.02);

                    serverLevel.m_8767_(ParticleTypes.f_123744_,
                            this.m_20185_() + offsetX * 0.5,
                            this.m_20186_() + offsetY * 0.5,
                            this.m_20189_() + offsetZ * 0.5,
                            1, 0, 0, 0, 0.01);
                }
            }

            // 変形時の爆発
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    TRANSFORM_EXPLOSION_POWER, Level.ExplosionInteraction.MOB);

            // Sitting is cleared only after the explosion, and the countdown starts at 40; m_8119_
            // lowers it and calls completeTransformation when it reaches zero.
            this.setSitting(false);
            this.setTransformTimer(TRANSFORM_DURATION);
            this.m_5496_(SoundEvents.f_12090_, 2.0F, 0.5F);

            // 追加のパーティクル効果
            if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123755_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        15, 0.5, 0.5, 0.5, 0.05);
            }
        }
    }

    /**
     * A squared distance of at most 3 means about 1.73 blocks: a target at 1.5 blocks gives 2.25
     * and passes, while one at 2 blocks gives 4 and fails.
     */
    private boolean shouldTransformFromProximity() {
        LivingEntity target = this.m_5448_();
        if (target != null) {
            double distanceSqr = this.m_20280_(target);
            return distanceSqr <= 3.0;
        }
        return false;
    }

    /**
     * Sets the transformed flag, turns m_20242_ on, calls m_6210_, and plays the ring and column
     * particles on a ServerLevel. From here on, the flying logic in m_8119_ and m_8107_ and the
     * skill roll apply.
     */
    private void completeTransformation() {
        this.setTransformed(true);
        this.m_20242_(true);
        this.m_6210_();
        this.m_5496_(SoundEvents.f_11894_, 2.0F, 0.8F);

        // 変形完了時の召喚エフェクト
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            // 魔法陣のようなリング状エフェクト
            for (int i = 0; i < 50; i++) {
                double angle = (i / 50.0) * 2 * Math.PI;
                double radius = 1.5;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;

                serverLevel.m_8767_(ParticleTypes.f_175827_,
                        this.m_20185_() + offsetX,
                        this.m_20186_() + 1.0,
                        this.m_20189_() + offsetZ,
                        1, 0.1, 0.1, 0.1, 0);
            }

            // 上昇する光の柱
            for (int i = 0; i < 20; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123745_,
                        this.m_20185_(),
                        this.m_20186_() + (i * 0.2),
                        this.m_20189_(),
                        1, 0.1, 0, 0.1, 0.05);
            }
        }
    }

    /**
     * Teleports toward a point FLYING_HEIGHT above the target when any of three tests holds:
     * squared distance to that point above 150 (about 12.2 blocks); no line of sight to the
     * target; or less than 2 above the target's Y with m_46859_ false for the block two below. For
     * example, a target at (0, 64, 0) and a boss at (10, 68.7, 8) give 164, so the boss teleports.
     */
    private void checkAndTeleportIfNeeded() {
        if (teleportCooldown > 0 || this.m_5448_() == null) return;

        LivingEntity target = this.m_5448_();
        Vec3 desiredPos = new Vec3(
                target.m_20185_(),
                target.m_20186_() + FLYING_HEIGHT,
                target.m_20189_()
        );

        // テレポート条件をチェック（一つでも満たせばテレポート）
        double distanceSqr = this.m_20238_(desiredPos);
        boolean isTooLow = this.m_20186_() < target.m_20186_() + 2.0;
        // The ground probe casts coordinates with (int), which rounds toward zero, so at X -3.7 it
        // probes column -3 rather than -4.
        boolean hasGroundBelow = !this.m_9236_().m_46859_(
                new BlockPos((int)this.m_20185_(), (int)this.m_20186_() - 2, (int)this.m_20189_())
        );

        // 条件チェック: 距離、視線、高さの3つの条件のいずれかを満たしたらテレポート
        if (distanceSqr > 150.0 ||  // ターゲットが遠い
                !hasLineOfSight(desiredPos) ||  // 視線が遮られている
                (isTooLow && hasGroundBelow)) {  // 低すぎて下に地面がある

            // テレポート実行
            if (attemptTeleport(desiredPos)) {
                // The cooldown is set only on success; a failed attemptTeleport leaves it at zero,
                // so the next call, even in the same tick, tries again.
                teleportCooldown = 40;
                this.m_5496_(SoundEvents.f_11852_, 1.0F, 0.5F);

                // テレポートエフェクト
                if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123760_,
                            this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                            20, 0.5, 0.5, 0.5, 0.1);
                }
            }
        }
    }

    /**
     * Tries up to 10 random spots around targetPos: X and Z are each shifted by (m_188500_() -
     * 0.5) × 8 and Y by m_188503_(3) - 1, then cast to int. The first spot accepted by
     * isTeleportSafe is used, with 0.5 added to X and Z; after 10 rejections the entity stays put
     * and false is returned.
     */
    private boolean attemptTeleport(Vec3 targetPos) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_
        );

        for (int i = 0; i < 10; i++) {
            int x = (int)(targetPos.f_82479_ + (f_19796_.m_188500_() - 0.5) * 8);
            int y = (int)(targetPos.f_82480_ + (f_19796_.m_188503_(3) - 1));
            int z = (int)(targetPos.f_82481_ + (f_19796_.m_188500_() - 0.5) * 8);

            pos.m_122178_(x, y, z);

            if (isTeleportSafe(pos)) {
                this.m_6021_(x + 0.5, y, z + 0.5);
                return true;
            }
        }
        return false;
    }

    /**
     * Requires m_46859_ to be true at pos and at the block above. If it is false for the block
     * below, the answer comes from that block state's m_60634_; otherwise the spot is accepted.
     */
    private boolean isTeleportSafe(BlockPos pos) {
        // 本体と頭上が空気であること
        if (!this.m_9236_().m_46859_(pos)) return false;
        if (!this.m_9236_().m_46859_(pos.m_7494_())) return false;

        // 下が空気でなければ、その上に立てるブロックかどうかチェック
        if (!this.m_9236_().m_46859_(pos.m_7495_())) {
            return this.m_9236_().m_8055_(pos.m_7495_()).m_60634_(this.m_9236_(), pos.m_7495_(), this);
        }

        return true;
    }

    /**
     * Refuses during the countdown or once transformed; otherwise returns true when the target is
     * within 8 blocks, a squared distance of 64.
     */
    private boolean shouldTransformFromDamage() {
        if (getTransformTimer() > 0) return false;
        if (isTransformed()) return false;

        LivingEntity target = this.m_5448_();
        if (target != null) {
            double distanceSqr = this.m_20280_(target);
            // 8ブロック以内なら変形
            return distanceSqr <= 64.0;
        }
        return false;
    }

    /**
     * Tests sight with m_142582_ against the current target entity rather than the given point,
     * and returns false when there is no target.
     */
    private boolean hasLineOfSight(Vec3 target) {
        LivingEntity targetEntity = this.m_5448_();
        if (targetEntity != null) {
            return this.m_142582_(targetEntity);
        }
        return false;
    }

    /**
     * While flying toward a live target, head pitch is the atan2 of the eye-height difference over
     * horizontal distance, in degrees, clamped to ±60. For example, dy -5 over 5 blocks gives -45,
     * and dy -10 over 2 blocks gives about -78.7, clamped to -60. Otherwise m_146909_ is returned.
     */
    @Override
    public float m_5686_(float partialTicks) {
        if (isTransformed() && this.m_5448_() != null && this.m_5448_().m_6084_()) {
            LivingEntity target = this.m_5448_();

            // ターゲットへの方向を計算
            double dx = target.m_20185_() - this.m_20185_();
            double dy = target.m_20188_() - this.m_20188_();
            double dz = target.m_20189_() - this.m_20189_();

            // 水平距離を計算
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

            // ピッチ角を計算（上下の向き）
            float pitch = (float)(Math.atan2(dy, horizontalDistance) * (180.0 / Math.PI));

            // ピッチ角を制限（-60度から60度）
            pitch = Mth.m_14036_(pitch, -60.0F, 60.0F);

            return pitch;
        }
        return this.m_146909_();  // 通常時は普通のピッチ角
    }

    /**
     * After super, a transformed boss has m_20242_ forced on with every call, while a grounded one
     * has it turned off.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (isTransformed()) {
            this.m_20242_(true);
            // 変形中は浮遊（重力無効）

            LivingEntity target = this.m_5448_();
            // The goal yaw is atan2(dz, dx) in degrees minus 90, so a target straight along +Z (dx
            // 0, dz 5) gives 90 - 90 = 0; m_21376_ limits each call's turn to 10 degrees.
            if (target != null && target.m_6084_()) {
                double dx = target.m_20185_() - this.m_20185_();
                double dz = target.m_20189_() - this.m_20189_();

                // ターゲット方向のヨーを計算
                float yaw = (float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;

                // ボディの向きもスムーズに
                this.m_146922_(m_21376_(this.m_146908_(), yaw, 10.0F));
            }
        } else {
            this.m_20242_(false);
        }
    }

    /**
     * Applies Mth.m_14177_ to the gap, then clamps it to ±maxChange: from 0 toward 25 with a limit
     * of 10 it returns 10, and toward -4 it returns -4.
     */
    private float m_21376_(float current, float target, float maxChange) {
        float difference = Mth.m_14177_(target - current);
        if (difference > maxChange) {
            difference = maxChange;
        } else if (difference < -maxChange) {
            difference = -maxChange;
        }
        return current + difference;
    }

    /**
     * Writes the synced flags and timer, every cooldown, the four isPerforming flags, clone and
     * shield state, and the final cloud rain phase data. The soul curse phase, the decay fang path
     * and counters, and the fireball launch counters are not written, so a reload restarts them at
     * their field initial values.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("Transformed", this.isTransformed());
        compound.m_128379_("Sitting", this.isSitting());
        compound.m_128405_("TransformTimer", this.getTransformTimer());
        compound.m_128405_("SoulCurseCooldown", this.soulCurseCooldown);
        compound.m_128405_("PuppetControlCooldown", this.puppetControlCooldown);
        compound.m_128405_("DecayFangCooldown", this.decayFangCooldown);
        compound.m_128405_("PhantomCloneCooldown", this.phantomCloneCooldown);
        compound.m_128405_("SoulBladeCooldown", this.soulBladeCooldown);
        compound.m_128405_("FinalCloudRainCooldown", this.finalCloudRainCooldown);
        compound.m_128379_("IsPerformingSoulCurse", this.isPerformingSoulCurse);
        compound.m_128379_("IsPerformingDecayFang", this.isPerformingDecayFang);
        compound.m_128379_("IsPerformingSoulBlade", this.isPerformingSoulBlade);
        compound.m_128379_("IsPerformingFinalCloudRain", this.isPerformingFinalCloudRain);
        compound.m_128379_("HasPhantomClone", this.hasPhantomClone);
        compound.m_128379_("IsPhantomProtected", this.isPhantomProtected);
        compound.m_128405_("HealTimer", this.healTimer);
        compound.m_128405_("FinalCloudRainPhase", this.finalCloudRainPhase);
        compound.m_128405_("FinalCloudRainPhaseTimer", this.finalCloudRainPhaseTimer);
        compound.m_128405_("VanishTimer", this.vanishTimer);
        compound.m_128379_("HasTeleportedToRaidCenter", this.hasTeleportedToRaidCenter);
        compound.m_128379_("IsInvisible", this.m_20145_());

        // The clone UUID and the circle center are written only when non-null; the center goes
        // into a nested tag with X, Y and Z.
        if (this.phantomCloneUUID != null) {
            compound.m_128362_("PhantomCloneUUID", this.phantomCloneUUID);
        }
        if (this.targetCircleCenter != null) {
            CompoundTag centerTag = new CompoundTag();
            centerTag.m_128347_("X", this.targetCircleCenter.f_82479_);
            centerTag.m_128347_("Y", this.targetCircleCenter.f_82480_);
            centerTag.m_128347_("Z", this.targetCircleCenter.f_82481_);
            compound.m_128365_("TargetCircleCenter", centerTag);
        }
    }

    /**
     * Restores the keys written by m_7380_, then forces m_20242_ on for a transformed boss. A
     * restored phantomCloneUUID is checked again by updatePhantomClone on the next tick, which
     * ends the shield if no matching clone is found.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.setTransformed(compound.m_128471_("Transformed"));
        this.setSitting(compound.m_128471_("Sitting"));
        this.setTransformTimer(compound.m_128451_("TransformTimer"));
        this.soulCurseCooldown = compound.m_128451_("SoulCurseCooldown");
        this.puppetControlCooldown = compound.m_128451_("PuppetControlCooldown");
        this.decayFangCooldown = compound.m_128451_("DecayFangCooldown");
        this.phantomCloneCooldown = compound.m_128451_("PhantomCloneCooldown");
        this.soulBladeCooldown = compound.m_128451_("SoulBladeCooldown");
        this.finalCloudRainCooldown = compound.m_128451_("FinalCloudRainCooldown");
        this.isPerformingSoulCurse = compound.m_128471_("IsPerformingSoulCurse");
        this.isPerformingDecayFang = compound.m_128471_("IsPerformingDecayFang");
        this.isPerformingSoulBlade = compound.m_128471_("IsPerformingSoulBlade");
        this.isPerformingFinalCloudRain = compound.m_128471_("IsPerformingFinalCloudRain");
        this.hasPhantomClone = compound.m_128471_("HasPhantomClone");
        this.isPhantomProtected = compound.m_128471_("IsPhantomProtected");
        this.healTimer = compound.m_128451_("HealTimer");
        this.finalCloudRainPhase = compound.m_128451_("FinalCloudRainPhase");
        this.finalCloudRainPhaseTimer = compound.m_128451_("FinalCloudRainPhaseTimer");
        this.vanishTimer = compound.m_128451_("VanishTimer");
        this.hasTeleportedToRaidCenter = compound.m_128471_("HasTeleportedToRaidCenter");
        if (compound.m_128403_("PhantomCloneUUID")) {
            this.phantomCloneUUID = compound.m_128342_("PhantomCloneUUID");
        }
        if (compound.m_128441_("TargetCircleCenter")) {
            CompoundTag centerTag = compound.m_128469_("TargetCircleCenter");
            this.targetCircleCenter = new Vec3(
                    centerTag.m_128459_("X"),
                    centerTag.m_128459_("Y"),
                    centerTag.m_128459_("Z")
            );
        }
        if (this.isTransformed()) {
            this.m_20242_(true);
        }
        // A final cloud rain saved while invisible comes back invisible.
        if (this.isPerformingFinalCloudRain && compound.m_128471_("IsInvisible")) {
            this.m_6842_(true);
        }
    }

    public boolean isTransformed() {
        return this.f_19804_.m_135370_(DATA_IS_TRANSFORMED);
    }

    public void setTransformed(boolean transformed) {
        this.f_19804_.m_135381_(DATA_IS_TRANSFORMED, transformed);
    }

    public boolean isSitting() {
        return this.f_19804_.m_135370_(DATA_IS_SITTING);
    }

    public void setSitting(boolean sitting) {
        this.f_19804_.m_135381_(DATA_IS_SITTING, sitting);
    }

    public int getTransformTimer() {
        return this.f_19804_.m_135370_(DATA_TRANSFORM_TIMER);
    }

    public void setTransformTimer(int timer) {
        this.f_19804_.m_135381_(DATA_TRANSFORM_TIMER, timer);
    }

    /**
     * Reads the synced DATA_PHANTOM_EXISTS value, not the same-named field; the two are set
     * together.
     */
    public boolean hasPhantomClone() {
        return this.f_19804_.m_135370_(DATA_PHANTOM_EXISTS);
    }

    public void setHasPhantomClone(boolean hasPhantom) {
        this.f_19804_.m_135381_(DATA_PHANTOM_EXISTS, hasPhantom);
    }

    // 飛行用ナビゲーション
    protected PathNavigation m_6037_(Level level) {
        // Pairs with the FlyingMoveControl set in the constructor; the three flag calls configure
        // the navigation before it is returned.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    /**
     * Returns a different sound depending on the transformed flag.
     */
    protected SoundEvent m_7515_() {
        return this.isTransformed() ? SoundEvents.f_11861_ : SoundEvents.f_12548_;
    }

    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11921_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_11920_;
    }

    public boolean m_7490_() {
        return true;
    }

    /**
     * Claims MOVE and LOOK, so lower-priority goals that use either flag wait while it runs. It
     * starts when there is a target, the boss is not transformed, and the boss is sitting or the
     * target is within a squared distance of 3.
     */
    class TransformGoal extends Goal {
        public TransformGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public boolean m_8036_() {
            LivingEntity target = FloatingElderEntity.this.m_5448_();
            return target != null && !FloatingElderEntity.this.isTransformed() &&
                    (FloatingElderEntity.this.isSitting() || FloatingElderEntity.this.shouldTransformFromProximity());
        }

        /**
         * Calls m_26573_ on the navigation, then triggerTransformation; the entry condition
         * matches the trigger's own test, so the trigger acts.
         */
        public void m_8056_() {
            FloatingElderEntity.this.m_21573_().m_26573_();
            FloatingElderEntity.this.triggerTransformation();
        }

        /**
         * Stays active through the whole countdown and ends as soon as completeTransformation sets
         * the flag; it does not re-check the target.
         */
        public boolean m_8045_() {
            return !FloatingElderEntity.this.isTransformed();
        }
    }

    /**
     * Sets no flags, so it competes with no other goal. It may run while flying with a target and
     * no shield, and its per-tick step only refills attackCooldown.
     */
    class FlyingMovementGoal extends Goal {
        public boolean m_8036_() {
            return FloatingElderEntity.this.isTransformed() &&
                    FloatingElderEntity.this.m_5448_() != null &&
                    !FloatingElderEntity.this.isPhantomProtected;
        }

        public void m_8037_() {
            LivingEntity target = FloatingElderEntity.this.m_5448_();
            if (target != null && target.m_6084_()) {
                if (FloatingElderEntity.this.attackCooldown <= 0) {
                    FloatingElderEntity.this.attackCooldown = 20;
                }
            }
        }
    }

    // 分身用のインナークラス
    private static class PhantomCloneEntity extends LivingEntity {
        /**
         * Fixed at construction; the leash in the tick method and its return point read it.
         */
        private final FloatingElderEntity owner;
        /**
         * Ticks lived; once it passes 12000 the clone calls m_6074_ on itself.
         */
        private int lifeTime = 0;

        // 装備なし用の空のアイテムリスト
        private static final List<ItemStack> EMPTY_ARMOR_LIST = Collections.emptyList();
        private static final ItemStack EMPTY_ITEM = ItemStack.f_41583_;

        /**
         * Built in the owner's level at the point chosen by createPhantomClone, which adds it to
         * the level afterwards.
         */
        public PhantomCloneEntity(FloatingElderEntity owner, double x, double y, double z) {
            super(EntityType.f_20529_, owner.m_9236_());
            this.owner = owner;
            this.m_6034_(x, y, z);
            this.m_20242_(true);  // 重力無効
            this.m_20331_(false);
            this.m_21153_(100.0F);  // 体力100

            this.m_6842_(false);  // 見えるように設定
            this.m_20225_(true);
        }

        public void setOwner(FloatingElderEntity owner) {
            // オーナーは既にコンストラクタで設定されているので何もしない
        }

        @Override
        public void m_8119_() {
            // Alternates vertical speed in a 40-tick cycle: +0.01 while f_19797_ % 40 is below 20
            // and -0.01 otherwise, with horizontal speed set to zero.
            super.m_8119_();
            lifeTime++;

            // 浮遊しながらわずかに上下運動
            if (this.f_19797_ % 40 < 20) {
                this.m_20334_(0, 0.01, 0);
            } else {
                this.m_20334_(0, -0.01, 0);
            }

            // オーナーから10ブロック以上離れたら近くに戻す
            if (owner != null && owner.m_6084_()) {
                // A squared distance above 100 means more than 10 blocks; the clone is then moved
                // to 5 above the owner's position.
                double distanceSqr = this.m_20280_(owner);
                if (distanceSqr > 100.0) {
                    // テレポートでオーナーの近くに戻す
                    this.m_6021_(owner.m_20185_(), owner.m_20186_() + 5, owner.m_20189_());
                }
            }

            // 10分後に自然消滅
            if (lifeTime > 12000) {
                this.m_6074_();
            }
        }

        /**
         * Particles and a sound play on every call, before super decides whether the damage
         * applies.
         */
        @Override
        public boolean m_6469_(DamageSource source, float amount) {
            // ダメージを受けたらエフェクトと効果音を再生
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123797_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        10, 0.3, 0.3, 0.3, 0.1);
            }
            this.m_5496_(SoundEvents.f_11983_, 0.5F, 1.5F);
            return super.m_6469_(source, amount);
        }

        /**
         * Plays its effects before super. The owner notices the loss on its next
         * updatePhantomClone, where the clone's m_6084_ is false or the UUID lookup finds nothing.
         */
        @Override
        public void m_6667_(DamageSource source) {
            // 死亡時のエフェクト
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123759_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        20, 0.5, 0.5, 0.5, 0.2);
                serverLevel.m_8767_(ParticleTypes.f_123746_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        15, 0.3, 0.3, 0.3, 0.1);
            }
            this.m_5496_(SoundEvents.f_12018_, 1.0F, 0.5F);
            super.m_6667_(source);
        }

        // 装備なし
        @Override
        public Iterable<ItemStack> m_6168_() {
            // Reports no armor and an empty stack for any slot, and m_8061_ discards whatever it
            // is given, so the clone carries nothing.
            return EMPTY_ARMOR_LIST;
        }

        @Override
        public ItemStack m_6844_(EquipmentSlot slot) {
            return EMPTY_ITEM;
        }

        public void m_8061_(EquipmentSlot slot, ItemStack stack) {}

        public boolean m_6094_() { return false; }

        public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

        public boolean m_6097_() {
            return true;
        }

        public boolean m_5829_() {
            return false;
        }

        protected void registerGoals() {
            // 何もしない（動かない）
        }

        public void m_8107_() {
            // 何もしない
        }
    }

    /**
     * Runs the teleport check first, then refuses when grounded or already shielded. Past that
     * point the cooldown is set even if the level is not a ServerLevel and nothing spawns.
     */
    private void createPhantomClone() {
        checkAndTeleportIfNeeded();
        if (!isTransformed() || isPhantomProtected) return;

        phantomCloneCooldown = PHANTOM_CLONE_COOLDOWN;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // 2体の分身を生成
            for (int cloneIndex = 0; cloneIndex < 2; cloneIndex++) {
                // 分身の配置位置（左右に離す）
                double x = this.m_20185_() + (cloneIndex == 0 ? -2.5 : 2.5);
                // The two clones go 2.5 blocks to either side in X and 2.5 above the boss.
                double y = this.m_20186_() + 2.5;
                double z = this.m_20189_();

                // PhantomCloneEntityを生成
                PhantomCloneEntity phantomClone = new PhantomCloneEntity(this, x, y, z);
                phantomClone.setOwner(this);
                serverLevel.m_7967_(phantomClone);

                // 1体目のUUIDのみ記録（トラッキング用）
                if (cloneIndex == 0) {
                    // Only the first clone's UUID is kept, so updatePhantomClone ends the shield
                    // once that clone dies or disappears, whatever the second one is doing.
                    this.phantomCloneUUID = phantomClone.m_20148_();
                }

                // 出現時のエフェクト
                for (int i = 0; i < 25; i++) {
                    double angle = (i / 25.0) * 2 * Math.PI;
                    double radius = 1.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;

                    serverLevel.m_8767_(ParticleTypes.f_123746_,
                            x + offsetX, y + 0.5, z + offsetZ,
                            2, 0.1, 0.1, 0.1, 0.02);
                }
            }

            // The three flags are set after both clones are added; isPhantomProtected is the one
            // that m_6469_ and FlyingMovementGoal read.
            this.hasPhantomClone = true;
            this.isPhantomProtected = true;
            this.setHasPhantomClone(true);

            // 全体のエフェクト
            serverLevel.m_8767_(ParticleTypes.f_175826_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.1);
        }

        this.m_5496_(SoundEvents.f_12054_, 1.0F, 0.8F);
        this.m_5496_(SoundEvents.f_11862_, 1.0F, 0.5F);
    }

    // 分身の状態を更新
    private void updatePhantomClone() {
        // Called every guarded tick from m_8119_. It resolves the tracked UUID with m_8791_ and
        // ends the shield when no PhantomCloneEntity is found or its m_6084_ is false. It keeps
        // the shield on while the clone lives, and also ends a shield left on without a UUID.
        checkAndTeleportIfNeeded();
        if (phantomCloneUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(phantomCloneUUID);
            if (entity instanceof PhantomCloneEntity phantomClone) {
                // 分身が存在する場合
                if (!phantomClone.m_6084_()) {
                    // 分身が死亡した場合
                    endPhantomProtection();
                } else {
                    // 分身が生きている場合、保護状態を維持
                    if (!isPhantomProtected) {
                        isPhantomProtected = true;
                    }

                    // 分身からパーティクルを出す
                    if (this.f_19797_ % 5 == 0) {
                        serverLevel.m_8767_(ParticleTypes.f_123783_,
                                phantomClone.m_20185_(), phantomClone.m_20186_() + 1.0, phantomClone.m_20189_(),
                                3, 0.2, 0.2, 0.2, 0.01);
                    }
                }
            } else {
                // 分身が見つからない場合
                endPhantomProtection();
            }
        } else if (isPhantomProtected) {
            // 分身のUUIDがnullなのに保護中の場合
            endPhantomProtection();
        }
    }

    // 分身による保護を終了
    private void endPhantomProtection() {
        // Clears all shield state and healTimer along with the synced flag, then plays its
        // particles and sound. destroyPhantomClone calls it even when no shield was up, so the
        // effects play then too.
        this.isPhantomProtected = false;
        this.hasPhantomClone = false;
        this.setHasPhantomClone(false);
        this.phantomCloneUUID = null;
        this.healTimer = 0;

        // 保護終了時のエフェクト
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123755_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    15, 0.5, 0.5, 0.5, 0.1);
        }

        this.m_5496_(SoundEvents.f_12052_, 1.0F, 1.0F);
    }

    // 分身を削除
    private void destroyPhantomClone() {
        // Calls m_6074_ on the tracked clone if the lookup finds it, then ends protection. The
        // untracked second clone is not touched here and is left to its own 12000-tick lifetime.
        if (phantomCloneUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(phantomCloneUUID);
            if (entity instanceof PhantomCloneEntity phantomClone) {
                phantomClone.m_6074_();  // 分身を削除
            }
        }
        endPhantomProtection();
    }

    // 亡霊の首飛ばし開始
    private void startSoulCurse() {
        // Requires the flying form and a target. It resets the phase and phase timer, calls
        // m_26573_ on the navigation, and sets the flag that makes m_8119_ call updateSoulCurse
        // each tick.
        if (!isTransformed() || this.m_5448_() == null) return;
        checkAndTeleportIfNeeded();

        isPerformingSoulCurse = true;
        soulCursePhase = 0;
        soulCursePhaseTimer = 0;
        this.m_21573_().m_26573_();

        this.m_5496_(SoundEvents.f_11867_, 1.0F, 0.5F);

        // 上昇開始エフェクト
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123745_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    30, 0.5, 0, 0.5, 0.1);
        }
    }

    // 亡霊の首飛ばし更新処理
    private void updateSoulCurse() {
        // Advances one tick of the three-phase curse. Hover steering is suspended while it runs,
        // so m_8119_ does not override the vertical speeds set here.
        soulCursePhaseTimer++;
        checkAndTeleportIfNeeded();

        switch (soulCursePhase) {
            case 0: // 上昇フェーズ（7ブロック上昇）
                // Phase 0 rises until Y reaches f_19791_ plus SOUL_CURSE_HEIGHT, and otherwise
                // gives up on the 41st tick, since the test is timer > 40. Either way it stops,
                // records peakY and moves to phase 1.
                double startY = this.f_19791_;
                Vec3 currentMotion = this.m_20184_();
                this.m_20334_(currentMotion.f_82479_, 0.3, currentMotion.f_82481_);

                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123746_,
                            this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            5, 0.2, 0.1, 0.2, 0.02);
                }

                if (this.m_20186_() >= startY + SOUL_CURSE_HEIGHT || soulCursePhaseTimer > 40) {
                    soulCursePhase = 1;
                    soulCursePhaseTimer = 0;
                    this.m_20334_(0, 0, 0);
                    peakY = this.m_20186_();

                    this.m_5496_(SoundEvents.f_11924_, 1.0F, 0.8F);
                }
                break;

            case 1: // 停止&攻撃フェーズ
                // 攻撃実行（1回のみ）
                if (soulCursePhaseTimer == 15) {
                    // Fires on the 15th tick of phase 1: one large fireball, or three when health
                    // is at or below half. All launch from 1 above the boss and aim at the
                    // target's Y plus half of m_20192_.
                    LivingEntity target = this.m_5448_();
                    if (target != null) {
                        // 体力に応じて発射数を変更
                        int fireballCount = this.m_21223_() <= this.m_21233_() / 2.0f ? 3 : 1;

                        // 火球発射のサウンドを再生
                        this.m_5496_(SoundEvents.f_11923_, 2.0F, 0.5F);

                        // 発射エフェクト
                        if (this.m_9236_() instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(ParticleTypes.f_123747_,
                                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                                    10, 0.5, 0.5, 0.5, 0);
                        }

                        // 全弾同じターゲットを狙う
                        for (int i = 0; i < fireballCount; i++) {
                            double targetX = target.m_20185_();
                            double targetY = target.m_20186_() + target.m_20192_() / 2.0;
                            double targetZ = target.m_20189_();

                            // 3発の場合のみ少しずらす
                            if (fireballCount == 3) {
                                // The second and third shots aim 2.5 blocks off in both X and Z,
                                // in opposite directions, which puts each about 3.5 blocks from
                                // the target.
                                if (i == 1) {
                                    targetX += 2.5;
                                    targetZ += 2.5;
                                } else if (i == 2) {
                                    targetX -= 2.5;
                                    targetZ -= 2.5;
                                }
                            }

                            double dX = targetX - this.m_20185_();
                            double dY = targetY - (this.m_20186_() + 1.0);
                            double dZ = targetZ - this.m_20189_();

                            LargeFireball fireball = new LargeFireball(
                                    this.m_9236_(),
                                    this,
                                    dX, dY, dZ,
                                    2  // 爆発威力
                            );

                            fireball.m_6034_(this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_());

                            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                                serverLevel.m_7967_(fireball);

                                // 弾道エフェクト
                                serverLevel.m_8767_(ParticleTypes.f_123745_,
                                        fireball.m_20185_(), fireball.m_20186_(), fireball.m_20189_(),
                                        3, 0.1, 0.1, 0.1, 0);
                            }
                        }
                    }
                    // The phase change sits outside the target check, so without a target the
                    // curse still moves on to descent without firing.
                    soulCursePhase = 2;
                    soulCursePhaseTimer = 0;
                }
                break;

            case 2: // 降下フェーズ（7ブロック降下）
                this.m_20334_(this.m_20184_().f_82479_, -0.3, this.m_20184_().f_82481_);

                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123762_,
                            this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            5, 0.2, 0.1, 0.2, 0.02);
                }

                // Descent ends when Y is SOUL_CURSE_HEIGHT below peakY or on the 41st tick of the
                // phase, whichever comes first.
                if (this.m_20186_() <= peakY - SOUL_CURSE_HEIGHT || soulCursePhaseTimer > 40) {
                    endSoulCurse();
                }
                break;
        }
    }

    // 亡霊の首飛ばし終了
    private void endSoulCurse() {
        // Clears the flag and starts the 300-tick cooldown; the next skill can then be rolled on a
        // later multiple of 70.
        isPerformingSoulCurse = false;
        soulCurseCooldown = SOUL_CURSE_COOLDOWN;

        // 終了時エフェクト
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123777_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    20, 0.5, 0.1, 0.5, 0.1);
        }

        this.m_5496_(SoundEvents.f_11921_, 0.5F, 1.0F);
    }

    // Soul Curse の定数
    private static final int SOUL_CURSE_HEIGHT = 7;

    // パペットコントロール実行
    private void performPuppetControl() {
        // Acts in a single call, setting the cooldown first. Each living animal inside the boss's
        // box grown by 16 that is not flagged by m_213877_ is replaced by a Vex spawned at its
        // position. The Vex is given this boss through m_33994_ and 600 through m_33987_, and the
        // animal gets m_6074_.
        if (!isTransformed()) return;
        checkAndTeleportIfNeeded();

        puppetControlCooldown = PUPPET_CONTROL_COOLDOWN;
        this.m_5496_(SoundEvents.f_11868_, 1.0F, 0.5F);

        int passiveMobCount = 0;
        int radius = 16;

        // 周囲の動物を検索
        List<Animal> animals = this.m_9236_().m_45976_(Animal.class,
                this.m_20191_().m_82400_(radius));

        for (Animal animal : animals) {
            if (animal.m_6084_() && !animal.m_213877_()) {
                passiveMobCount++;
                Vex vex = new Vex(EntityType.f_20491_, this.m_9236_());
                vex.m_6034_(animal.m_20185_(), animal.m_20186_(), animal.m_20189_());

                vex.m_33994_(this);
                vex.m_33987_(600);
                vex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));


                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_7967_(vex);
                    vex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));

                    serverLevel.m_8767_(ParticleTypes.f_123746_,
                            animal.m_20185_(), animal.m_20186_() + 0.5, animal.m_20189_(),
                            15, 0.3, 0.3, 0.3, 0.05);

                    serverLevel.m_8767_(ParticleTypes.f_123760_,
                            vex.m_20185_(), vex.m_20186_(), vex.m_20189_(),
                            10, 0.2, 0.2, 0.2, 0.02);
                }

                // The animal is removed even when the level is not a ServerLevel and the Vex was
                // never added.
                animal.m_6074_();
            }
        }

        // 動物が見つからない場合
        if (passiveMobCount == 0) {
            // When no animal was converted, six Vexes appear around the boss instead, each 1 block
            // above it and offset in X and Z by (m_188500_() - 0.5) × 3.
            for (int i = 0; i < 6; i++) {
                Vex vex = new Vex(EntityType.f_20491_, this.m_9236_());
                double offsetX = (this.f_19796_.m_188500_() - 0.5) * 3.0;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 3.0;

                vex.m_6034_(
                        this.m_20185_() + offsetX,
                        this.m_20186_() + 1.0,
                        this.m_20189_() + offsetZ
                );

                vex.m_33994_(this);
                vex.m_33987_(600);
                vex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));


                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    vex.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
                    serverLevel.m_7967_(vex);

                    serverLevel.m_8767_(ParticleTypes.f_123771_,
                            vex.m_20185_(), vex.m_20186_(), vex.m_20189_(),
                            10, 0.2, 0.2, 0.2, 0.02);
                }
            }
        }

        this.m_5496_(SoundEvents.f_11862_, 1.0F, 0.8F);

        // 周囲のエフェクト
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 20; i++) {
                double angle = (i / 20.0) * 2 * Math.PI;
                double ringRadius = 2.0;
                double offsetX = Math.cos(angle) * ringRadius;
                double offsetZ = Math.sin(angle) * ringRadius;

                serverLevel.m_8767_(ParticleTypes.f_123809_,
                        this.m_20185_() + offsetX, this.m_20186_() + 1.0, this.m_20189_() + offsetZ,
                        2, 0.1, 0.1, 0.1, 0.01);
            }
        }
    }

    // 苦境の手開始
    private void startDecayFang() {
        // Builds the whole 8-point path at the current Y before any movement. Point 0 is the boss
        // position, and each later point is a step from the previous one that updateDecayFang
        // steers toward in turn.
        if (!isTransformed() || this.m_5448_() == null) return;
        checkAndTeleportIfNeeded();

        isPerformingDecayFang = true;
        decayFangTimer = 0;
        decayFangTurnCount = 0;

        // パスを生成（7回の方向転換）
        decayFangPath[0] = this.m_20182_();  // 開始位置
        for (int i = 1; i < 8; i++) {
            double angle = f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 3.0 + f_19796_.m_188500_() * 4.0;  // 3-7ブロック

            // 3回目の方向転換でターゲットに近づく
            if (i == 3 && this.m_5448_() != null) {
                // The third step heads straight at the target for 5 blocks. For example, from (0,
                // 0) with the target at (3, 4), atan2 gives about 53.13 degrees and the point
                // lands exactly at (3, 4).
                LivingEntity target = this.m_5448_();
                double dx = target.m_20185_() - decayFangPath[i-1].f_82479_;
                double dz = target.m_20189_() - decayFangPath[i-1].f_82481_;
                angle = Math.atan2(dz, dx);
                distance = 5.0;  // 少し近づく
            }

            double x = decayFangPath[i-1].f_82479_ + Math.cos(angle) * distance;
            double z = decayFangPath[i-1].f_82481_ + Math.sin(angle) * distance;
            double y = this.m_20186_();  // 高さは維持

            // 範囲チェック
            if (!this.m_9236_().m_6857_().m_61937_(new BlockPos((int)x, (int)y, (int)decayFangPath[i-1].f_82481_))) {
                // Each axis is checked against m_6857_().m_61937_ separately: a failing X step
                // keeps the previous X, and a failing Z step keeps the previous Z.
                x = decayFangPath[i-1].f_82479_;
            }
            if (!this.m_9236_().m_6857_().m_61937_(new BlockPos((int)x, (int)y, (int)z))) {
                z = decayFangPath[i-1].f_82481_;
            }

            decayFangPath[i] = new Vec3(x, y, z);
        }

        this.m_5496_(SoundEvents.f_12054_, 1.0F, 0.5F);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123783_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    20, 0.5, 0.2, 0.5, 0.1);
        }

        // ナビゲーションを停止
        this.m_21573_().m_26573_();
    }

    // 苦境の手更新
    private void updateDecayFang() {
        // Ends on the tick the timer passes 200. Turns fall on ticks 28, 56 and so on up to 196,
        // giving exactly seven turns, and fangs spawn on every third tick, for 66 bursts in total.
        decayFangTimer++;

        // 10秒（200tick）で終了
        if (decayFangTimer > 200) {
            endDecayFang();
            return;
        }

        // 方向転換（7回、28tickごと）
        if (decayFangTimer % 28 == 0 && decayFangTurnCount < 7) {
            decayFangTurnCount++;
            if (decayFangPath[decayFangTurnCount] != null) {
                // 次の目標地点へ移動
                Vec3 nextPos = decayFangPath[decayFangTurnCount];
                double dx = nextPos.f_82479_ - this.m_20185_();
                double dz = nextPos.f_82481_ - this.m_20189_();
                double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

                // Within this method, velocity is set only on turn ticks: toward the next path
                // point at 0.5 horizontally and zero vertically. A point within 0.1 blocks
                // horizontally gets no new velocity.
                if (horizontalDistance > 0.1) {
                    this.m_20334_(
                            dx / horizontalDistance * 0.5,
                            0,  // 垂直速度は0（高度維持）
                            dz / horizontalDistance * 0.5
                    );
                }

                // 方向転換エフェクト
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123762_,
                            this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            10, 0.3, 0.2, 0.3, 0.05);
                }
            }
        }

        // 移動中の牙生成（3tickごと）
        if (decayFangTimer % 3 == 0) {
            generateFangs();
        }

        // 移動エフェクト
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // 足元のエフェクト
            serverLevel.m_8767_(ParticleTypes.f_123746_,
                    this.m_20185_(), this.m_20186_() - 0.5, this.m_20189_(),
                    3, 0.2, 0.1, 0.2, 0.01);
        }
    }

    // 牙を生成
    private void generateFangs() {
        // 1回で3本ずつ生成
        for (int i = 0; i < 3; i++) {
            // Each of the three fangs lands at a random angle and at a distance of m_188500_() × 3
            // from the boss. Its Y comes from the MOTION_BLOCKING heightmap for that column and
            // its facing from the boss's yaw in radians; 10 is passed as the delay argument.
            double angle = f_19796_.m_188500_() * 2 * Math.PI;
            double distance = f_19796_.m_188500_() * 3.0;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;

            // 地面の高さを取得
            BlockPos groundPos = this.m_9236_().m_5452_(
                    Heightmap.Types.MOTION_BLOCKING,
                    new BlockPos((int)x, (int)this.m_20186_(), (int)z)
            );

            // 牙を召喚
            EvokerFangs fangs = new EvokerFangs(
                    this.m_9236_(),
                    x, groundPos.m_123342_(), z,
                    (float)Math.toRadians(this.m_146908_()),
                    10,  // 待機時間
                    this
            );

            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_7967_(fangs);

                // 牙出現時のパーティクル
                serverLevel.m_8767_(ParticleTypes.f_123808_,
                        x, groundPos.m_123342_() + 0.1, z,
                        5, 0.1, 0.05, 0.1, 0.02);
            }
        }

        // 効果音（控えめに）
        if (decayFangTimer % 15 == 0) {
            // Fangs come on multiples of 3 and 15 is one of them, so this sound plays every 15
            // ticks of the skill.
            this.m_5496_(SoundEvents.f_11865_, 0.3F, 1.0F);
        }
    }

    // 苦境の手終了
    private void endDecayFang() {
        // Clears the flag, sets the 250-tick cooldown, and zeroes velocity so the last 0.5 push
        // does not carry on.
        isPerformingDecayFang = false;
        decayFangCooldown = DECAY_FANG_COOLDOWN;

        // 終了エフェクト
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123755_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    15, 0.5, 0.3, 0.5, 0.1);
        }

        this.m_5496_(SoundEvents.f_12052_, 0.5F, 1.0F);

        // 移動を停止
        this.m_20334_(0, 0, 0);
    }

    // 魂の刃開始
    private void startSoulBlade() {
        // Only sets the flag and plays effects. checkAndCastSkill runs after the skill updates in
        // m_8119_, so the single strike happens in updateSoulBlade on the next tick.
        if (!isTransformed() || this.m_5448_() == null) return;

        isPerformingSoulBlade = true;
        this.m_21573_().m_26573_();

        this.m_5496_(SoundEvents.f_12317_, 2.0F, 0.5F);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // 刃の準備エフェクト
            for (int i = 0; i < 20; i++) {
                double angle = (i / 20.0) * Math.PI * 2;
                double radius = 2.0;
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double z = this.m_20189_() + Math.sin(angle) * radius;

                serverLevel.m_8767_(ParticleTypes.f_123766_,
                        x, this.m_20186_() + 1, z,
                        3, 0.2, 0.2, 0.2, 0);

                serverLevel.m_8767_(ParticleTypes.f_123808_,
                        x, this.m_20186_() + 1, z,
                        5, 0.2, 0.2, 0.2, 0.02);
            }
        }
    }

    // 魂の刃更新
    private void updateSoulBlade() {
        // Strikes every living entity other than itself within its box grown by 5 for 16 each,
        // counting only hits where m_6469_ returns true. Two landed hits make 32, which heals 8
        // when the current target is a Player and 24 otherwise; the skill then ends at once.
        float damage = 16.0F;
        float totalDamageDealt = 0; // 総ダメージ量を記録

        List<LivingEntity> entities = this.m_9236_().m_45976_(LivingEntity.class,
                this.m_20191_().m_82400_(5.0));
        checkAndTeleportIfNeeded();
        for (LivingEntity entity : entities) {
            if (entity != this && entity.m_6084_()) {
                // ダメージを与える
                if (entity.m_6469_(this.m_269291_().m_269425_(), damage)) {
                    totalDamageDealt += damage; // ダメージを記録

                    if (this.m_9236_() instanceof ServerLevel serverLevel) {
                        // 刃のエフェクト
                        serverLevel.m_8767_(ParticleTypes.f_123798_,
                                entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_(),
                                5, 0.3, 0.3, 0.3, 0.1);
                    }
                }
            }
        }

        // ターゲットがプレイヤーかモブかで回復量を変える
        if (totalDamageDealt > 0) {
            float healAmount = 0;

            // ターゲットがプレイヤーかどうかチェック
            if (this.m_5448_() instanceof Player) {
                // プレイヤーの場合：ダメージの25%を回復
                healAmount = totalDamageDealt * 0.25f;
            } else {
                // モブの場合：ダメージの75%を回復
                healAmount = totalDamageDealt * 0.75f;
            }

            this.m_5634_(healAmount);

            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // 回復エフェクト
                serverLevel.m_8767_(ParticleTypes.f_123750_,
                        this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                        10, 0.5, 0.5, 0.5, 0.1);
            }
            this.m_5496_(SoundEvents.f_12275_, 1.0F, 0.5F);
        }

        // 一度だけ攻撃して終了
        endSoulBlade();
    }

    // 魂の刃終了
    private void endSoulBlade() {
        isPerformingSoulBlade = false;
        soulBladeCooldown = SOUL_BLADE_COOLDOWN;

        // 終了エフェクト
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_175826_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    15, 0.5, 0.5, 0.5, 0.1);
        }

        this.m_5496_(SoundEvents.f_12314_, 1.0F, 0.8F);
    }

    // 最後の火力雨開始
    private void startFinalCloudRain() {
        // Requires the flying form and a target, runs the teleport check, then starts phase 0 with
        // m_26573_ called on the navigation.
        if (!isTransformed() || this.m_5448_() == null) return;
        checkAndTeleportIfNeeded();

        isPerformingFinalCloudRain = true;
        finalCloudRainPhase = 0;
        finalCloudRainPhaseTimer = 0;
        this.m_21573_().m_26573_();

        // 詠唱音
        this.m_5496_(SoundEvents.f_12090_, 2.0F, 0.5F);
    }

    // 最後の火力雨更新
    private void updateFinalCloudRain() {
        // Five phases, each advanced by one call per tick: a 20-tick chant, ten staggered
        // launches, 30 ticks of flicker, 15 ticks before the area strike, then one tick to
        // reappear.
        finalCloudRainPhaseTimer++;

        switch (finalCloudRainPhase) {
            case 0: // 詠唱
                // 詠唱エフェクト（火球が出現する円の予兆）
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    for (int i = 0; i < 20; i++) {
                        double angle = (i / 20.0) * Math.PI * 2;
                        double x = this.m_20185_() + Math.cos(angle) * FINAL_RAIN_CIRCLE_RADIUS; // 6.5ブロック
                        double z = this.m_20189_() + Math.sin(angle) * FINAL_RAIN_CIRCLE_RADIUS;

                        serverLevel.m_8767_(ParticleTypes.f_123745_,
                                x, this.m_20186_() + 0.5, z,
                                2, 0.1, 0.1, 0.1, 0.01);
                    }
                }

                // Phase 0 advances only when a target exists on a ServerLevel; otherwise it keeps
                // drawing the ring and checks again next tick. The launch counters are reset here,
                // not in startFinalCloudRain.
                if (finalCloudRainPhaseTimer >= 20) {
                    spawnedFireballs.clear();
                    LivingEntity target = this.m_5448_();
                    if (target != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                        // 発射準備のみ
                        fireballLaunchIndex = 0;  // 発射する火球のインデックス
                        fireballLaunchTimer = 0;  // 発射間隔用タイマー
                        fireballLaunchDelay = 5;  // 0.25秒ごとに発射
                        // 発射開始フェーズに移行
                        finalCloudRainPhase = 1;
                        finalCloudRainPhaseTimer = 0;
                    }
                }
                break;

            case 1: // 順番に火球を発射
                // fireballLaunchTimer starts at zero, so the first launch comes on the fifth tick
                // of phase 1 and the tenth comes 45 ticks later. A due tick without a target
                // leaves the counters as they are, so the launch is tried again next tick.
                fireballLaunchTimer++;

                // A fireball launches every 5 ticks, 10 of them evenly spaced 36 degrees apart on
                // a 6.5-block ring, each aimed at the target's mid-height.
                if (fireballLaunchTimer >= fireballLaunchDelay && fireballLaunchIndex < FINAL_RAIN_FIREBALL_COUNT) {
                    LivingEntity target = this.m_5448_();
                    if (target != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                        // 現在の火球の位置を計算
                        double angle = (fireballLaunchIndex / (double) FINAL_RAIN_FIREBALL_COUNT) * Math.PI * 2;
                        double x = this.m_20185_() + Math.cos(angle) * FINAL_RAIN_CIRCLE_RADIUS; // 6.5ブロック
                        double z = this.m_20189_() + Math.sin(angle) * FINAL_RAIN_CIRCLE_RADIUS;

                        // 火球を発射
                        double dX = target.m_20185_() - x;
                        // The ring point is recomputed from the boss's current position for each
                        // shot, and dY is measured from the boss's Y plus 1, which is also the
                        // spawn height of every fireball.
                        double dY = (target.m_20186_() + target.m_20192_() / 2.0) - (this.m_20186_() + 1.0);
                        double dZ = target.m_20189_() - z;

                        LargeFireball fireball = new LargeFireball(
                                this.m_9236_(),
                                this,
                                dX, dY, dZ,
                                1  // 爆発威力
                        );

                        fireball.m_6034_(x, this.m_20186_() + 1.0, z);
                        serverLevel.m_7967_(fireball);
                        spawnedFireballs.add(fireball);

                        // 発射エフェクト
                        serverLevel.m_8767_(ParticleTypes.f_123744_,
                                x, this.m_20186_() + 1.0, z,
                                10, 0.2, 0.2, 0.2, 0.05);

                        // 追加の発射エフェクト
                        serverLevel.m_8767_(ParticleTypes.f_123808_,
                                x, this.m_20186_() + 1.2, z,
                                5, 0.1, 0.1, 0.1, 0.02);

                        // 発射音（2発ごと）
                        if (fireballLaunchIndex % 2 == 0) {
                            // A sound plays on indices 0, 2, 4, 6 and 8, with pitch rising by 0.02
                            // per index from 0.5 to 0.66.
                            this.m_5496_(SoundEvents.f_11923_, 0.8F, 0.5F + (fireballLaunchIndex * 0.02f));
                        }

                        fireballLaunchIndex++;
                        fireballLaunchTimer = 0;  // タイマーリセット
                    }
                }

                // Checked on every tick of phase 1, so the switch happens in the same call that
                // launches the tenth fireball.
                if (fireballLaunchIndex >= FINAL_RAIN_FIREBALL_COUNT) {  // 10発全部発射されたら
                    finalCloudRainPhase = 2;
                    finalCloudRainPhaseTimer = 0;
                    vanishTimer = 0;

                    // 発射完了時の音
                    this.m_5496_(SoundEvents.f_11923_, 2.0F, 0.5F);
                }
                break;

            case 2: // 消えかけて再出現を繰り返す
                vanishTimer++;

                // 5tick間隔で透明状態を切り替え
                if (vanishTimer % 5 == 0) {
                    // Toggles at vanishTimer 5, 10, 15, 20, 25 and 30, six flips in all; the
                    // 30-tick branch then forces invisibility whatever the last flip produced.
                    this.m_6842_(!this.m_20145_());

                    // 消える時のパーティクル
                    if (this.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123810_,
                                this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                                10, 0.3, 0.3, 0.3, 0.02);
                    }
                }

                // 1.5秒（30tick）で完全に消えて第二フェーズへ
                if (vanishTimer >= 30) {
                    this.m_6842_(true); // 完全に透明化
                    finalCloudRainPhase = 3;
                    finalCloudRainPhaseTimer = 0;

                    // ターゲットを中心として記録
                    LivingEntity target = this.m_5448_();
                    if (target != null) {
                        // The center is the target's position on that tick. With no target it
                        // keeps its previous value, and phase 3 skips its ring and strike when
                        // that value is null.
                        targetCircleCenter = new Vec3(
                                target.m_20185_(),
                                target.m_20186_(),
                                target.m_20189_()
                        );
                    }
                }
                break;

            case 3: // 第二フェーズ：ターゲット上で円形展開
                // 円形エフェクトを地面に描く
                if (targetCircleCenter != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                    for (int i = 0; i < 30; i++) {
                        double angle = (i / 30.0) * Math.PI * 2;
                        double x = targetCircleCenter.f_82479_ + Math.cos(angle) * FINAL_RAIN_CIRCLE_RADIUS;
                        double z = targetCircleCenter.f_82481_ + Math.sin(angle) * FINAL_RAIN_CIRCLE_RADIUS;

                        serverLevel.m_8767_(ParticleTypes.f_123745_,
                                x, targetCircleCenter.f_82480_ + 0.5, z,
                                2, 0.1, 0.1, 0.1, 0.01);
                    }
                }

                // 0.75秒（15tick）で第二フェーズ終了
                if (finalCloudRainPhaseTimer >= 15) {
                    // ダメージを与える
                    if (targetCircleCenter != null) {
                        // The strike covers living entities in an axis-aligned box 13 blocks
                        // square around the center, from 2 below to 4 above it. A spot 6 blocks
                        // out on both axes, about 8.5 blocks away, is therefore still hit. Each
                        // entity takes 19 through m_269425_, and unlike updateSoulBlade the
                        // results are not used.
                        float damage = 19.0F;
                        List<LivingEntity> entities = this.m_9236_().m_45976_(LivingEntity.class,
                                new AABB(
                                        targetCircleCenter.f_82479_ - FINAL_RAIN_CIRCLE_RADIUS,
                                        targetCircleCenter.f_82480_ - 2.0,
                                        targetCircleCenter.f_82481_ - FINAL_RAIN_CIRCLE_RADIUS,
                                        targetCircleCenter.f_82479_ + FINAL_RAIN_CIRCLE_RADIUS,
                                        targetCircleCenter.f_82480_ + 4.0,
                                        targetCircleCenter.f_82481_ + FINAL_RAIN_CIRCLE_RADIUS
                                )
                        );

                        for (LivingEntity entity : entities) {
                            if (entity != this && entity.m_6084_()) {
                                entity.m_6469_(this.m_269291_().m_269425_(), damage);

                                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                                    serverLevel.m_8767_(ParticleTypes.f_123799_,
                                            entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_(),
                                            5, 0.3, 0.3, 0.3, 0.1);
                                }
                            }
                        }

                        this.m_5496_(SoundEvents.f_11913_, 2.0F, 0.5F);

                        if (this.m_9236_() instanceof ServerLevel serverLevel) {
                            // 着弾エフェクト
                            serverLevel.m_8767_(ParticleTypes.f_123813_,
                                    targetCircleCenter.f_82479_, targetCircleCenter.f_82480_ + 1, targetCircleCenter.f_82481_,
                                    1, 0, 0, 0, 0);

                            // 円形パターンのエフェクト
                            for (int i = 0; i < 20; i++) {
                                double angle = (i / 20.0) * Math.PI * 2;
                                double radius = FINAL_RAIN_CIRCLE_RADIUS * 0.8;
                                double x = targetCircleCenter.f_82479_ + Math.cos(angle) * radius;
                                double z = targetCircleCenter.f_82481_ + Math.sin(angle) * radius;

                                serverLevel.m_8767_(ParticleTypes.f_123744_,
                                        x, targetCircleCenter.f_82480_ + 0.5, z,
                                        3, 0.2, 0.1, 0.2, 0.05);
                            }
                        }
                    }

                    // Phase 4 is entered after the 15th tick of phase 3, even when no center was
                    // recorded.
                    finalCloudRainPhase = 4;
                    finalCloudRainPhaseTimer = 0;
                }
                break;

            case 4: // ターゲットの中心へテレポートして再出現
                // The boss reappears 2 above the recorded center, or where it already stands when
                // none was recorded, and the skill closes in the same tick.
                if (targetCircleCenter != null) {
                    this.m_6021_(targetCircleCenter.f_82479_, targetCircleCenter.f_82480_ + 2.0, targetCircleCenter.f_82481_);
                }

                // 再出現
                this.m_6842_(false);

                // テレポートエフェクト
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    // 出現エフェクト
                    serverLevel.m_8767_(ParticleTypes.f_123760_,
                            this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                            30, 0.5, 0.5, 0.5, 0.1);

                    // 上昇する光の柱
                    for (int i = 0; i < 20; i++) {
                        serverLevel.m_8767_(ParticleTypes.f_123745_,
                                this.m_20185_(),
                                this.m_20186_() + (i * 0.2),
                                this.m_20189_(),
                                1, 0.1, 0, 0.1, 0.05);
                    }
                }

                this.m_5496_(SoundEvents.f_11852_, 1.0F, 0.5F);
                this.m_5496_(SoundEvents.f_11894_, 2.0F, 0.8F);

                endFinalCloudRain();
                break;
        }
    }

    // 最後の火力雨終了
    private void endFinalCloudRain() {
        // Sets the 325-tick cooldown, discards fireballs still alive with m_146870_, heals 19, and
        // clears targetCircleCenter so the next cast records a fresh one.
        isPerformingFinalCloudRain = false;
        finalCloudRainCooldown = FINAL_CLOUD_RAIN_COOLDOWN;

        // 残りの火球を消す
        for (LargeFireball fireball : spawnedFireballs) {
            if (fireball.m_6084_()) {
                fireball.m_146870_();
            }
        }
        spawnedFireballs.clear();

        // 少し回復（19回復）
        this.m_5634_(19.0F);

        targetCircleCenter = null;

        this.m_5496_(SoundEvents.f_12052_, 1.0F, 1.0F);
    }

    // レイド中心へのテレポート
    private void teleportToRaidCenter() {
        // Requires a raid for which m_37782_ is true and m_37780_ is not null. The new X and Z are
        // the raid center's plus m_188503_(21) - 10, and Y is one above the MOTION_BLOCKING
        // heightmap there. Afterwards the nearest player within 50 becomes the target if alive
        // with m_7500_ and m_5833_ both false.
        Raid raid = this.m_37885_();
        if (raid == null || !raid.m_37782_() || raid.m_37780_() == null) {
            return;
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            BlockPos raidCenter = raid.m_37780_();

            // レイド中心から10ブロック以内にランダムに配置
            int x = raidCenter.m_123341_() + this.f_19796_.m_188503_(21) - 10;
            int z = raidCenter.m_123343_() + this.f_19796_.m_188503_(21) - 10;

            // 地表を上から探索
            BlockPos groundPos = serverLevel.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING,
                    new BlockPos(x, raidCenter.m_123342_(), z)
            );

            // 地表の真上に配置（地面に埋まらないように）
            int y = groundPos.m_123342_() + 1;

            // テレポート実行
            this.m_6021_(x + 0.5, y, z + 0.5);
            // The flag is set only after a teleport on a ServerLevel, so a failed precondition
            // leaves it false; m_8119_ does not retry, since it checks only when f_19797_ is 20.
            this.hasTeleportedToRaidCenter = true;

            // テレポートサウンドとエフェクト
            this.m_5496_(SoundEvents.f_11852_, 1.0F, 0.7F);

            serverLevel.m_8767_(ParticleTypes.f_123760_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.1);

            // レイドで生成された場合は最も近いプレイヤーを即座に狙う
            Player nearestPlayer = serverLevel.m_45930_(this, 50.0);
            if (nearestPlayer != null && nearestPlayer.m_6084_() && !nearestPlayer.m_7500_() && !nearestPlayer.m_5833_()) {
                this.m_6710_(nearestPlayer);
            }
        }
    }

    /**
     * Both this and m_21532_ below return constants regardless of input.
     */
    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    /**
     * Eye height depends only on sitting: 0.8 while seated and 1.62 otherwise.
     */
    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        return isSitting() ? 0.8F : 1.62F;
    }

    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean recentlyHit) {
        super.m_7472_(source, lootingMultiplier, recentlyHit);
        // 99%の確率でアイテムを8個ドロップ
        if (this.f_19796_.m_188501_() < 0.99F) {
            // Adds 8 of the withermagic item after the default drops when m_188501_ comes out
            // below 0.99.
            ItemStack wither = new ItemStack(IllageArt.withermagic.get(), 8);
            this.m_19983_(wither);
        }
    }

}
