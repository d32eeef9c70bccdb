/*
 * Defines a boss illager mob that fights with a ranged fireball goal and four timed abilities:
 * smoke, a firework volley, a spin that damages everything nearby, and a cube burst of large
 * fireballs. Each ability starts from its own goal, which needs a target, an expired cooldown, a
 * random roll and no ability animation running. The perform methods set cooldown, animation and
 * effect timers, and updateTimers counts all of them down once per tick on both sides. The server
 * mirrors each animation timer to clients with a status byte handled in m_7822_, and
 * animationPredicate reads those timers to pick the GeckoLib clip. Delayed shots go through
 * runAtTick, incoming damage is scaled by a ratio read from the attacker and dropped below 3.0,
 * and a server boss bar tracks the boss's own health ratio.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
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

public class SmokeHazeEntity extends SpellcasterIllager implements GeoEntity {
    //数据

    private static final EntityDataAccessor<Boolean> DATA_INVISIBLE =
            SynchedEntityData.m_135353_(SmokeHazeEntity.class, EntityDataSerializers.f_135035_);
    /**
     * All three synced flags start false in the constructor and are set true by the abilities.
     * updateTimers clears DATA_INVISIBLE, DATA_SPINNING and DATA_FLYING when the smoke, spin and
     * cube animation timers reach zero, not when invisibleTimer, spinEffectTimer or flyingTimer
     * run out.
     */
    private static final EntityDataAccessor<Boolean> DATA_FLYING =
            SynchedEntityData.m_135353_(SmokeHazeEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SPINNING =
            SynchedEntityData.m_135353_(SmokeHazeEntity.class, EntityDataSerializers.f_135035_);

    //常量

    private static final int SMOKE_ANIM_DURATION = 100;
    /**
     * The eight rockets are queued at offsets 0, 5, … 35 ticks after the cast, so every one is due
     * before this 40-tick animation ends.
     */
    private static final int FIREWORK_ANIM_DURATION = 40;
    private static final int SPIN_ANIM_DURATION = 60;
    private static final int CUBE_ANIM_DURATION = 50;

    /**
     * Cooldowns start counting at the moment an ability fires, so they include the animation time.
     * Smoke at 400, for example, leaves 300 ticks after its 100-tick animation ends.
     */
    private static final int SMOKE_COOLDOWN = 400;
    private static final int FIREWORK_COOLDOWN = 180;
    private static final int SPIN_COOLDOWN = 300;
    private static final int CUBE_COOLDOWN = 500;

    //状态

    private int smokeCooldownTimer = 0;
    private int fireworkCooldownTimer = 0;
    private int spinCooldownTimer = 0;
    private int cubeCooldownTimer = 0;

    /**
     * Animation timers are both the visual state read by animationPredicate and the lock checked
     * by isPerformingAbility. The server sets them in the trigger methods, clients set them in
     * m_7822_, and both sides count them down in updateTimers.
     */
    private int smokeAnimationTimer = 0;
    private int fireworkAnimationTimer = 0;
    private int spinAnimationTimer = 0;
    private int cubeAnimationTimer = 0;

    /**
     * Effect timers outlast their animations: invisibleTimer 200 against 100, spinEffectTimer 100
     * against 60, flyingTimer 60 against 50. Particles, spin damage or bobbing can therefore
     * continue after isPerformingAbility has turned false.
     */
    private int invisibleTimer = 0;
    private int spinEffectTimer = 0;
    private int flyingTimer = 0;

    private List<BlockPos> campfirePositions;

    //动画

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    //Boss血条

    private final ServerBossEvent bossEvent =
            new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_6);

    // =============================================================================================

    public SmokeHazeEntity(EntityType<? extends SpellcasterIllager> type, Level level) {
        super(type, level);
        this.f_21364_ = 50;
        // Registers the three keys on f_19804_ with false, so the later m_135381_ calls in the
        // abilities and updateTimers have an entry to change.
        this.f_19804_.m_135372_(DATA_INVISIBLE, false);
        this.f_19804_.m_135372_(DATA_FLYING, false);
        this.f_19804_.m_135372_(DATA_SPINNING, false);
    }

    // =============================================================================================

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 140.0D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22284_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22277_, 128.0D)
                .m_22268_(Attributes.f_22278_, 0.6D);
    }

    // =============================================================================================
    //动画

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller drives every clip. The transition length of 0 switches clips without
        // blending, and animationPredicate picks the clip each time the controller is evaluated.
        controllers.add(new AnimationController<>(this, "mainController", 0, this::animationPredicate));
    }

    /**
     * Picks a clip by fixed precedence: smoke, firework, spin, cube, then walk or idle. Ability
     * clips play once, walk and idle loop, and every branch returns CONTINUE, so the controller
     * never stops. On clients the timers read here are the copies started by m_7822_ and counted
     * down in updateTimers.
     */
    private PlayState animationPredicate(AnimationState<SmokeHazeEntity> state) {
        AnimationController<?> controller = state.getController();

        if (smokeAnimationTimer > 0) {
            controller.setAnimation(RawAnimation.begin().thenPlay("smoke"));
            return PlayState.CONTINUE;
        } else if (fireworkAnimationTimer > 0) {
            controller.setAnimation(RawAnimation.begin().thenPlay("firework"));
            return PlayState.CONTINUE;
        } else if (spinAnimationTimer > 0) {
            controller.setAnimation(RawAnimation.begin().thenPlay("spin"));
            return PlayState.CONTINUE;
        } else if (cubeAnimationTimer > 0) {
            controller.setAnimation(RawAnimation.begin().thenPlay("cube"));
            return PlayState.CONTINUE;
        } else if (m_20184_().m_165925_() > 0.001D) {
            controller.setAnimation(RawAnimation.begin().thenLoop("walk"));
            return PlayState.CONTINUE;
        } else {
            controller.setAnimation(RawAnimation.begin().thenLoop("idle"));
            return PlayState.CONTINUE;
        }
    }
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // =============================================================================================
    //AI

    @Override
    protected void m_8099_() {
        // Lower numbers win, and registration order does not set priority. The four ability goals
        // at 1 and 2 outrank the ranged goal at 3, and because all of them claim MOVE and LOOK, an
        // ability start can displace it.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(3, new RangedAttackGoal(this, 1.0D, 20, 40, 15.0F));
        this.f_21345_.m_25352_(1, new SmokeAbilityGoal(this));
        this.f_21345_.m_25352_(1, new FireworkAbilityGoal(this));
        this.f_21345_.m_25352_(2, new SpinAbilityGoal(this));
        this.f_21345_.m_25352_(2, new CubeAbilityGoal(this));
        this.f_21345_.m_25352_(6, new AvoidEntityGoal<>(this, Player.class, 8.0F, 1.0D, 1.2D));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

        // Target order is retaliation first, then the nearest player, iron golem and villager. The
        // ability goals and the ranged goal do nothing until one of these supplies a target.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Villager.class, true));
    }

    // =============================================================================================
    //每刻

    @Override
    public void m_8119_() {
        super.m_8119_();

        // updateTimers runs before the side check, so the client animation timers started by
        // m_7822_ also expire there.
        updateTimers();

        // Only where f_46443_ is false, the same condition the trigger methods use before sending
        // status bytes. Boss bar progress is m_21223_() / m_21233_(); 35 over 70 gives 0.5. The
        // three handlers then act only while their own timers are above zero.
        if (!this.m_9236_().f_46443_) {
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
            handleInvisibility();
            handleSpinEffect();
            handleFlying();
        }
    }

    /**
     * Each timer counts down to zero and stops there, so setting one to N keeps it positive for N
     * calls. When the cube animation timer hits zero, the m_20242_(true) from performCubeAbility
     * is undone along with DATA_FLYING, so those two steps must stay paired.
     */
    private void updateTimers() {
        if (smokeCooldownTimer > 0) smokeCooldownTimer--;
        if (fireworkCooldownTimer > 0) fireworkCooldownTimer--;
        if (spinCooldownTimer > 0) spinCooldownTimer--;
        if (cubeCooldownTimer > 0) cubeCooldownTimer--;

        if (smokeAnimationTimer > 0) {
            smokeAnimationTimer--;
            if (smokeAnimationTimer <= 0) {
                this.f_19804_.m_135381_(DATA_INVISIBLE, false);
            }
        }
        if (fireworkAnimationTimer > 0) fireworkAnimationTimer--;
        if (spinAnimationTimer > 0) {
            spinAnimationTimer--;
            if (spinAnimationTimer <= 0) {
                this.f_19804_.m_135381_(DATA_SPINNING, false);
            }
        }
        if (cubeAnimationTimer > 0) {
            cubeAnimationTimer--;
            if (cubeAnimationTimer <= 0) {
                this.f_19804_.m_135381_(DATA_FLYING, false);
                this.m_20242_(false);
            }
        }

        if (invisibleTimer > 0) invisibleTimer--;
        if (spinEffectTimer > 0) spinEffectTimer--;
        if (flyingTimer > 0) flyingTimer--;
    }

    // =============================================================================================
    //音效

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }

    // =============================================================================================
    //技能

    private void performSmokeAbility() {
        // Server side only. Both effects last 200 ticks at amplifier 0 and match invisibleTimer,
        // while DATA_INVISIBLE is cleared by updateTimers when the 100-tick smoke animation ends.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            triggerSmokeAnimation();

            this.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 200, 0, false, false));
            invisibleTimer = 200;
            this.f_19804_.m_135381_(DATA_INVISIBLE, true);

            this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0, false, false));

            smokeCooldownTimer = SMOKE_COOLDOWN;
        }
    }

    private void performFireworkAbility() {
        LivingEntity target = this.m_5448_();
        // Returns early, with no animation and no cooldown set, when there is no target or the
        // level is not a ServerLevel.
        if (target == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        triggerFireworkAnimation();

        this.m_6710_(target);
        this.m_21391_(target, 30.0F, 30.0F);

        // Queues eight shots 5 ticks apart at offsets 0 through 35. Even indexes fire red and odd
        // ones black, so index 3 fires black at +15. Each lambda re-aims and checks that both the
        // boss and the target are still m_6084_, since either can die between queuing and firing.
        for (int i = 0; i < 8; i++) {
            final int index = i;
            final LivingEntity finalTarget = target;
            int delay = i * 5;
            runAtTick(serverLevel,
                    serverLevel.m_7654_().m_129921_() + delay,
                    () -> {
                        if (finalTarget.m_6084_() && this.m_6084_()) {
                            this.m_21391_(finalTarget, 30.0F, 30.0F);
                            shootFirework(finalTarget, index % 2 == 0 ? DyeColor.RED : DyeColor.BLACK);
                        }
                    }
            );
        }

        fireworkCooldownTimer = FIREWORK_COOLDOWN;
    }

    /**
     * The server runs a TickTask after the current tick whatever tick it names, so the task waits
     * for its tick by queuing itself again.
     */
    private static void runAtTick(ServerLevel level, int tick, Runnable action) {
        level.m_7654_().m_6937_(new TickTask(tick, () -> {
            // If the target tick has already come, the action runs on the task's first execution.
            // Otherwise the task re-queues itself once per execution until the server tick count
            // reaches the target.
            if (level.m_7654_().m_129921_() < tick) {
                runAtTick(level, tick, action);
                return;
            }
            action.run();
        }));
    }

    private void shootFirework(LivingEntity target, DyeColor color) {
        // Returns without firing on the client, for a null target, or for a target no longer
        // m_6084_. The queued lambdas already check liveness, but this guard also covers direct
        // calls.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || target == null || !target.m_6084_()) return;

        this.m_21391_(target, 30.0F, 30.0F);

        ItemStack fireworkStack = new ItemStack(Items.f_42688_);
        // The rocket's explosion comes from the stack's Fireworks tag: Flight 1 and a single
        // explosion whose Colors array holds the one value from m_41070_ of the chosen DyeColor.
        CompoundTag fireworkData = fireworkStack.m_41698_("Fireworks");
        fireworkData.m_128344_("Flight", (byte) 1);

        CompoundTag explosion = new CompoundTag();
        explosion.m_128344_("Type", (byte) 2);
        explosion.m_128385_("Colors", new int[]{color.m_41070_()});
        ListTag explosions = new ListTag();
        explosions.add(explosion);
        fireworkData.m_128365_("Explosions", explosions);

        FireworkRocketEntity rocket = new FireworkRocketEntity(serverLevel, this.m_20185_(), this.m_20188_(), this.m_20189_(), fireworkStack);

        // Aims from the spawn point at the target's m_20182_ raised by half its m_20192_, then
        // normalizes the result to a unit vector.
        Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20192_() * 0.5, 0);
        Vec3 startPos = new Vec3(this.m_20185_(), this.m_20188_(), this.m_20189_());
        Vec3 direction = targetPos.m_82546_(startPos).m_82541_();

        float spread = 0.1f;
        // Each axis is shifted by (r − 0.5) × 0.1, where r comes from m_188501_; r = 0.8 adds
        // 0.03. The sum is normalized again, so the speed below alone sets how fast the rocket
        // flies.
        Vec3 spreadVec = new Vec3(
                (this.f_19796_.m_188501_() - 0.5f) * spread,
                (this.f_19796_.m_188501_() - 0.5f) * spread,
                (this.f_19796_.m_188501_() - 0.5f) * spread
        );
        direction = direction.m_82549_(spreadVec).m_82541_();

        // Speed is 1.5 plus half of an m_188500_ draw; a draw of 0.5 gives 1.75, which multiplies
        // each component of the unit direction.
        double speed = 1.5 + this.f_19796_.m_188500_() * 0.5;

        rocket.m_20334_(direction.f_82479_ * speed, direction.f_82480_ * speed, direction.f_82481_ * speed);

        serverLevel.m_7967_(rocket);

        serverLevel.m_8767_(ParticleTypes.f_123815_,
                this.m_20185_(), this.m_20188_(), this.m_20189_(),
                5, direction.f_82479_ * 0.2, direction.f_82480_ * 0.2, direction.f_82481_ * 0.2, 0.02);

        this.m_5496_(SoundEvents.f_11932_, 0.8F, 0.8F + this.f_19796_.m_188501_() * 0.4F);
    }

    private void performSpinAbility() {
        // Starts a 100-tick damage window that outlasts the 60-tick animation. For the last 40
        // ticks of it, the lock from isPerformingAbility is off while the damage continues.
        triggerSpinAnimation();
        spinEffectTimer = 100;
        this.f_19804_.m_135381_(DATA_SPINNING, true);
        spinCooldownTimer = SPIN_COOLDOWN;
    }

    /**
     * Runs on every tick of the window. Each living entity other than the boss that is m_6084_,
     * lacks the f_19607_ effect and lies within the bounding box grown by 5 gets m_20254_(3) and
     * 3.0 damage from m_269425_. Over 100 ticks that is up to 100 damage calls per victim; how
     * many land depends on the victim's own damage handling.
     */
    private void handleSpinEffect() {
        if (spinEffectTimer > 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    30, 2.5, 1.0, 2.5, 0.02);

            serverLevel.m_8767_(ParticleTypes.f_123762_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    15, 2.5, 1.0, 2.5, 0.02);

            List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class,
                    this.m_20191_().m_82400_(5.0),
                    entity -> entity != this && entity.m_6084_() &&
                            !entity.m_21023_(MobEffects.f_19607_));

            for (LivingEntity entity : entities) {
                entity.m_20254_(3);
                entity.m_6469_(this.m_269291_().m_269425_(), 3.0F);
            }
        }
    }

    private void performCubeAbility() {
        LivingEntity target = this.m_5448_();
        // Requires a target and a ServerLevel; otherwise it returns with no cooldown set.
        if (target == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        triggerCubeAnimation();

        // Lifts the boss with upward velocity 0.5 and m_20242_(true), then queues the fireball
        // burst 20 ticks later. The burst is skipped if either side is no longer m_6084_ by then,
        // and updateTimers undoes m_20242_ when the 50-tick animation ends.
        this.m_20242_(true);
        flyingTimer = 60;
        this.f_19804_.m_135381_(DATA_FLYING, true);
        this.m_20334_(0, 0.5, 0);

        final LivingEntity finalTarget = target;
        runAtTick(serverLevel,
                serverLevel.m_7654_().m_129921_() + 20,
                () -> {
                    if (finalTarget.m_6084_() && this.m_6084_()) {
                        shootCubeFireballs(finalTarget);
                    }
                }
        );

        cubeCooldownTimer = CUBE_COOLDOWN;
    }

    /**
     * Fires twelve fireballs: along the six axes, along four diagonals, one straight at the target
     * and one directly away from it. The diagonals are not unit vectors: (0.5, 0.5, 0.5) has
     * length about 0.87, so with speed 1 those four travel slower than the rest.
     */
    private void shootCubeFireballs(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        Vec3[] directions = {
                new Vec3(1, 0, 0),
                new Vec3(-1, 0, 0),
                new Vec3(0, 1, 0),
                new Vec3(0, -1, 0),
                new Vec3(0, 0, 1),
                new Vec3(0, 0, -1),
                new Vec3(0.5, 0.5, 0.5),
                new Vec3(-0.5, 0.5, -0.5),
                new Vec3(0.5, -0.5, 0.5),
                new Vec3(-0.5, -0.5, -0.5)
        };

        // toTarget is measured between the two m_20182_ points, not from the spawn point one block
        // up.
        Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
        Vec3 oppositeTarget = toTarget.m_82490_(-1);

        for (Vec3 dir : directions) {
            shootLargeFireball(serverLevel, dir);
        }
        shootLargeFireball(serverLevel, toTarget);
        shootLargeFireball(serverLevel, oppositeTarget);
    }

    private void shootLargeFireball(ServerLevel serverLevel, Vec3 direction) {
        // The direction goes both to the constructor and into the velocity. The m_6034_ call then
        // resets the coordinates to one block above the boss, replacing whatever spawn position
        // the constructor chose.
        LargeFireball fireball = new LargeFireball(serverLevel, this, direction.f_82479_,
                direction.f_82480_, direction.f_82481_, 1);
        fireball.m_6034_(this.m_20185_(), this.m_20186_() + 1, this.m_20189_());
        double speed = 1;
        fireball.m_20334_(direction.f_82479_ * speed, direction.f_82480_ * speed,
                direction.f_82481_ * speed);

        serverLevel.m_7967_(fireball);

        serverLevel.m_8767_(ParticleTypes.f_123755_,
                this.m_20185_(), this.m_20186_() + 1, this.m_20189_(),
                15, direction.f_82479_ * 0.3, direction.f_82480_ * 0.3,
                direction.f_82481_ * 0.3, 0.1);

        serverLevel.m_8767_(ParticleTypes.f_123744_,
                this.m_20185_(), this.m_20186_() + 1, this.m_20189_(),
                10, direction.f_82479_ * 0.2, direction.f_82480_ * 0.2,
                direction.f_82481_ * 0.2, 0.05);

        // The sound plays once per fireball, so a cube burst plays it twelve times.
        this.m_5496_(SoundEvents.f_11705_, 1.0F, 1.0F);
    }

    /**
     * While flyingTimer is positive, vertical velocity is replaced on each call by 0.05 ×
     * sin(f_19797_ × 0.1), and both horizontal parts are kept. This overwrites the 0.5 lift on the
     * next call. The bob peaks at ±0.05 and repeats about every 63 ticks, slightly longer than the
     * 60-tick window.
     */
    private void handleFlying() {
        if (flyingTimer > 0) {

            this.m_20334_(this.m_20184_().f_82479_,
                    Math.sin(this.f_19797_ * 0.1) * 0.05,
                    this.m_20184_().f_82481_);
        }
    }

    private void handleInvisibility() {
        if (invisibleTimer > 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
            // m_188503_(5) == 0 emits one particle on roughly one call in five, about 40 over the
            // 200-tick invisibility.
            if (this.f_19796_.m_188503_(5) == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123777_,
                        this.m_20185_(), this.m_20186_() + 1, this.m_20189_(),
                        1, 0.5, 0.5, 0.5, 0.02);
            }
        }
    }

    // =============================================================================================
    //动画状态

    private void triggerSmokeAnimation() {
        smokeAnimationTimer = SMOKE_ANIM_DURATION;

        if (!this.m_9236_().f_46443_) {
            // This sends the status byte to clients, where the handler below starts the same
            // animation timer. Bytes 1, 2, 4 and 5 must stay matched to the switch there; 3 is the
            // host's death event.
            this.m_9236_().m_7605_(this, (byte)1);
        }
    }

    private void triggerFireworkAnimation() {
        fireworkAnimationTimer = FIREWORK_ANIM_DURATION;

        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte)2);
        }
    }

    private void triggerSpinAnimation() {
        spinAnimationTimer = SPIN_ANIM_DURATION;

        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte)5);
        }
    }

    private void triggerCubeAnimation() {
        cubeAnimationTimer = CUBE_ANIM_DURATION;

        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte)4);
        }
    }

    @Override
    public void m_7822_(byte status) {
        // Super handles every byte first. The switch adds only 1, 2, 4 and 5, any other byte
        // leaves the timers unchanged, and a repeated byte restarts its timer at the full
        // duration.
        super.m_7822_(status);

        switch (status) {
            case 1 -> smokeAnimationTimer = SMOKE_ANIM_DURATION;
            case 2 -> fireworkAnimationTimer = FIREWORK_ANIM_DURATION;
            case 5 -> spinAnimationTimer = SPIN_ANIM_DURATION;
            case 4 -> cubeAnimationTimer = CUBE_ANIM_DURATION;
        }
    }

    // =============================================================================================
    //内部类goal

    private class SmokeAbilityGoal extends Goal {
        /**
         * Each ability goal checks its cooldown, a target, a random roll and the shared lock. The
         * roll is drawn again on every check, so an eligible cast is not certain on the first one.
         * isPerformingAbility() resolves to the enclosing boss, which is the same object as entity
         * because m_8099_ passes this.
         */
        private final SmokeHazeEntity entity;

        public SmokeAbilityGoal(SmokeHazeEntity entity) {
            this.entity = entity;
            // MOVE and LOOK match the ranged goal's flags, so the selector never runs those two at
            // the same time.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return entity.smokeCooldownTimer <= 0 &&
                    entity.m_5448_() != null &&
                    entity.f_19796_.m_188501_() < 0.3f &&
                    !isPerformingAbility();
        }

        @Override
        public void m_8056_() {
            entity.performSmokeAbility();
            // After casting, it calls m_26573_ on m_21573_(), the same call the ranged goal uses
            // to hold position while strafing.
            entity.m_21573_().m_26573_();
        }
    }

    private class FireworkAbilityGoal extends Goal {
        private final SmokeHazeEntity entity;

        public FireworkAbilityGoal(SmokeHazeEntity entity) {
            this.entity = entity;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Firework needs m_20280_ above 25.0 and spin needs it below 49.0, so between those
            // two values both can qualify.
            return entity.fireworkCooldownTimer <= 0 &&
                    entity.m_5448_() != null &&
                    entity.m_20280_(entity.m_5448_()) > 25.0 &&
                    entity.f_19796_.m_188501_() < 0.4f &&
                    !isPerformingAbility();
        }

        @Override
        public void m_8056_() {
            entity.performFireworkAbility();
            entity.m_21573_().m_26573_();
        }
    }

    private class SpinAbilityGoal extends Goal {
        private final SmokeHazeEntity entity;

        public SpinAbilityGoal(SmokeHazeEntity entity) {
            this.entity = entity;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return entity.spinCooldownTimer <= 0 &&
                    entity.m_5448_() != null &&
                    entity.m_20280_(entity.m_5448_()) < 49.0 &&
                    entity.f_19796_.m_188501_() < 0.35f &&
                    !isPerformingAbility();
        }

        @Override
        public void m_8056_() {
            entity.performSpinAbility();
            entity.m_21573_().m_26573_();
        }
    }

    private class CubeAbilityGoal extends Goal {
        private final SmokeHazeEntity entity;

        public CubeAbilityGoal(SmokeHazeEntity entity) {
            this.entity = entity;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Cube qualifies only while m_21223_ is under half of m_21233_. It has the highest
            // roll at 0.5 and the longest cooldown at 500.
            return entity.cubeCooldownTimer <= 0 &&
                    entity.m_5448_() != null &&
                    entity.m_21223_() < entity.m_21233_() * 0.5f &&
                    entity.f_19796_.m_188501_() < 0.5f &&
                    !isPerformingAbility();
        }

        @Override
        public void m_8056_() {
            entity.performCubeAbility();
            entity.m_21573_().m_26573_();
        }
    }

    /**
     * Only animation timers count here. The longer effect timers and the cooldowns do not, so a
     * new ability or ranged shot can start while invisibility, spin damage or bobbing from an
     * earlier cast is still running.
     */
    private boolean isPerformingAbility() {
        return smokeAnimationTimer > 0 ||
                fireworkAnimationTimer > 0 ||
                spinAnimationTimer > 0 ||
                cubeAnimationTimer > 0;
    }

    // =============================================================================================

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public int m_213860_() {
        return 50;
    }

    @Override
    @NotNull
    public MobType m_6336_() {
        return MobType.f_21643_;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        // Each player passed here is handed to the boss bar with m_6543_, and m_6452_ below hands
        // it to m_6539_, so bar membership follows these two hooks.
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    protected SoundEvent m_7894_() {
        return SoundEvents.f_12049_;
    }

    /**
     * Does nothing for any wave number or flag.
     */
    @Override
    public void m_7895_(int wave, boolean unused) {
    }

    @Override
    public void m_6667_(@NotNull DamageSource damageSource) {
        // The raid is read before the super call and is then notified with this entity and true.
        // With no raid, only the super call runs.
        Raid raid = this.m_37885_();
        super.m_6667_(damageSource);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Runs for every removal reason. The boss bar always gets m_7706_, and the raid, read
        // before super, is notified the same way as on death.
        Raid raid = this.m_37885_();
        super.m_142687_(reason);
        this.bossEvent.m_7706_();
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    // =============================================================================================
    //受伤

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Sources tagged f_268745_ are refused outright, before any scaling or particles.
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            return false;
        } else {

            // For a living attacker the factor is 1 − attacker.m_21223_() / m_21233_(), clamped to
            // 0.0001–1. A ratio of 0.25 gives a factor of 0.75, so a 20-point hit becomes 15. A
            // ratio of 1 clamps the factor to 0.0001, which pushes any ordinary hit under the 3.0
            // floor below.
            if (source.m_7639_() instanceof LivingEntity attacker) {
                float attackerHealthPercent = attacker.m_21223_() / attacker.m_21233_();
                float damageTakenPercent = 1.0f - attackerHealthPercent;
                damageTakenPercent = Math.max(0.0001f, Math.min(1.0f, damageTakenPercent));

                // This check runs before scaling, so zero or negative amounts from living
                // attackers return false without particles.
                if (amount <= 0.0f) {
                    return false;
                }

                amount *= damageTakenPercent;

                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    // The particle count falls as the factor rises. A factor of 0.75 gives
                    // (int)(20 × 0.25 + 5) = 10, and 0.0001 gives 24.
                    int particleCount = (int)(20 * (1.0f - damageTakenPercent) + 5);
                    serverLevel.m_8767_(ParticleTypes.f_123762_,
                            this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                            particleCount, 0.5, 0.5, 0.5, 0.05);

                    // The below-0.3 and below-0.5 tiers both apply to small factors, so 0.2 emits
                    // both the f_123777_ and f_175834_ bursts. Above 0.7, only f_123744_ is added.
                    if (damageTakenPercent < 0.3f) {
                        serverLevel.m_8767_(ParticleTypes.f_123777_,
                                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                                10, 0.3, 0.3, 0.3, 0.02);
                    } else if (damageTakenPercent > 0.7f) {
                        serverLevel.m_8767_(ParticleTypes.f_123744_,
                                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                                5, 0.2, 0.2, 0.2, 0.01);
                    }

                    if (damageTakenPercent < 0.5f) {
                        serverLevel.m_8767_(ParticleTypes.f_175834_,
                                this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(),
                                15, 0.5, 0.5, 0.5, 0.1);
                    }
                }
            } else {
                // Sources whose m_7639_ is not a LivingEntity are halved, so 10 becomes 5.
                amount *= 0.5f;
            }

            // Anything left under 3.0 is blocked with a small puff and returns false. An attacker
            // at a 0.5 ratio, or a non-living source, therefore needs a raw hit of at least 6 to
            // get through.
            if (amount < 3.0f) {

                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123745_,
                            this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                            3, 0.2, 0.2, 0.2, 0.01);
                }
                return false;
            }

            // Only amounts that passed every check reach super, and the confirmation particles
            // appear only when super reports true.
            boolean hurtResult = super.m_6469_(source, amount);

            if (hurtResult && this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123762_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        8, 0.3, 0.3, 0.3, 0.02);
            }

            return hurtResult;
        }
    }

    // =============================================================================================
    //远程

    private class RangedAttackGoal extends Goal {
        private final SmokeHazeEntity entity;
        private final double speedModifier;
        private final int attackIntervalMin;
        private final int attackIntervalMax;
        private final float attackRadius;
        /**
         * attackTime −1 marks the goal as stopped, and strafingTime −1 means it is approaching
         * rather than holding position.
         */
        private int attackTime = -1;
        private int seeTime;
        private boolean strafingClockwise;
        private boolean strafingBackwards;
        private int strafingTime = -1;

        public RangedAttackGoal(SmokeHazeEntity entity, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
            this.entity = entity;
            this.speedModifier = speedModifier;
            this.attackIntervalMin = attackIntervalMin;
            this.attackIntervalMax = attackIntervalMax;
            this.attackRadius = attackRadius;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Runs only with a target and no ability animation. Abilities outrank it and share its
            // flags, so an ability start can stop it, and m_8041_ then resets its state.
            return entity.m_5448_() != null && !isPerformingAbility();
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            entity.m_21561_(true);
            // With attackTime at 0, the first decrement in m_8037_ already reaches −1, so a shot
            // can leave on the first tick the target has been in sight for 5 ticks.
            attackTime = 0;
        }

        @Override
        public void m_8041_() {
            super.m_8041_();
            entity.m_21561_(false);
            seeTime = 0;
            attackTime = -1;
            entity.m_5810_();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = entity.m_5448_();
            if (target == null) return;

            double distanceToTarget = entity.m_20270_(target);
            boolean canSee = entity.m_21574_().m_148306_(target);

            if (canSee) {
                // seeTime counts consecutive ticks of sight and drops to 0 as soon as sight
                // breaks, so both holding position and firing need 5 unbroken ticks.
                seeTime++;
            } else {
                seeTime = 0;
            }

            // With radius 15 the boss stops and strafes within 30 blocks, and fires within 15.
            if (distanceToTarget <= this.attackRadius * 2.0 && seeTime >= 5) {
                entity.m_21573_().m_26573_();
                strafingTime++;
            } else {
                entity.m_21573_().m_5624_(target, speedModifier);
                strafingTime = -1;
            }

            // After 20 ticks of holding position, each strafing flag has its own 30% chance to
            // flip, and then the count restarts.
            if (strafingTime >= 20) {
                if (entity.m_217043_().m_188501_() < 0.3D) {
                    strafingClockwise = !strafingClockwise;
                }
                if (entity.m_217043_().m_188501_() < 0.3D) {
                    strafingBackwards = !strafingBackwards;
                }
                strafingTime = 0;
            }

            // Strafing direction flips at 11.25 and 3.75 blocks for radius 15, backing off when
            // close.
            if (strafingTime > -1) {
                if (distanceToTarget > this.attackRadius * 0.75F) {
                    strafingBackwards = false;
                } else if (distanceToTarget < this.attackRadius * 0.25F) {
                    strafingBackwards = true;
                }
                entity.m_21566_().m_24988_(strafingBackwards ? -0.5F : 0.5F, strafingClockwise ? 0.5F : -0.5F);
                entity.m_21391_(target, 30.0F, 30.0F);
            } else {
                // While approaching, only m_21563_ is aimed at the target; the strafe and m_21391_
                // calls run only while holding position.
                entity.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }

            // With the 20 and 40 passed from m_8099_, the next delay is 20 plus m_188503_(21), so
            // a result from 0 to 20 gives 20 to 40 ticks. Outside the 15-block radius it retries
            // after 5 ticks without firing.
            if (--attackTime <= 0 && seeTime >= 5) {
                if (distanceToTarget <= this.attackRadius) {
                    performRangedAttack(target);
                    attackTime = attackIntervalMin + entity.m_217043_().m_188503_(attackIntervalMax - attackIntervalMin + 1);
                } else {
                    attackTime = 5;
                }
            }
        }

        private void performRangedAttack(LivingEntity target) {
            // The lock is checked again at fire time, and the boss's own method checks it once
            // more, so no fireball leaves while any animation timer is positive.
            if (!isPerformingAbility()) {
                entity.performRangedAttack(target);
            }
        }
    }

    public void performRangedAttack(LivingEntity target) {
        // Public, with its own server and lock checks. It spawns one small fireball 1.5 above the
        // boss with the unit direction times 1.2 as its velocity. The direction is measured
        // between the two m_20182_ points, not from the raised spawn point.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || isPerformingAbility()) return;

        Vec3 direction = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();

        SmallFireball fireball = new SmallFireball(serverLevel, this, direction.f_82479_,
                direction.f_82480_, direction.f_82481_);
        fireball.m_6034_(this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_());
        fireball.m_20256_(direction.m_82490_(1.2));

        serverLevel.m_7967_(fireball);

        serverLevel.m_8767_(ParticleTypes.f_123762_,
                this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                10, direction.f_82479_ * 0.1, direction.f_82480_ * 0.1,
                direction.f_82481_ * 0.1, 0.02);
    }

    // =============================================================================================
    //掉落

    @Override
    protected void m_7472_(DamageSource damageSource, int looting, boolean recentlyHit) {
        // Super's drops come first. The two mod items then follow with one m_19998_ call each, and
        // looting does not change them.
        super.m_7472_(damageSource, looting, recentlyHit);

        // The extra items drop only when the flag is true.
        if (!recentlyHit) {
            return;
        }

        this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
        this.m_19998_(ModItems.EXTRACTION_WAVE.get());
    }
}
