/*
 * A boss monster whose update routine returns early when m_9236_().f_46443_ is set, then picks one
 * of four attacks at a time from distance to its target, cooldowns and health, while a boss bar
 * tracks its health fraction. Each attack sets some of six shared boolean flags. The update
 * routine counts their timers down and clears them, and the GeckoLib animation predicate reads the
 * same flags to choose which clip plays. Two attacks that run over many calls, buzz and scan, are
 * advanced by tickBuzz and tickScan until their counters finish. A damage override refuses allies,
 * several damage types and oversized hits, and two goals keep the entity facing its target and
 * backing away when the target gets close.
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
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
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
 * Extends Monster for combat and implements GeoEntity so GeckoLib can reach registerControllers
 * and getAnimatableInstanceCache.
 */
public class VigilantSentryEntity extends Monster implements GeoEntity {

    /**
     * MAX_HEALTH is both the first attribute value and the divisor for boss bar progress.
     * HALF_HEALTH is its half: at or below 55 the scan attack unlocks and one more damage type is
     * refused.
     */
    private static final float MAX_HEALTH = 110f;
    private static final float HALF_HEALTH = 55f;
    /**
     * Applied to every hit that m_6469_ accepts, so a 35-point hit lands as 20 while a 12-point
     * hit passes unchanged.
     */
    private static final float MAX_DAMAGE_PER_HIT = 20f;

    // ==================== 核心动画状态 ====================
    private static final EntityDataAccessor<Boolean> DATA_PLAYING_ALERT =
            SynchedEntityData.m_135353_(VigilantSentryEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_PLAYING_DIFFUSE_SHOT =
            SynchedEntityData.m_135353_(VigilantSentryEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_PLAYING_BUZZ =
            SynchedEntityData.m_135353_(VigilantSentryEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_PLAYING_SCAN =
            SynchedEntityData.m_135353_(VigilantSentryEntity.class, EntityDataSerializers.f_135035_);
    /**
     * The two IS_ flags mark an attack phase that runs across calls (buzz and scan). The PLAYING_
     * flags mark a fixed animation window timed by the matching AnimationTimer. A phase can
     * outlast its window: buzz runs 40 calls against a 23-call animation.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_BUZZING =
            SynchedEntityData.m_135353_(VigilantSentryEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_SCANNING =
            SynchedEntityData.m_135353_(VigilantSentryEntity.class, EntityDataSerializers.f_135035_);

    // ==================== 冷却与计时器 ====================
    private int alertCooldown = 0;
    /**
     * Cooldowns drop by one per update call and gate reuse. Each is set when its attack starts, so
     * buzz's 160 already includes its own 40 running calls.
     */
    private int diffuseShotCooldown = 0;
    private int buzzCooldown = 0;
    private int scanCooldown = 0;

    // 震荡蜂鸣
    private int buzzTicks = 0;
    private static final int BUZZ_DURATION = 40;

    // 扫描
    private int scanTicks = 0;
    private int scanShotCount = 0;
    /**
     * 33 shots, one every third call, means the last shot goes out when scanTicks reaches 99, and
     * that same call ends the scan.
     */
    private static final int SCAN_SHOT_TOTAL = 33;
    private static final int SCAN_SHOT_INTERVAL = 3;

    // 后退
    private int backoffTicks = 0;
    private static final int BACKOFF_DURATION = 40;
    /**
     * Speed passed with every path request in BackAwayGoal.recalcPath.
     */
    private static final double BACKOFF_SPEED = 0.5;

    // 动画计时器
    private int alertAnimationTimer = 0;
    private static final int ALERT_ANIM_DURATION = 25;
    private int diffuseShotAnimationTimer = 0;
    private static final int DIFFUSE_SHOT_ANIM_DURATION = 18;
    private int buzzAnimationTimer = 0;
    private static final int BUZZ_ANIM_DURATION = 23;
    private int scanAnimationTimer = 0;
    /**
     * These durations only bound the PLAYING_ flags. The 69-call scan animation is shorter than a
     * full 99-call scan, and animationPredicate covers the gap by also checking isScanning.
     */
    private static final int SCAN_ANIM_DURATION = 69;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Only IDLE loops. The four attack clips play once and are reselected by animationPredicate
     * for as long as their flags stay set.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ALERT = RawAnimation.begin().thenPlay("alert");
    private static final RawAnimation DIFFUSE_SHOT = RawAnimation.begin().thenPlay("diffuse_shot");
    private static final RawAnimation BUZZ = RawAnimation.begin().thenPlay("buzz");
    private static final RawAnimation SCAN = RawAnimation.begin().thenPlay("scan");

    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(),
            BossEvent.BossBarColor.WHITE,
            BossEvent.BossBarOverlay.NOTCHED_6
    );

    /**
     * Sets boss bar progress right after m_21153_ is given MAX_HEALTH (110/110 gives 1.0). It then
     * pairs each of the six synced flags with false, so every helper below has a value to read
     * from the first call.
     */
    public VigilantSentryEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_21153_(MAX_HEALTH);
        this.bossEvent.m_142711_(this.m_21223_() / MAX_HEALTH);

        this.f_19804_.m_135372_(DATA_PLAYING_ALERT, false);
        this.f_19804_.m_135372_(DATA_PLAYING_DIFFUSE_SHOT, false);
        this.f_19804_.m_135372_(DATA_PLAYING_BUZZ, false);
        this.f_19804_.m_135372_(DATA_PLAYING_SCAN, false);
        this.f_19804_.m_135372_(DATA_IS_BUZZING, false);
        this.f_19804_.m_135372_(DATA_IS_SCANNING, false);
    }

    /**
     * Starts from Monster's builder and overrides seven attributes. The first uses MAX_HEALTH so
     * it agrees with the constructor and the boss bar divisor.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22284_, 18.0)
                .m_22268_(Attributes.f_22285_, 6.0)
                .m_22268_(Attributes.f_22277_, 30.0)
                .m_22268_(Attributes.f_22279_, 0.29)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22278_, 0.6);
    }

    @Override
    protected void m_8099_() {
        // Targeting skips Raider, other sentries, WraithWitherEntity, MechanistEntity and itself.
        // The area attacks below spare the first three groups but not MechanistEntity.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true,
                entity -> !(entity instanceof Raider) && !(entity instanceof VigilantSentryEntity) &&
                        !(entity instanceof WraithWitherEntity) && !(entity instanceof MechanistEntity) && entity != this));
        // LookAtTargetGoal claims only the LOOK flag and BackAwayGoal only MOVE, so the two can
        // run at the same time.
        this.f_21345_.m_25352_(1, new LookAtTargetGoal(this));
        this.f_21345_.m_25352_(2, new BackAwayGoal(this, 8.0D, 20.0D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
    }

    // ==================== Boss 逻辑 ====================
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Hands the same player to the boss bar after the superclass call. The override below does
        // the same with the bar's other method, so the two work as a pair.
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Calls the bar's m_7706_ before the superclass handler, under the same flag check the
        // update routine uses. The removal override below repeats this.
        if (!this.m_9236_().f_46443_) {
            this.bossEvent.m_7706_();
        }
        super.m_6667_(source);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        if (!this.m_9236_().f_46443_) {
            this.bossEvent.m_7706_();
        }
        super.m_142687_(reason);
    }

    // ==================== 数据同步助手 ====================
    private boolean isPlayingAlert() { return this.f_19804_.m_135370_(DATA_PLAYING_ALERT); }
    private void setPlayingAlert(boolean value) { this.f_19804_.m_135381_(DATA_PLAYING_ALERT, value); }
    private boolean isPlayingDiffuseShot() { return this.f_19804_.m_135370_(DATA_PLAYING_DIFFUSE_SHOT); }
    private void setPlayingDiffuseShot(boolean value) { this.f_19804_.m_135381_(DATA_PLAYING_DIFFUSE_SHOT, value); }
    private boolean isPlayingBuzz() { return this.f_19804_.m_135370_(DATA_PLAYING_BUZZ); }
    private void setPlayingBuzz(boolean value) { this.f_19804_.m_135381_(DATA_PLAYING_BUZZ, value); }
    private boolean isPlayingScan() { return this.f_19804_.m_135370_(DATA_PLAYING_SCAN); }
    private void setPlayingScan(boolean value) { this.f_19804_.m_135381_(DATA_PLAYING_SCAN, value); }
    private boolean isBuzzing() { return this.f_19804_.m_135370_(DATA_IS_BUZZING); }
    private void setBuzzing(boolean value) { this.f_19804_.m_135381_(DATA_IS_BUZZING, value); }
    private boolean isScanning() { return this.f_19804_.m_135370_(DATA_IS_SCANNING); }
    private void setScanning(boolean value) { this.f_19804_.m_135381_(DATA_IS_SCANNING, value); }

    // ==================== 主心跳 ====================
    @Override
    public void m_8107_() {
        super.m_8107_();
        // Everything after this runs only when the flag is unset. Flag changes made below reach
        // the other side through the synced data.
        if (this.m_9236_().f_46443_) return;

        // Recomputed on every call, e.g. 55 health gives 55/110 = 0.5.
        this.bossEvent.m_142711_(this.m_21223_() / MAX_HEALTH);

        // Countdowns run before the attack checks, so a cooldown that reaches 0 on this call can
        // trigger its attack in the same call.
        if (alertCooldown > 0) alertCooldown--;
        if (diffuseShotCooldown > 0) diffuseShotCooldown--;
        if (buzzCooldown > 0) buzzCooldown--;
        if (scanCooldown > 0) scanCooldown--;
        if (backoffTicks > 0) backoffTicks--;

        // 动画计时器
        if (isPlayingAlert()) { alertAnimationTimer--; if (alertAnimationTimer <= 0) setPlayingAlert(false); }
        if (isPlayingDiffuseShot()) { diffuseShotAnimationTimer--; if (diffuseShotAnimationTimer <= 0) setPlayingDiffuseShot(false); }
        if (isPlayingBuzz()) { buzzAnimationTimer--; if (buzzAnimationTimer <= 0) setPlayingBuzz(false); }
        if (isPlayingScan()) { scanAnimationTimer--; if (scanAnimationTimer <= 0) setPlayingScan(false); }

        // Ongoing phases advance before the target check, so a buzz or scan keeps ticking even
        // when there is no target. tickScan then ends itself.
        if (isBuzzing()) tickBuzz();
        if (isScanning()) tickScan();

        // Without a live target, only the timers above run on this call.
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) return;

        double distanceToTarget = this.m_20270_(target);

        // All four checks share the same busy guard, and every attack sets a PLAYING_ flag (buzz
        // and scan also an IS_ flag), so the later checks fail once one fires. At most one attack
        // starts per call, in the priority alert (under 4.0), diffuse shot (under 20.0), buzz
        // (under 15.0), then scan.
        if (this.alertCooldown <= 0 && !this.isBuzzing() && !this.isScanning()
                && !this.isPlayingAlert() && !this.isPlayingDiffuseShot() && !this.isPlayingBuzz() && !this.isPlayingScan()
                && distanceToTarget < 4.0) {
            performAlert();
        }

        if (this.diffuseShotCooldown <= 0 && !this.isBuzzing() && !this.isScanning()
                && !this.isPlayingAlert() && !this.isPlayingDiffuseShot() && !this.isPlayingBuzz() && !this.isPlayingScan()
                && distanceToTarget < 20.0) {
            performDiffuseShot();
        }

        if (this.buzzCooldown <= 0 && !this.isBuzzing() && !this.isScanning()
                && !this.isPlayingAlert() && !this.isPlayingDiffuseShot() && !this.isPlayingBuzz() && !this.isPlayingScan()
                && distanceToTarget < 15.0) {
            startBuzz();
        }

        // Scan has no distance limit, but it needs health at or below HALF_HEALTH and still waits
        // for every other attack and animation to end.
        if (this.m_21223_() <= HALF_HEALTH && this.scanCooldown <= 0 && !this.isBuzzing() && !this.isScanning()
                && !this.isPlayingAlert() && !this.isPlayingDiffuseShot() && !this.isPlayingBuzz() && !this.isPlayingScan()) {
            startScan();
        }
    }

    /**
     * Does nothing, cooldown included, unless the level is a ServerLevel. Otherwise it opens the
     * alert animation window, plays a sound, hits nearby entities and sets a 60-call cooldown.
     */
    private void performAlert() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            this.triggerAnim("controller", "alert");
            setPlayingAlert(true);
            alertAnimationTimer = ALERT_ANIM_DURATION;

            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12361_,
                    SoundSource.HOSTILE, 2.0f, 0.8f);

            // The bounding box grows by 5 on every side, so entities in its corners can be more
            // than 5 away. The damage formula then goes negative and the floor below catches it.
            AABB area = this.m_20191_().m_82400_(5.0);
            List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, area,
                    entity -> entity != this && entity.m_6084_() &&
                            !(entity instanceof Raider) && !(entity instanceof VigilantSentryEntity) &&
                            !(entity instanceof WraithWitherEntity));

            for (LivingEntity entity : entities) {
                double distance = this.m_20270_(entity);
                // Damage falls linearly from 12 at distance 0. At 1.0 it is 12 * 0.8 = 9.6; at 4.0
                // it is 2.4, raised to 4. Anything beyond about 3.33 gets the 4-point floor.
                float damage = 12.0f * (float)(1.0 - distance / 5.0);
                damage = Math.max(4.0f, damage);

                entity.m_6469_(this.m_269291_().m_269333_(this), damage);

                // Adds 1.2 on the middle axis to the current motion rather than replacing it, then
                // sets f_19864_ on each hit entity.
                Vec3 knockup = new Vec3(0, 1.2, 0);
                entity.m_20256_(entity.m_20184_().m_82549_(knockup));
                entity.f_19864_ = true;

                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123813_,
                        entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        10, 0.5, 0.5, 0.5, 0.1);
            }

            // 24 bursts (angles 0 to 345 in steps of 15) placed on a radius-4 circle around the
            // entity, 0.5 above its m_20186_ value.
            for (int i = 0; i < 360; i += 15) {
                double rad = Math.toRadians(i);
                double x = Math.cos(rad) * 4.0;
                double z = Math.sin(rad) * 4.0;
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123777_,
                        this.m_20185_() + x, this.m_20186_() + 0.5, this.m_20189_() + z,
                        3, 0.1, 0.1, 0.1, 0.05);
            }

            this.alertCooldown = 60;
        }
    }

    /**
     * Fires 12 BallisticBulletEntity projectiles, three along each of four fixed headings that
     * ignore where the target is. The headings form opposite pairs: 22.5 with 202.5, and 76.5 with
     * 256.5.
     */
    private void performDiffuseShot() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            this.triggerAnim("controller", "diffuse_shot");
            setPlayingDiffuseShot(true);
            diffuseShotAnimationTimer = DIFFUSE_SHOT_ANIM_DURATION;

            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11847_,
                    SoundSource.HOSTILE, 1.5f, 1.2f);

            double[] angles = {22.5, 76.5, 202.5, 256.5};
            for (double angle : angles) {
                double rad = Math.toRadians(angle);
                // Sine feeds x and cosine feeds z, so at 22.5 degrees dx ≈ 0.383 and dz ≈ 0.924.
                // The launch then adds 0.2 on the middle axis, and each axis gets jitter in
                // [-0.05, 0.05).
                double dx = Math.sin(rad);
                double dz = Math.cos(rad);

                for (int i = 0; i < 3; i++) {
                    BallisticBulletEntity bullet = new BallisticBulletEntity(this.m_9236_(), this);
                    double spreadX = (this.f_19796_.m_188500_() - 0.5) * 0.1;
                    double spreadY = (this.f_19796_.m_188500_() - 0.5) * 0.1;
                    double spreadZ = (this.f_19796_.m_188500_() - 0.5) * 0.1;
                    bullet.m_6686_(dx + spreadX, 0.2 + spreadY, dz + spreadZ, 1.2f, 0.0f);
                    serverLevel.m_7967_(bullet);
                }
            }

            // Once its 18-call animation ends, the shot can return 12 calls later if no
            // higher-priority attack fires first.
            this.diffuseShotCooldown = 30;
        }
    }

    /**
     * Opens the 40-call buzz phase and its 23-call animation window. Unlike alert and diffuse
     * shot, the flags and the 160 cooldown are set whether or not the level is a ServerLevel. Only
     * the sound and the self-applied effect (60 long, amplifier 3) need one.
     */
    private void startBuzz() {
        this.setBuzzing(true);
        this.setPlayingBuzz(true);
        this.buzzTicks = 0;
        buzzAnimationTimer = BUZZ_ANIM_DURATION;
        this.triggerAnim("controller", "buzz");

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11700_,
                    SoundSource.HOSTILE, 2.0f, 0.5f);
            this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 3));
        }

        this.buzzCooldown = 160;
    }

    /**
     * Runs on every update while isBuzzing. Every 10th call it pulses an effect onto entities
     * within 12 of the bounding box, giving pulses at 10, 20, 30 and 40. Each effect lasts 30, so
     * it overlaps the next pulse.
     */
    private void tickBuzz() {
        this.buzzTicks++;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            if (this.buzzTicks % 10 == 0) {
                AABB area = this.m_20191_().m_82400_(12.0);
                List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, area,
                        entity -> entity != this && entity.m_6084_() &&
                                !(entity instanceof Raider) && !(entity instanceof VigilantSentryEntity) &&
                                !(entity instanceof WraithWitherEntity));

                for (LivingEntity entity : entities) {
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 1));
                    serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_235902_,
                            entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2, entity.m_20189_(),
                            3, 0.3, 0.3, 0.3, 0.02);
                }
            }

            // Three single particles per call, scattered over a 3-wide square from 1 to 3 above
            // the entity's m_20186_ value.
            for (int i = 0; i < 3; i++) {
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123758_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3.0,
                        this.m_20186_() + 1.0 + this.f_19796_.m_188500_() * 2.0,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3.0,
                        1, 0, 0, 0, 0);
            }

            // The counter increments on every call, but this end check sits inside the ServerLevel
            // branch.
            if (this.buzzTicks >= BUZZ_DURATION) {
                this.setBuzzing(false);
            }
        }
    }

    /**
     * Resets both counters so each scan gets a full 33 shots, and starts the 300-call cooldown at
     * once.
     */
    private void startScan() {
        this.setScanning(true);
        this.setPlayingScan(true);
        this.scanTicks = 0;
        this.scanShotCount = 0;
        scanAnimationTimer = SCAN_ANIM_DURATION;
        this.triggerAnim("controller", "scan");

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11736_,
                    SoundSource.HOSTILE, 2.0f, 1.5f);
        }

        this.scanCooldown = 300;
    }

    private void tickScan() {
        this.scanTicks++;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            LivingEntity target = this.m_5448_();

            // If the target is missing or dead, both scan flags clear together, cutting the
            // animation window short too. Otherwise a shot goes out on every third call until 33
            // have fired.
            if (target != null && target.m_6084_()) {
                if (this.scanTicks % SCAN_SHOT_INTERVAL == 0 && this.scanShotCount < SCAN_SHOT_TOTAL) {
                    fireScanArrow(target);
                    this.scanShotCount++;
                }

                // Checked after firing, so the 33rd shot and the end of the phase fall in the same
                // call.
                if (this.scanShotCount >= SCAN_SHOT_TOTAL) {
                    this.setScanning(false);
                }
            } else {
                this.setScanning(false);
                this.setPlayingScan(false);
            }
        }
    }

    /**
     * Aims along the difference between target and shooter positions, using m_20188_ for height on
     * both, and adds at most ±0.025 jitter per axis before launching at 2.5. The arrow starts 0.1
     * below the shooter's m_20188_ value.
     */
    private void fireScanArrow(LivingEntity target) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Arrow arrow = new Arrow(EntityType.f_20548_, this.m_9236_());
            arrow.m_6034_(this.m_20185_(), this.m_20188_() - 0.1, this.m_20189_());
            arrow.m_5602_(this);
            arrow.m_36781_(10.0);
            arrow.m_36735_(2);

            double dx = target.m_20185_() - this.m_20185_();
            double dy = target.m_20188_() - this.m_20188_();
            double dz = target.m_20189_() - this.m_20189_();

            double spread = 0.05;
            dx += (this.f_19796_.m_188500_() - 0.5) * spread;
            dy += (this.f_19796_.m_188500_() - 0.5) * spread;
            dz += (this.f_19796_.m_188500_() - 0.5) * spread;

            arrow.m_6686_(dx, dy, dz, 2.5f, 0.0f);
            arrow.m_146915_(true);

            serverLevel.m_7967_(arrow);
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11847_,
                    SoundSource.HOSTILE, 1.0f, 1.2f);
        }
    }

    // ==================== 防卡空 + 伤害上限 ====================
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Refuses any hit whose m_7639_ is a WraithWitherEntity, another sentry or a
        // MechanistEntity, so these three never damage it.
        Entity attacker = source.m_7639_();
        if (attacker instanceof WraithWitherEntity ||
                attacker instanceof VigilantSentryEntity ||
                attacker instanceof MechanistEntity) {
            return false;
        }

        // Refuses these ten damage types whatever the amount.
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

        // This type is refused only at or below 55 health, the same threshold that unlocks the
        // scan.
        if (this.m_21223_() <= HALF_HEALTH && source.m_276093_(DamageTypes.f_268739_)) {
            return false;
        }

        // The cap comes after every refusal, so a refused hit never reaches the superclass.
        amount = Math.min(amount, MAX_DAMAGE_PER_HIT);
        return super.m_6469_(source, amount);
    }

    @Override
    protected void m_6475_(DamageSource source, float amount) {
        super.m_6475_(source, amount);
    }

    // ==================== GeckoLib 动画 ====================
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Named "controller", the name every triggerAnim call in this class addresses.
        // animationPredicate chooses the clip on each evaluation.
        AnimationController<VigilantSentryEntity> controller = new AnimationController<>(
                this, "controller", 5, this::animationPredicate);
        controller.transitionLength(5);
        controllers.add(controller);
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Checks in a fixed priority: scan, buzz, alert, diffuse shot, then idle. Scan and buzz also
     * match on their IS_ flags, so their clip stays selected after the shorter animation timer has
     * run out. Every branch returns CONTINUE.
     */
    private <E extends VigilantSentryEntity> PlayState animationPredicate(AnimationState<E> state) {
        if (this.isPlayingScan() || this.isScanning()) {
            state.getController().setAnimation(SCAN);
            return PlayState.CONTINUE;
        }
        if (this.isPlayingBuzz() || this.isBuzzing()) {
            state.getController().setAnimation(BUZZ);
            return PlayState.CONTINUE;
        }
        if (this.isPlayingAlert()) {
            state.getController().setAnimation(ALERT);
            return PlayState.CONTINUE;
        }
        if (this.isPlayingDiffuseShot()) {
            state.getController().setAnimation(DIFFUSE_SHOT);
            return PlayState.CONTINUE;
        }
        state.getController().setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ==================== AI Goals ====================
    private static class LookAtTargetGoal extends Goal {
        /**
         * Passes the target to m_21563_().m_24960_ with 30 and 30 on each call. It can start
         * whenever any target is set, alive or not.
         */
        private final VigilantSentryEntity mob;

        public LookAtTargetGoal(VigilantSentryEntity mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return this.mob.m_5448_() != null;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.mob.m_5448_();
            if (target != null) {
                this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
        }
    }

    /**
     * Starts when the target is closer than minDistance (8) and nothing is busy. It keeps running
     * until the target is 20 or more away, dies, or an attack begins, and meanwhile sends the
     * entity to a point 8 to 12 away on the far side from the target. The gap between 8 and 20
     * stops it from ending right after it starts.
     */
    private class BackAwayGoal extends Goal {
        private final VigilantSentryEntity mob;
        private final double minDistance;
        private final double maxDistance;
        private double targetX, targetY, targetZ;
        private int pathRecalcTime;

        public BackAwayGoal(VigilantSentryEntity mob, double minDistance, double maxDistance) {
            this.mob = mob;
            this.minDistance = minDistance;
            this.maxDistance = maxDistance;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = mob.m_5448_();
            if (target == null) return false;

            // Any running attack or animation blocks the retreat, so a close-range alert happens
            // before the entity backs off.
            if (mob.isBuzzing() || mob.isScanning() ||
                    mob.isPlayingAlert() || mob.isPlayingDiffuseShot() || mob.isPlayingBuzz() || mob.isPlayingScan()) {
                return false;
            }

            double distance = mob.m_20270_(target);
            return distance < this.minDistance;
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = mob.m_5448_();
            if (target == null || !target.m_6084_()) return false;

            if (mob.isBuzzing() || mob.isScanning() ||
                    mob.isPlayingAlert() || mob.isPlayingDiffuseShot() || mob.isPlayingBuzz() || mob.isPlayingScan()) {
                return false;
            }

            double distance = mob.m_20270_(target);
            return distance < this.maxDistance;
        }

        @Override
        public void m_8056_() {
            // Resets the counter and requests a first destination at once, rather than waiting ten
            // calls.
            this.pathRecalcTime = 0;
            recalcPath();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = mob.m_5448_();
            if (target == null) return;

            mob.m_21563_().m_24960_(target, 30.0F, 30.0F);

            this.pathRecalcTime++;
            // Recomputes every 10 calls or whenever m_26571_ reports true. The second check can
            // call recalcPath again in the same call if m_26571_ is still true after the fresh
            // request.
            if (this.pathRecalcTime >= 10 || mob.m_21573_().m_26571_()) {
                recalcPath();
                this.pathRecalcTime = 0;
            }

            if (mob.m_21573_().m_26571_()) {
                recalcPath();
            }
        }

        private void recalcPath() {
            LivingEntity target = mob.m_5448_();
            if (target == null) return;

            // The direction is the unit vector from target to mob, and backDistance is 8 plus up
            // to 4. A random 0.5 gives 10, so with the target straight along -X the destination is
            // 10 further along +X at the mob's current height.
            Vec3 away = mob.m_20182_().m_82546_(target.m_20182_()).m_82541_();
            double backDistance = 8.0 + mob.m_217043_().m_188500_() * 4.0;
            this.targetX = mob.m_20185_() + away.f_82479_ * backDistance;
            this.targetZ = mob.m_20189_() + away.f_82481_ * backDistance;
            this.targetY = mob.m_20186_();

            // Clamps X and Z to ±29,999,984 before the path request.
            this.targetX = Math.min(Math.max(this.targetX, -29999984), 29999984);
            this.targetZ = Math.min(Math.max(this.targetZ, -29999984), 29999984);

            mob.m_21573_().m_26519_(this.targetX, this.targetY, this.targetZ, BACKOFF_SPEED);
        }
    }
}
