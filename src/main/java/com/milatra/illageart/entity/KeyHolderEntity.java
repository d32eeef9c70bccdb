/*
 * Runs a boss illager whose behaviour is set by its health ratio (m_21223_ over m_21233_). Above
 * 0.5 it is in the light form, above 0.2 the dark form, and otherwise the shifting form; each form
 * allows different skills and scales incoming damage differently. The per-update method m_8119_
 * drives everything: it refreshes the form, ticks cooldowns, steps the active skill, runs melee,
 * drag-down and lingering area effects, and keeps the boss bar and raid membership current. The
 * nested skill goal starts skills through tryCastSkill at a fixed interval. After that,
 * currentSkill and skillCastTime are shared state, stepped by executeCurrentSkill until
 * finishCurrentSkill applies the cooldown; the save and load overrides persist most of these
 * counters.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Every duration and cooldown below is counted in calls of m_8119_, which the constant comments
 * treat as ticks (20 per second). Most of the state is therefore plain integer counters that
 * m_8119_ decrements and the skill methods reload.
 */
public class KeyHolderEntity extends AbstractIllager {
    // 阶段定义
    public static final int FORM_LIGHT = 0;
    /**
     * updateForm chooses among these each update using strict thresholds on the health ratio: 0.6
     * gives light, 0.35 gives dark, and 0.2 or below gives shifting.
     */
    public static final int FORM_DARK = 1;
    public static final int FORM_SHIFTING = 2;
    
    /**
     * Only updateForm and the load override write this field, so a value loaded from a save lasts
     * only until the next update recomputes it from health.
     */
    private int form = FORM_LIGHT;
    /**
     * Reloaded by handleShiftingForm and decremented once per update in m_8119_; while it is above
     * zero, handleShiftingForm skips its particle burst and sound.
     */
    private int formSwitchCooldown = 0; // 切换冷却
    private static final int FORM_SWITCH_INTERVAL = 100; // 切换间隔（tick）
    /**
     * m_8119_ tests this with a post-decrement and reloads it to 3 after each burst, so the values
     * run 3, 2, 1, 0 and spawnParticles fires on every fourth update.
     */
    private int particleCooldown = 0;
    private static final int PARTICLE_INTERVAL = 3;
    
    // 近战攻击冷却
    private static final int MELEE_COOLDOWN_MAX = 20;
    /**
     * Reloaded only when a melee hit actually lands. With no target in reach it stays at zero, and
     * performMeleeAttack is retried on every update outside the FINAL_KEY window.
     */
    private int meleeCooldown = 0;
    private static final float MELEE_RANGE = 1.0F; // 攻击范围
    private static final float MELEE_DAMAGE = 12.0F; // 攻击伤害
    private static final float KNOCKBACK_STRENGTH = 1.2F; // 击退强度
    
    // 血月技能常量
    private static final int BLOOD_MOON_CAST_TIME = 40; // 2秒施法时间
    private static final float BLOOD_MOON_BASE_DAMAGE = 10.0F; // 基础伤害
    /**
     * executeBloodMoonCast picks this value instead of the base one when health is below 0.2 of
     * m_21233_ at the moment the projectile is released.
     */
    private static final float BLOOD_MOON_ENHANCED_DAMAGE = 20.0F; // 增强伤害（低血量）
    /**
     * Multiplies the unit vector toward the target, so the projectile's starting motion always has
     * length 0.3 when a target exists.
     */
    private static final float BLOOD_MOON_SPEED = 0.3F; // 飞行速度
    
    // 技能枚举
    private enum Skill {
        // 光明形态技能
        WORLD_LIGHT,
        LIGHT_CONVERGENCE,
        LIGHT_PRAYER,
        // 黑暗形态技能
        DARK_ROSE,
        SHADOW_HAND,
        DARK_RIVER_THORN,
        // 光暗吞噬形态技能
        BLOOD_MOON,
        FINAL_KEY
    }
    
    // 技能冷却时间（tick）
    private Map<Skill, Integer> skillCooldowns = new HashMap<>();
    /**
     * Read only by finishCurrentSkill, which writes the full value into skillCooldowns when a cast
     * ends. The static block gives every Skill an entry, so no null is ever stored there.
     */
    private static final Map<Skill, Integer> SKILL_COOLDOWN_MAX = new HashMap<>();
    
    // 当前正在使用的技能
    private Skill currentSkill = null;
    /**
     * executeCurrentSkill decrements this before each skill step. A cast started with length N
     * therefore runs N steps that see N-1 down to 0, and currentSkill (non-null while a cast runs)
     * is cleared once it reaches zero.
     */
    private int skillCastTime = 0;
    /**
     * Only LIGHT_CONVERGENCE sets this field, to the target's or its own position when the cast
     * starts. It serves as the teleport point on the release step, and finishCurrentSkill resets
     * it to null.
     */
    private Vec3 skillTargetPos = null;
    
    // 世界之光技能常量
    private static final int WORLD_LIGHT_DURATION = 125; // 持续时间（tick）
    /**
     * Armed to WORLD_LIGHT_DURATION by the first WORLD_LIGHT cast step and then stepped in m_8119_
     * independently of the cast window. It can therefore keep pulsing after currentSkill has
     * cleared.
     */
    private int worldLightTicks = 0;
    /**
     * Used twice: to widen the search box and as the squared-distance limit (25) in the entity
     * filter. Entities in the box corners beyond 5 blocks are excluded.
     */
    private static final float WORLD_LIGHT_RADIUS = 5.0F; // 作用半径
    private static final float WORLD_LIGHT_DAMAGE = 4.0F; // 持续伤害

    
    // 光之汇聚技能常量
    private static final int LIGHT_CONVERGENCE_CAST_TIME = 60; // 3秒
    private static final float EXPLOSION_RADIUS = 8.0F;
    /**
     * Damage falls off linearly with distance in createNoBlockExplosion: an entity 2 blocks away
     * takes 62 × (1 − 2/8) = 46.5, and one at 8 blocks takes 0.
     */
    private static final float EXPLOSION_DAMAGE = 62.0F;
    
    // 光之祈求技能常量
    private static final int LIGHT_PRAYER_INVISIBLE_TIME = 60; // 3秒隐形
    private static final int LIGHT_PRAYER_HEAL_AMOUNT = 12; // 6颗心 = 12点
    private static final int LIGHT_PRAYER_STRENGTH_DURATION = 150; // 7.5秒
    /**
     * teleportRandomly offsets x and z each by (random − 0.5) × 24. For example, a random value of
     * 0.75 moves the mob 6 blocks along that axis, and the extreme is 12.
     */
    private static final int LIGHT_PRAYER_TELEPORT_RANGE = 12; // 12格距离
    
    // 暗夜之蔷技能常量
    private static final int DARK_ROSE_CAST_TIME = 40; // 2秒
    /**
     * The arrows are spread evenly, one every 360/36 = 10 degrees, all fired level from 1.5 above
     * the mob's feet.
     */
    private static final int DARK_ROSE_ARROWS = 36; // 箭的数量
    private static final float DARK_ROSE_ARROW_DAMAGE = 6.0F; // 每支箭的伤害
    private static final int DARK_ROSE_WITHER_DURATION = 80; // 凋零效果持续时间（4秒）
    
    // 灵影之手技能常量
    private static final int SHADOW_HAND_CAST_TIME = 30; // 1.5秒
    private static final int SHADOW_HAND_COUNT = 8; // 生成8只灵影之手
    /**
     * Each hand is offset on x and z independently by up to ±3. The hands therefore land in a 6 ×
     * 6 square around the target rather than on a circle.
     */
    private static final float SHADOW_HAND_RADIUS = 3.0F; // 围绕玩家3格
    
    // 暗河之茨技能常量
    private static final int DARK_RIVER_THORN_CAST_TIME = 20; // 1秒
    /**
     * While darkRiverThornInvulTicks is positive, m_6469_ banks the raw incoming amount in
     * storedDamage instead of applying it. When this countdown reaches zero, releaseStoredDamage
     * deals twice the bank to everything nearby.
     */
    private static final int DARK_RIVER_THORN_INVULNERABLE_DURATION = 175; // 8.75秒
    /**
     * Scales the horizontal parts of the direction from the mob to each entity. The vertical
     * component is always a fixed 0.5, whatever this value is.
     */
    private static final float DARK_RIVER_THORN_KNOCKBACK = 3.5F;
    private static final float DARK_RIVER_THORN_RADIUS = 17.5F; // 范围17.5格
    
    // 暗河之茨状态
    private int darkRiverThornInvulTicks = 0;
    /**
     * Zeroed when the window opens and again after each release, so damage never carries over from
     * one use of DARK_RIVER_THORN to the next.
     */
    private float storedDamage = 0F;
    
    // 末之钥技能常量
    private static final int FINAL_KEY_CAST_TIME = 20; // 1秒左右
    private static final int FINAL_KEY_DURATION = 200; // 持续10秒
    private static final float FINAL_KEY_RADIUS = 7.5F; // 半径7.5格
    private static final float FINAL_KEY_DAMAGE = 18.0F; // 每次伤害
    /**
     * executeFinalKey sees finalKeyTicks from 200 down to 1 and damages on multiples of 30: 180,
     * 150, 120, 90, 60 and 30. That makes six pulses per use.
     */
    private static final int FINAL_KEY_DAMAGE_INTERVAL = 30; // 每1.5秒造成一次伤害
    
    // 末之钥状态
    private int finalKeyTicks = 0;
    /**
     * Set on the first FINAL_KEY cast step and cleared only on the last step of the lingering
     * field. While it is true, m_8119_ skips melee, finishCurrentSkill leaves the mob frozen, and
     * m_6469_ halves damage in the shifting form.
     */
    private boolean isCastingFinalKey = false;
    /**
     * The fixed point the FINAL_KEY ring, particles and damage test are measured from. m_8119_,
     * executeFinalKeyCast and executeFinalKey each refill it from the current position when it is
     * null.
     */
    private Vec3 finalKeyCenter = null;
    
    // 下拉常量
    private static final float DRAG_DOWN_RANGE = 12.0F; // 12格范围
    /**
     * The target must stand at least this far above the mob's y before executePassiveDragDown
     * pulls it.
     */
    private static final float DRAG_DOWN_MIN_HEIGHT_DIFF = 3.0F; // 最小高度差
    private static final float DRAG_DOWN_STRENGTH = 0.8F; // 下拉强度
    private static final int DRAG_DOWN_COOLDOWN_MAX = 20; // 每秒下拉一次 (20 ticks = 1秒)
    /**
     * Reloaded only after a pull, so while no target qualifies the drag-down check runs on every
     * update.
     */
    private int dragDownCooldown = 0;
    
    /**
     * m_8119_ sets the bar's progress to the health ratio and updateForm recolours it each update.
     * Players are added and removed by the two ServerPlayer overrides near the end of the class.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(),
            BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    
    static {
        // 设置各技能冷却时间（tick）
        SKILL_COOLDOWN_MAX.put(Skill.WORLD_LIGHT, 175);
        // Cooldowns start counting only after a cast ends, because finishCurrentSkill writes them
        // then. For example, DARK_ROSE casts for 40 updates and then waits 225, so it can recur at
        // most about once every 265 updates.
        SKILL_COOLDOWN_MAX.put(Skill.LIGHT_CONVERGENCE, 225);
        SKILL_COOLDOWN_MAX.put(Skill.LIGHT_PRAYER, 125);
        SKILL_COOLDOWN_MAX.put(Skill.DARK_ROSE, 225);
        SKILL_COOLDOWN_MAX.put(Skill.SHADOW_HAND, 175);
        SKILL_COOLDOWN_MAX.put(Skill.DARK_RIVER_THORN, 185);
        SKILL_COOLDOWN_MAX.put(Skill.FINAL_KEY, 245);
        SKILL_COOLDOWN_MAX.put(Skill.BLOOD_MOON, 125);
    }
    
    public KeyHolderEntity(EntityType<? extends AbstractIllager> type, Level world) {
        super(type, world);
        this.f_21364_ = 50; // experience
        // The mob starts unfrozen. The FINAL_KEY cast later sets this same flag to true and
        // executeFinalKey clears it again.
        this.m_21557_(false);
        
        // 初始化技能冷却
        for (Skill skill : Skill.values()) {
            // Seeding zero for every Skill makes all skills of the current form usable at once. It
            // also keeps every skillCooldowns.get non-null, which the unboxing in the cooldown
            // checks depends on.
            skillCooldowns.put(skill, 0);
        }
    }
    
    /**
     * Fills two registries: f_21345_ with behaviour goals (floating, skill casting, movement,
     * looking, strolling) and f_21346_ with target selection. Target selection tries players
     * first, then villagers, iron golems and wandering traders.
     */
    @Override
    protected void m_8099_() {
        // AI目标优先级（数字越小优先级越高）
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new KeyHolderSkillAI(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        // Shares priority 3 with the look goal below. Its constructor claims the MOVE and LOOK
        // flags, so while it runs, goals needing those flags cannot run alongside it.
        this.f_21345_.m_25352_(3, new KeyHolderMoveGoal(this, 1.0D, 16.0F)); // 更积极的攻击移动
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F) {
            @Override
            public boolean m_8036_() {
                LivingEntity target = f_25512_.m_5448_();
                // Refuses to start looking when the current target is a creative or spectator
                // player. This is the same check repeated in the target goal, in m_6710_ and in
                // the skill goal.
                if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                    return false;
                }
                return super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        
        // 攻击目标 - 不攻击创造模式和观察者模式玩家
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                LivingEntity target = f_26135_.m_5448_();
                if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                    return false;
                }
                return super.m_8036_();
            }
            
            @Override
            public boolean m_8045_() {
                LivingEntity target = f_26135_.m_5448_();
                // Clears the target through m_6710_(null) instead of just stopping. null is not a
                // Player, so it passes the override below, and every goal reading the target stops
                // as well.
                if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                    f_26135_.m_6710_(null);
                    return false;
                }
                return super.m_8045_();
            }
        });
        // Lower-priority target types are only considered when the player target goal is not
        // running.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Villager.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, WanderingTrader.class, true));
    }
    
    /**
     * Left empty, so whatever count the raid passes, the values set in createAttributes stay the
     * same.
     */
    @Override
    public void m_7895_(int count, boolean active) {
        // 不应用突袭波次增益
    }
    
    /**
     * Starts from the illager base builder and overrides six attribute values with fixed numbers
     * through m_22268_.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractIllager.m_33035_()
                .m_22268_(Attributes.f_22276_, 175.0D)
                .m_22268_(Attributes.f_22279_, 0.45D)
                .m_22268_(Attributes.f_22284_, 12.0D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 128.0D)
                .m_22268_(Attributes.f_22278_, 0.2D);
    }
    
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // A creative or spectator player is ignored without error, and the previous target stays
        // set. Every other entity, including null, goes to the base setter.
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return;
        }
        super.m_6710_(target);
    }
    
    /**
     * The order of steps matters. The form is refreshed before skills run, so form checks see
     * current health. Cooldowns tick before the active skill, so a cooldown written by
     * finishCurrentSkill is not decremented in the same update. The lingering effects run after
     * the cast step that arms them, so WORLD_LIGHT and FINAL_KEY begin in the same update they are
     * armed.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // For example, 70 health out of a 175 maximum shows the bar at 0.4.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        
        // 更新阶段
        updateForm();
        
        // 更新技能冷却
        updateSkillCooldowns();
        
        // 更新当前技能
        if (currentSkill != null) {
            executeCurrentSkill();
        }
        
        // 被动回血：没有有效目标时每tick回复0.5点生命值
        if (this.m_5448_() == null || !this.m_5448_().m_6084_()) {
            // Regeneration applies whenever the target is missing or not alive, even in the middle
            // of a cast. At 20 updates a second this restores 10 health per second.
            float healAmount = 0.5F;
            this.m_5634_(healAmount);
        }
        
        // 更新末之钥中心（如果正在释放）
        if (isCastingFinalKey && finalKeyCenter == null) {
            // This fallback matters in the update where finishCurrentSkill nulls the centre after
            // the FINAL_KEY cast ends. The centre is rebuilt here from the current position before
            // executeFinalKey runs later in the same update.
            finalKeyCenter = this.m_20182_();
        }
        
        // 更新被动技能（不能和主动技能叠加）
        if (!isCastingFinalKey) {
            // 更新近战攻击冷却
            if (meleeCooldown > 0) {
                // Melee is suspended for the whole FINAL_KEY cast and field, because
                // isCastingFinalKey stays true until executeFinalKey's last step.
                meleeCooldown--;
            }
            
            // 执行近战攻击
            if (meleeCooldown <= 0) {
                performMeleeAttack();
            }
        }
        
        if (dragDownCooldown > 0) {
            dragDownCooldown--;
        }
        
        // 下拉被动技能
        if (dragDownCooldown <= 0) {
            // Drag-down runs regardless of the skill state or the FINAL_KEY window; only its own
            // cooldown limits it.
            executePassiveDragDown();
        }
        
        // 处理阶段特定逻辑
        if (form == FORM_SHIFTING) {
            // Runs every update in the shifting form. handleShiftingForm itself decides, through
            // formSwitchCooldown, whether to show anything.
            handleShiftingForm();
        }
        
        // 视觉效果粒子
        if (particleCooldown-- <= 0) {
            spawnParticles();
            particleCooldown = PARTICLE_INTERVAL;
        }
        
        // 阶段切换冷却
        if (formSwitchCooldown > 0) {
            formSwitchCooldown--;
        }
        
        // 更新持续性技能
        if (worldLightTicks > 0) {
            executeWorldLight();
            // The effect runs before the decrement, so executeWorldLight sees 125 down to 1. A
            // value of 0 never reaches it.
            worldLightTicks--;
        }
        
        if (finalKeyTicks > 0) {
            executeFinalKey();
            // As with WORLD_LIGHT, executeFinalKey sees 200 down to 1 and uses the value 1 to end
            // the field and unfreeze the mob.
            finalKeyTicks--;
        }
        
        // 暗河之茨状态
        if (darkRiverThornInvulTicks > 0) {
            darkRiverThornInvulTicks--;
            if (darkRiverThornInvulTicks <= 0) {
                // The release happens in the update where the counter drops from 1 to 0, not while
                // it is already 0. It therefore fires exactly once per activation; from 175, that
                // is the 175th update.
                releaseStoredDamage();
            }
        }
        
        // 加入所在位置的突袭
        if (!(this.m_9236_().f_46443_) && this.m_6084_()) {
            // Only on the server side and while alive: the method looks up a raid at the current
            // block position. If one exists and both m_21525_ and m_37886_ are false, it adds this
            // mob using the raid's own m_37771_ value as the wave argument.
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            Raid raid = serverLevel.m_8832_(this.m_20183_());
            if (raid != null && !this.m_21525_() && !this.m_37886_()) {
                raid.m_37713_(raid.m_37771_(), this, null, true);
            }
        }
    }
    
    private void updateSkillCooldowns() {
        // Decrements each positive cooldown by one and leaves zeros untouched, so the values never
        // go below zero.
        for (Skill skill : Skill.values()) {
            int cooldown = skillCooldowns.get(skill);
            if (cooldown > 0) {
                skillCooldowns.put(skill, cooldown - 1);
            }
        }
    }
    
    /**
     * Decrements first, then runs the skill step, then finishes at zero. The start checks in the
     * skill methods therefore compare against cast length − 1, and the release checks use 1, the
     * second-to-last step. The final step, seeing 0, only plays continuing effects before
     * finishCurrentSkill runs.
     */
    private void executeCurrentSkill() {
        skillCastTime--;
        
        switch (currentSkill) {
            case WORLD_LIGHT -> executeWorldLightCast();
            case LIGHT_CONVERGENCE -> executeLightConvergenceCast();
            case LIGHT_PRAYER -> executeLightPrayerCast();
            case DARK_ROSE -> executeDarkRoseCast();
            case SHADOW_HAND -> executeShadowHandCast();
            case DARK_RIVER_THORN -> executeDarkRiverThornCast();
            case BLOOD_MOON -> executeBloodMoonCast();
            case FINAL_KEY -> executeFinalKeyCast();
        }
        
        if (skillCastTime <= 0) {
            finishCurrentSkill();
        }
    }
    
    private void executeWorldLightCast() {
        // Acts only on the first cast step, when the value is 124. The other 124 steps do nothing
        // here; they only keep currentSkill occupied so no other skill can start while the aura
        // pulses.
        if (skillCastTime == WORLD_LIGHT_DURATION - 1) { // 刚开始释放
            // 播放释放特效
            this.m_5496_(SoundEvents.f_11736_, 2.0F, 1.0F);
            if (!this.m_9236_().f_46443_) {
                ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                // Draws 36 points 10 degrees apart on a circle of radius 5 around the mob at foot
                // height, with each point spawning three particles.
                for (int i = 0; i < 360; i += 10) {
                    double rad = Math.toRadians(i);
                    double x = this.m_20185_() + Math.cos(rad) * WORLD_LIGHT_RADIUS;
                    double z = this.m_20189_() + Math.sin(rad) * WORLD_LIGHT_RADIUS;
                    serverLevel.m_8767_(ParticleTypes.f_175827_, x, this.m_20186_(), z, 3, 0.2D, 0.5D, 0.2D, 0.05D);
                }
            }
            // Because the aura is armed here rather than in tryCastSkill, it starts on the first
            // cast step and lasts exactly as long as the remaining cast window.
            worldLightTicks = WORLD_LIGHT_DURATION;
        }
    }
    
    private void executeWorldLight() {
        // Pulses when the counter is a multiple of 20. Counting 125 down to 1 hits 120, 100, 80,
        // 60, 40 and 20, giving six hits of 4 to every other live entity in range.
        if (this.m_9236_().f_46443_) return;
        
        // 每20tick造成一次伤害
        if (worldLightTicks % 20 == 0) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            AABB area = this.m_20191_().m_82400_(WORLD_LIGHT_RADIUS);
            
            // 创建法阵效果
            for (int i = 0; i < 360; i += 20) {
                // Adding twice f_19797_ in degrees shifts the starting angle between pulses, so
                // successive rings are drawn rotated.
                double rad = Math.toRadians(i + this.f_19797_ * 2);
                double x = this.m_20185_() + Math.cos(rad) * WORLD_LIGHT_RADIUS;
                double z = this.m_20189_() + Math.sin(rad) * WORLD_LIGHT_RADIUS;
                serverLevel.m_8767_(ParticleTypes.f_123810_, x, this.m_20186_() + 0.5, z, 2, 0.1D, 0.3D, 0.1D, 0.03D);
            }
            
            // 伤害范围内敌人
            for (LivingEntity entity : this.m_9236_().m_6443_(LivingEntity.class, area, 
                    e -> e != this && e.m_6084_() && e.m_20280_(this) <= WORLD_LIGHT_RADIUS * WORLD_LIGHT_RADIUS)) {
                entity.m_6469_(this.m_269291_().m_269425_(), WORLD_LIGHT_DAMAGE);
            }
        }
    }
    
    private void executeLightConvergenceCast() {
        // Runs on every cast step on the server. Each step draws five particles starting at random
        // points up to 10 blocks out on each axis, pulled toward the mob by progress.
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        RandomSource random = this.m_217043_();
        
        // 七彩粒子汇聚效果
        for (int i = 0; i < 5; i++) {
            double offsetX = (random.m_188500_() - 0.5) * 20;
            double offsetZ = (random.m_188500_() - 0.5) * 20;
            double startX = this.m_20185_() + offsetX;
            double startZ = this.m_20189_() + offsetZ;
            
            // progress is 1 − castTime/60. At castTime 45 it is 0.25, so each particle is placed a
            // quarter of the way from its random start toward the mob; at castTime 0 it sits on
            // the mob.
            double progress = 1.0 - (skillCastTime / (float)LIGHT_CONVERGENCE_CAST_TIME);
            double x = startX + (this.m_20185_() - startX) * progress;
            double z = startZ + (this.m_20189_() - startZ) * progress;
            
            serverLevel.m_8767_(ParticleTypes.f_123810_, x, this.m_20186_() + 2.0, z, 2, 0.0D, 0.1D, 0.0D, 0.05D);
        }
        
        if (skillCastTime == 1) { // 最后一刻
            // The destination was captured when the cast began, so the mob lands where the target
            // stood three seconds earlier. The move happens before the blast, which is therefore
            // centred on that spot.
            if (skillTargetPos != null) {
                this.m_6021_(skillTargetPos.f_82479_, skillTargetPos.f_82480_, skillTargetPos.f_82481_);
            }
            // 创建不破坏方块的爆炸
            createNoBlockExplosion();
        }
    }
    
    private void createNoBlockExplosion() {
        // Consists only of particles, entity damage and a sound; nothing here edits blocks.
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        // 创建只有破片的爆炸效果
        for (int i = 0; i < 200; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            // The radius is uniform between 0 and 8, so the 200 burst points cluster toward the
            // centre rather than covering the disc evenly.
            double radius = this.f_19796_.m_188500_() * EXPLOSION_RADIUS;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double z = this.m_20189_() + Math.sin(angle) * radius;
            
            serverLevel.m_8767_(ParticleTypes.f_123747_, x, this.m_20186_() + 1, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            serverLevel.m_8767_(ParticleTypes.f_175827_, x, this.m_20186_() + 1, z, 2, 0.3D, 0.3D, 0.3D, 0.1D);
        }
        
        // 伤害范围内敌人
        for (LivingEntity entity : this.m_9236_().m_6443_(LivingEntity.class, 
                this.m_20191_().m_82400_(EXPLOSION_RADIUS), e -> e != this && e.m_6084_())) {
            // The box only narrows the search; this distance check trims it to a circle. For
            // example, an entity 6 blocks away takes 62 × (1 − 0.75) = 15.5.
            double distance = entity.m_20270_(this);
            if (distance <= EXPLOSION_RADIUS) {
                float damage = EXPLOSION_DAMAGE * (1.0F - (float)(distance / EXPLOSION_RADIUS));
                entity.m_6469_(this.m_269291_().m_269036_(this, this), damage);
            }
        }
        
        this.m_5496_(SoundEvents.f_11913_, 3.0F, 0.7F);
    }
    
    private void executeLightPrayerCast() {
        // On the first step (59), m_6842_(true) is set and a random teleport is attempted. On step
        // 1, m_6842_ is reset, the f_19600_ effect is applied for 150 updates at amplifier 1, 12
        // health is restored and particles appear.
        if (skillCastTime == LIGHT_PRAYER_INVISIBLE_TIME - 1) { // 开始隐形
            this.m_6842_(true);
            this.m_5496_(SoundEvents.f_12052_, 1.5F, 1.0F);
            
            // 随机瞬移到12格内
            teleportRandomly();
        }
        
        if (skillCastTime == 1) { // 技能结束
            this.m_6842_(false);
            
            // 给予力量效果
            this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 
                LIGHT_PRAYER_STRENGTH_DURATION, 1));
            
            // 恢复6颗心
            this.m_5634_(LIGHT_PRAYER_HEAL_AMOUNT);
            
            // 施法完成特效
            this.m_5496_(SoundEvents.f_11739_, 2.0F, 1.0F);
            if (!this.m_9236_().f_46443_) {
                ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                // Thirty calls of ten particles each, all at one point, make a 300-particle burst.
                for (int i = 0; i < 30; i++) {
                    serverLevel.m_8767_(ParticleTypes.f_123748_, this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_(), 
                        10, 0.5D, 0.5D, 0.5D, 0.1D);
                }
            }
        }
    }
    
    private void teleportRandomly() {
        // Makes up to ten tries, each picking x and z within ±12 at the current y. It accepts the
        // first spot where the block at y and the one above both pass m_46859_; if all ten fail,
        // the mob stays put and no particles appear.
        if (this.m_9236_().f_46443_) return;
        
        RandomSource random = this.m_217043_();
        int attempts = 0;
        
        while (attempts < 10) {
            double x = this.m_20185_() + (random.m_188500_() - 0.5) * LIGHT_PRAYER_TELEPORT_RANGE * 2;
            double z = this.m_20189_() + (random.m_188500_() - 0.5) * LIGHT_PRAYER_TELEPORT_RANGE * 2;
            double y = this.m_20186_();
            
            // 检查位置是否为空气
            if (this.m_9236_().m_46859_(new BlockPos((int)x, (int)y, (int)z)) &&
                this.m_9236_().m_46859_(new BlockPos((int)x, (int)y + 1, (int)z))) {
                
                // The mob moves to the unrounded coordinates that were tested, keeping its y, so
                // the teleport never changes height.
                this.m_6021_(x, y, z);
                
                // 瞬移特效
                ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                for (int i = 0; i < 20; i++) {
                    serverLevel.m_8767_(ParticleTypes.f_123760_, x, y + 1.0, z, 
                        5, 0.5D, 0.5D, 0.5D, 0.1D);
                }
                break;
            }
            attempts++;
        }
    }
    
    private void executeDarkRoseCast() {
        // Runs on the server only. Each step draws a 12-point ring that widens from radius 2 to 4
        // and makes one full turn over the cast; step 1 also fires the 36 arrows.
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        if (skillCastTime == DARK_ROSE_CAST_TIME - 1) {
            this.m_5496_(SoundEvents.f_11736_, 1.5F, 0.8F);
        }
        
        // 魔法阵效果和箭雨
        double progress = (DARK_ROSE_CAST_TIME - skillCastTime) / (double)DARK_ROSE_CAST_TIME;
        
        // 在施法过程中创建魔法阵
        for (int i = 0; i < 12; i++) {
            // progress is (40 − castTime)/40. At castTime 20, the ring has turned half a
            // revolution and its radius is 3.
            double angle = (i / 12.0) * Math.PI * 2 + progress * Math.PI * 2;
            double radius = 2.0 + progress * 2.0;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double z = this.m_20189_() + Math.sin(angle) * radius;
            
            serverLevel.m_8767_(ParticleTypes.f_123745_, x, this.m_20186_() + 0.5, z, 
                1, 0.0D, 0.1D, 0.0D, 0.05D);
            serverLevel.m_8767_(ParticleTypes.f_123799_, x, this.m_20186_() + 0.8, z, 
                1, 0.0D, 0.0D, 0.0D, 0.02D);
        }
        
        if (skillCastTime == 1) { // 释放箭雨
            this.m_5496_(SoundEvents.f_11687_, 2.0F, 0.7F);
            
            // 释放36支箭到36个方向
            for (int i = 0; i < DARK_ROSE_ARROWS; i++) {
                // The angle is i/36 of a full turn, and the direction is (cos, 0, sin). Arrow 9,
                // for example, points along +z.
                double angle = (i / (double)DARK_ROSE_ARROWS) * Math.PI * 2;
                
                Arrow arrow = new Arrow(this.m_9236_(), this);
                arrow.m_5602_(this);
                arrow.m_6034_(this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_());
                arrow.m_6686_(Math.cos(angle), 0.0D, Math.sin(angle), 1.5F, 0.0F);
                arrow.m_36781_(DARK_ROSE_ARROW_DAMAGE);
                
                // 添加凋零效果
                arrow.m_36870_(new MobEffectInstance(MobEffects.f_19615_, DARK_ROSE_WITHER_DURATION, 1));
                
                this.m_9236_().m_7967_(arrow);
            }
        }
    }
    
    private void executeShadowHandCast() {
        // Only step 1 spawns anything. If the target is null at that moment, no hands appear, but
        // the cast still completes and finishCurrentSkill still applies the 175-update cooldown.
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        if (skillCastTime == SHADOW_HAND_CAST_TIME - 1) {
            this.m_5496_(SoundEvents.f_11868_, 1.5F, 0.9F);
        }
        
        LivingEntity target = this.m_5448_();
        if (target != null && skillCastTime == 1) { // 最后一刻生成灵影之手
            // 在玩家周围生成8只灵影之手
            for (int i = 0; i < SHADOW_HAND_COUNT; i++) {
                double offsetX = (this.f_19796_.m_188500_() - 0.5) * SHADOW_HAND_RADIUS * 2;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5) * SHADOW_HAND_RADIUS * 2;
                
                // Each hand is placed at the target's feet height plus the random offset. It
                // receives a random value from 0 up to 360, the number 10, and this mob.
                ShadowHandEntity hand = ShadowHandEntity.createAndInitialize(
                    this.m_9236_(),
                    target.m_20185_() + offsetX,
                    target.m_20186_(),
                    target.m_20189_() + offsetZ,
                    this.f_19796_.m_188501_() * 360,
                    10,
                    this
                );
                this.m_9236_().m_7967_(hand);
            }
            this.m_5496_(SoundEvents.f_11862_, 1.0F, 0.8F);
        }
    }
    
    private void executeDarkRiverThornCast() {
        // With a cast time of 20, steps 19 to 2 draw the ring. Step 1 knocks back and damages
        // every other live entity in the box, bursts particles and opens the damage-banking
        // window; step 0 draws nothing.
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        if (skillCastTime == 1) { // 释放时
            this.m_5496_(SoundEvents.f_11913_, 2.0F, 0.8F);
            
            // 击飞周围所有敌人
            for (LivingEntity entity : this.m_9236_().m_6443_(LivingEntity.class, 
                    this.m_20191_().m_82400_(DARK_RIVER_THORN_RADIUS),
                    e -> e != this && e.m_6084_())) {
                
                // For example, an entity due east of the mob ends up with motion (3.5, 0.5, 0).
                // The box is square, so entities in its corners beyond 17.5 blocks are also hit.
                Vec3 dir = entity.m_20182_().m_82546_(this.m_20182_()).m_82541_();
                entity.m_20334_(
                    dir.f_82479_ * DARK_RIVER_THORN_KNOCKBACK,
                    0.5D,
                    dir.f_82481_ * DARK_RIVER_THORN_KNOCKBACK
                );
                entity.m_6469_(this.m_269291_().m_269425_(), 5.0F);
            }
            
            // 创建范围效果
            for (int i = 0; i < 50; i++) {
                double angle = this.f_19796_.m_188500_() * Math.PI * 2;
                double radius = this.f_19796_.m_188500_() * DARK_RIVER_THORN_RADIUS;
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double z = this.m_20189_() + Math.sin(angle) * radius;
                
                serverLevel.m_8767_(ParticleTypes.f_123747_, x, this.m_20186_() + 1.0, z, 
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
                serverLevel.m_8767_(ParticleTypes.f_123746_, x, this.m_20186_() + 1.0, z, 
                    2, 0.2D, 0.2D, 0.2D, 0.1D);
            }
            
            // 进入无敌状态
            darkRiverThornInvulTicks = DARK_RIVER_THORN_INVULNERABLE_DURATION;
            // Opening the window only after the knockback loop, and zeroing the bank, means only
            // damage taken from this point on is counted. The window lasts 175 updates, and then
            // m_8119_ calls releaseStoredDamage.
            storedDamage = 0F;
            
            this.m_5496_(SoundEvents.f_11736_, 1.5F, 0.7F);
        }
        
        // 施法动画
        if (skillCastTime > 1) {
            // progress is 1 − castTime/20. At castTime 10, the 8-point ring has turned half a
            // revolution and has radius 2.5.
            double progress = 1.0 - (skillCastTime / (double)DARK_RIVER_THORN_CAST_TIME);
            for (int i = 0; i < 8; i++) {
                double angle = (i / 8.0) * Math.PI * 2 + progress * Math.PI * 2;
                double radius = 2.0 + progress * 1.0;
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double z = this.m_20189_() + Math.sin(angle) * radius;
                
                serverLevel.m_8767_(ParticleTypes.f_123745_, x, this.m_20186_() + 0.5, z, 
                    1, 0.0D, 0.1D, 0.0D, 0.05D);
            }
        }
    }
    
    private void releaseStoredDamage() {
        // Called once, when the banking window ends. If anything was banked, every other live
        // entity in the square 17.5 box takes twice the total; for example, 30 banked becomes 60
        // to each. The bank is zeroed either way.
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        if (storedDamage > 0) {
            // 造成双倍反伤
            for (LivingEntity entity : this.m_9236_().m_6443_(LivingEntity.class,
                    this.m_20191_().m_82400_(DARK_RIVER_THORN_RADIUS),
                    e -> e != this && e.m_6084_())) {
                entity.m_6469_(this.m_269291_().m_269425_(), storedDamage * 2.0F);
            }
            
            // 释放特效
            for (int i = 0; i < 80; i++) {
                double angle = this.f_19796_.m_188500_() * Math.PI * 2;
                double radius = this.f_19796_.m_188500_() * DARK_RIVER_THORN_RADIUS;
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double z = this.m_20189_() + Math.sin(angle) * radius;
                
                serverLevel.m_8767_(ParticleTypes.f_123798_, x, this.m_20186_() + 1.0, z,
                    2, 0.0D, 0.3D, 0.0D, 0.0D);
            }
            
            this.m_5496_(SoundEvents.f_12090_, 2.0F, 0.9F);
        }
        
        storedDamage = 0F;
    }
    
    private void finishCurrentSkill() {
        // Writes the full cooldown for the skill that ended, then clears the cast state. For
        // FINAL_KEY it also nulls the centre, which m_8119_ refills from the current position
        // later in the same update.
        if (currentSkill != null) {
            skillCooldowns.put(currentSkill, SKILL_COOLDOWN_MAX.get(currentSkill));
            if (currentSkill == Skill.FINAL_KEY) {
                finalKeyCenter = null;
            }
            currentSkill = null;
            skillTargetPos = null;
            skillCastTime = 0;
            
            // 技能结束后恢复移动（除非正在释放末之钥）
            if (!isCastingFinalKey && this.m_21525_()) {
                // Skipped after FINAL_KEY because isCastingFinalKey is still true, so the mob
                // stays frozen until executeFinalKey's last step.
                this.m_21557_(false);
            }
        }
    }
    
    private void performMeleeAttack() {
        // Acts only on a live target within reach. On a hit it deals 12, pushes the target,
        // swings, plays a sound and reloads the 20-update cooldown; a miss leaves the cooldown at
        // zero.
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_() && 
            target.m_20280_(this) <= MELEE_RANGE) {
            
            // 造成伤害
            target.m_6469_(this.m_269291_().m_269333_(this), MELEE_DAMAGE);
            
            // 应用击退
            Vec3 knockback = target.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(KNOCKBACK_STRENGTH);
            // Only the x and z parts of the scaled direction are kept. The vertical push is a
            // fixed 0.5 regardless of height difference.
            target.m_20334_(knockback.f_82479_, 0.5D, knockback.f_82481_);
            
            // 播放攻击音效和动画
            this.m_6674_(InteractionHand.MAIN_HAND);
            this.m_5496_(SoundEvents.f_12317_, 1.0F, 1.0F);
            
            // 重置冷却
            meleeCooldown = MELEE_COOLDOWN_MAX;
        }
    }
    
    /**
     * Refuses while any skill is running or this skill is cooling down. The four dark skills need
     * the dark form and FINAL_KEY needs the shifting form; the light skills are not form-checked
     * here. On success it only records the skill and its cast length, and the first step runs on
     * the next executeCurrentSkill call.
     */
    public boolean tryCastSkill(Skill skill) {
        // 检查冷却
        if (currentSkill != null || skillCooldowns.get(skill) > 0) {
            return false;
        }
        
        // 检查形态要求
        if ((skill == Skill.DARK_ROSE || skill == Skill.SHADOW_HAND || 
             skill == Skill.DARK_RIVER_THORN || skill == Skill.BLOOD_MOON) && form != FORM_DARK) {
            return false;
        }
        
        if (skill == Skill.FINAL_KEY && form != FORM_SHIFTING) {
            return false;
        }
        
        // 开始施法
        currentSkill = skill;
        
        switch (skill) {
            case WORLD_LIGHT -> skillCastTime = WORLD_LIGHT_DURATION;
            // The teleport destination is fixed now. Without a target it is the mob's own
            // position, so the later teleport leaves the mob where it was at cast start.
            case LIGHT_CONVERGENCE -> {
                skillCastTime = LIGHT_CONVERGENCE_CAST_TIME;
                LivingEntity target = this.m_5448_();
                if (target != null) {
                    skillTargetPos = target.m_20182_();
                } else {
                    skillTargetPos = this.m_20182_();
                }
            }
            case LIGHT_PRAYER -> skillCastTime = LIGHT_PRAYER_INVISIBLE_TIME;
            case DARK_ROSE -> skillCastTime = DARK_ROSE_CAST_TIME;
            case SHADOW_HAND -> skillCastTime = SHADOW_HAND_CAST_TIME;
            case DARK_RIVER_THORN -> skillCastTime = DARK_RIVER_THORN_CAST_TIME;
            case BLOOD_MOON -> skillCastTime = BLOOD_MOON_CAST_TIME; // 血月施法时间
            case FINAL_KEY -> skillCastTime = FINAL_KEY_CAST_TIME;
        }
        
        return true;
    }
    
    /**
     * Collects the skills whose cooldown is zero and that belong to the current form, then picks
     * one uniformly, or returns null when none qualify. In the shifting form every skill except
     * FINAL_KEY is listed, and FINAL_KEY is added only below 0.2 health.
     */
    public Skill selectRandomAvailableSkill() {
        List<Skill> availableSkills = new ArrayList<>();
        
        for (Skill skill : Skill.values()) {
            if (skillCooldowns.get(skill) <= 0) {
                if (form == FORM_DARK && (skill == Skill.DARK_ROSE || skill == Skill.SHADOW_HAND || 
                    skill == Skill.DARK_RIVER_THORN || skill == Skill.BLOOD_MOON)) {
                    availableSkills.add(skill);
                } else if (form == FORM_LIGHT && (skill == Skill.WORLD_LIGHT || 
                    skill == Skill.LIGHT_CONVERGENCE || skill == Skill.LIGHT_PRAYER)) {
                    availableSkills.add(skill);
                } else if (form == FORM_SHIFTING && skill != Skill.FINAL_KEY) {
                    availableSkills.add(skill);
                }
            }
        }
        
        // 末之钥有特殊条件
        if (form == FORM_SHIFTING && this.m_21223_() < this.m_21233_() * 0.2F && 
            skillCooldowns.get(Skill.FINAL_KEY) <= 0) {
            // The shifting form already means the ratio is at most 0.2, so this strict test only
            // excludes a ratio of exactly 0.2.
            availableSkills.add(Skill.FINAL_KEY);
        }
        
        if (availableSkills.isEmpty()) {
            return null;
        }
        
        RandomSource random = this.m_217043_();
        // The random value is used as a list index below size. With three candidates it gives 0, 1
        // or 2.
        return availableSkills.get(random.m_188503_(availableSkills.size()));
    }
    
    /**
     * Runs while the mob has a live target that is neither a creative or spectator player nor an
     * illager of its own m_6095_ type. On each step it counts down its check timer and, when due,
     * starts a random available skill.
     */
    static class KeyHolderSkillAI extends Goal {
        private final KeyHolderEntity keyHolder;
        /**
         * Tested with a post-decrement and reloaded to 10. After firing, the checks see 10 down to
         * 0, so the next cast attempt comes on the eleventh step.
         */
        private int skillCheckCooldown = 0;
        private static final int SKILL_CHECK_INTERVAL = 10;
        
        public KeyHolderSkillAI(KeyHolderEntity keyHolder) {
            this.keyHolder = keyHolder;
        }
        
        @Override
        public boolean m_8036_() {
            LivingEntity target = keyHolder.m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }
            
            // 不攻击创造模式和观察者模式玩家
            if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
                return false;
            }
            
            // 不对同类施放技能
            if (target instanceof AbstractIllager && !keyHolder.m_9236_().f_46443_) {
                ServerLevel level = (ServerLevel) keyHolder.m_9236_();
                level.m_8832_(keyHolder.m_20183_());
                // The same-type check runs only on the server side; an illager of another type is
                // still a valid target for skills.
                if (target.m_6095_() == keyHolder.m_6095_()) {
                    return false;
                }
            }
            
            return keyHolder.m_6084_();
        }
        
        @Override
        public boolean m_8045_() {
            // Continuing uses the same test, so the goal stops as soon as any start condition
            // fails.
            return m_8036_();
        }
        
        @Override
        public void m_8037_() {
            if (skillCheckCooldown-- <= 0) {
                skillCheckCooldown = SKILL_CHECK_INTERVAL;
                
                // 检查是否有有效目标
                if (keyHolder.m_5448_() == null || !keyHolder.m_5448_().m_6084_()) {
                    return;
                }
                
                Skill selectedSkill = keyHolder.selectRandomAvailableSkill();
                // 5% of due checks cast nothing even when a skill is available. The boolean result
                // of tryCastSkill is ignored, so a refused cast simply waits for the next check.
                if (selectedSkill != null && keyHolder.m_217043_().m_188501_() < 0.95F) {
                    keyHolder.tryCastSkill(selectedSkill);
                }
            }
        }
    }
    
    private void updateForm() {
        // Recomputed every update. A ratio of exactly 0.5 counts as dark and exactly 0.2 as
        // shifting. Only a light-to-dark change in a single update queues DARK_RIVER_THORN; a
        // single hit that drops the mob straight from light to shifting queues nothing.
        float healthPercent = this.m_21223_() / this.m_21233_();
        int previousForm = form;
    
        if (healthPercent > 0.5F) {
            form = FORM_LIGHT;
        } else if (healthPercent > 0.2F) {
            form = FORM_DARK;
        } else {
            form = FORM_SHIFTING;
        }
    
        // 当从光明形态变为黑暗形态时，触发暗河之茨
        if (previousForm == FORM_LIGHT && form == FORM_DARK) {
            // 在服务器端延迟一点时间再施放，让阶段切换先完成
            if (!this.m_9236_().f_46443_) {
                ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                // The server executor runs the cast at once on the server thread; it is queued
                // only while another task runs, so the entity is checked again for being alive.
                serverLevel.m_7654_().execute(() -> {
                    if (this.m_6084_()) {
                        onEnterDarkForm();
                    }
                });
            }
        }
    
        switch (form) {
            case FORM_LIGHT:
                bossEvent.m_6451_(BossEvent.BossBarColor.YELLOW);
                break;
            case FORM_DARK:
                bossEvent.m_6451_(BossEvent.BossBarColor.PURPLE);
                break;
            case FORM_SHIFTING:
                // f_19797_ / 10 flips parity every 10 counts, so the bar is yellow for counts 0–9,
                // purple for 10–19, and so on.
                int time = this.f_19797_ / 10;
                bossEvent.m_6451_(time % 2 == 0 ? BossEvent.BossBarColor.YELLOW : BossEvent.BossBarColor.PURPLE);
                break;
        }
    }

    /**
     * Casts DARK_RIVER_THORN only when no skill is running and its cooldown is zero. The form
     * check in tryCastSkill passes because updateForm has already switched to the dark form before
     * queueing this.
     */
    private void onEnterDarkForm() {
        // 检查暗河之茨技能是否可用
        if (currentSkill == null && skillCooldowns.get(Skill.DARK_RIVER_THORN) <= 0) {
            tryCastSkill(Skill.DARK_RIVER_THORN);
        
            // 添加视觉效果提示
            if (!this.m_9236_().f_46443_) {
                ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                for (int i = 0; i < 50; i++) {
                    serverLevel.m_8767_(ParticleTypes.f_123746_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3,
                        this.m_20186_() + this.f_19796_.m_188500_() * 2,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3,
                        1, 0, 0, 0, 0.1);
                    serverLevel.m_8767_(ParticleTypes.f_235898_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2,
                        this.m_20186_() + 1 + this.f_19796_.m_188500_(),
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2,
                        1, 0, 0.1, 0, 0.05);
                }
                this.m_5496_(SoundEvents.f_11738_, 1.5F, 0.7F);
                this.m_5496_(SoundEvents.f_215750_, 1.0F, 0.9F);
            }
        }
    }
    
    private void handleShiftingForm() {
        // 每秒切换一次相位
        if (formSwitchCooldown <= 0) {
            // The particle kind alternates every 20 counts of f_19797_, the same period m_6469_
            // uses for its light and dark phases in this form.
            boolean isLightPhase = (this.f_19797_ / 20) % 2 == 0;
            
            // 形态切换特效
            if (!this.m_9236_().f_46443_) {
                ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                serverLevel.m_8767_(
                    isLightPhase ? ParticleTypes.f_175827_ : ParticleTypes.f_235898_,
                    this.m_20185_(), this.m_20186_() + 2.0D, this.m_20189_(), 
                    30, 1.0D, 1.0D, 1.0D, 0.2D
                );
            }
            
            // 每150 tick进入一次切换冷却
            if (this.f_19797_ % 150 == 0) {
                // At a count that is a multiple of 150, the method plays the sound and pauses for
                // 100 updates. For example, at count 300 (300/20 = 15, odd, the dark phase) the
                // second sound plays and bursts resume at count 400.
                formSwitchCooldown = FORM_SWITCH_INTERVAL;
                this.m_5496_(isLightPhase ? SoundEvents.f_11739_ : SoundEvents.f_215750_, 
                    1.5F, 1.0F);
            }
        }
    }
    
    private void spawnParticles() {
        // Runs on the server only, every fourth update. It shows three random points within the
        // mob's body area, a small burst at the feet, and a form-specific burst.
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        RandomSource random = this.m_217043_();
        
        // 基础粒子
        for (int i = 0; i < 3; i++) {
            double offsetX = (random.m_188500_() - 0.5) * 1.5;
            double offsetY = random.m_188500_() * 2.5;
            double offsetZ = (random.m_188500_() - 0.5) * 1.5;
            double velocityX = 0.0;
            double velocityY = 0.0;
            double velocityZ = 0.0;
            
            serverLevel.m_8767_(
                ParticleTypes.f_123799_,
                this.m_20185_() + offsetX,
                this.m_20186_() + offsetY,
                this.m_20189_() + offsetZ,
                1,
                velocityX, velocityY, velocityZ,
                0.05D
            );
        }
        
        serverLevel.m_8767_(
            ParticleTypes.f_123777_,
            this.m_20185_(),
            this.m_20186_() + 0.5,
            this.m_20189_(),
            2,
            0.3, 0.1, 0.3,
            0.02D
        );
        
        // 阶段相关粒子
        switch (form) {
            case FORM_LIGHT:
                // 光明形态
                serverLevel.m_8767_(
                    ParticleTypes.f_175827_,
                    this.m_20185_(),
                    this.m_20186_() + 1.0,
                    this.m_20189_(),
                    5,
                    0.5, 0.5, 0.5,
                    0.1D
                );
                break;
                
            case FORM_DARK:
                // 黑暗形态
                serverLevel.m_8767_(
                    ParticleTypes.f_235898_,
                    this.m_20185_(),
                    this.m_20186_() + 1.0,
                    this.m_20189_(),
                    3,
                    0.4, 0.4, 0.4,
                    0.1D
                );
                break;
                
            case FORM_SHIFTING:
                // 光暗吞噬形态 - 交替粒子
                boolean lightPhase = (this.f_19797_ / 10) % 2 == 0;
                // The shifting form alternates particle kind every 10 counts of f_19797_, twice as
                // fast as handleShiftingForm's 20-count period.
                serverLevel.m_8767_(
                    lightPhase ? ParticleTypes.f_175827_ : ParticleTypes.f_235898_,
                    this.m_20185_(),
                    this.m_20186_() + 1.5,
                    this.m_20189_(),
                    8,
                    0.6, 0.6, 0.6,
                    0.15D
                );
                break;
        }
    }
    
    /**
     * Any live non-illager attacker becomes the target first, even when the hit is then absorbed.
     * During the banking window the raw amount is banked and true is returned without applying it.
     * Otherwise the amount is scaled by form, capped at 15 and passed to the base method.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        float modifiedAmount = amount;
        
        // 立即将攻击者设为敌对目标
        if (source.m_7639_() instanceof LivingEntity attacker) {
            if (!(attacker instanceof AbstractIllager)) {
                // m_6710_ still filters out creative and spectator players, so hitting the mob
                // from those modes does not make it target them.
                this.m_6710_(attacker);
            }
        }
        
        // 暗河之茨状态：无敌并储存伤害
        if (darkRiverThornInvulTicks > 0) {
            // The unscaled amount is banked, so the form reductions below do not shrink what
            // releaseStoredDamage later deals back.
            storedDamage += amount;
            
            // 生成暗河之茨受击特效
            if (!this.m_9236_().f_46443_) {
                ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                
                serverLevel.m_8767_(
                    ParticleTypes.f_235898_,
                    this.m_20185_(),
                    this.m_20186_() + 1.5,
                    this.m_20189_(),
                    5, 0.3D, 0.5D, 0.3D, 0.1D
                );
                
                // The loop caps at 20 particle spots. A 7.5 hit gives 8 iterations, since i runs
                // from 0 to 7.
                for (int i = 0; i < Math.min(amount, 20); i++) {
                    double offsetX = (this.f_19796_.m_188500_() - 0.5) * 2.0;
                    double offsetY = this.f_19796_.m_188500_() * 2.5;
                    double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 2.0;
                    
                    serverLevel.m_8767_(
                        ParticleTypes.f_123798_,
                        this.m_20185_() + offsetX,
                        this.m_20186_() + offsetY,
                        this.m_20189_() + offsetZ,
                        2, 0.0D, 0.0D, 0.0D, 0.1D
                    );
                }
                
                this.m_5496_(SoundEvents.f_215750_, 0.8F, 1.0F);
            }
            
            // 在无敌状态下不受到伤害，但储存伤害量
            if (modifiedAmount < 2.0E9F) {
                // Amounts below 2.0E9 are only banked. Larger ones skip both the form scaling and
                // the 15 cap and go straight to the base method.
                return true;
            } else {
                // 如果伤害过大，直接使用原始伤害
                return super.m_6469_(source, modifiedAmount);
            }
        }
        
        // 根据形态应用减伤和特殊保护
        switch (form) {
            // Both multipliers can apply. For example, a 20 hit that carries f_268415_ and lacks
            // f_268490_ becomes 20 × 0.65 × 0.85 = 11.05.
            case FORM_LIGHT:
                // 光明形态 - 减伤35%
                if (source.m_269533_(DamageTypeTags.f_268415_) ||
                    source.m_269533_(DamageTypeTags.f_268731_)) {
                    modifiedAmount *= 0.65F; // 减伤35%
                }
                
                // 减伤15%
                if (!source.m_269533_(DamageTypeTags.f_268490_)) {
                    modifiedAmount *= 0.85F; // 减伤15%
                }
                break;
                
            // The multipliers stack. A hit lacking both f_268490_ and f_268415_ keeps 0.65 × 0.40
            // = 26%, so 20 becomes 5.2; a hit carrying f_268731_ loses a further 10%.
            case FORM_DARK:
                // 黑暗形态 - 减伤35%
                if (!source.m_269533_(DamageTypeTags.f_268490_) &&
                    !source.m_269533_(DamageTypeTags.f_268415_)) {
                    modifiedAmount *= 0.65F; // 减伤35%
                }
                
                // 减伤60%
                if (!source.m_269533_(DamageTypeTags.f_268490_)) {
                    modifiedAmount *= 0.40F; // 只保留40%（减伤60%）
                }
                
                // 减伤10%
                if (source.m_269533_(DamageTypeTags.f_268731_)) {
                    modifiedAmount *= 0.9F; // 减伤10%
                }
                break;
                
            case FORM_SHIFTING:
                // 光暗吞噬形态 - 交替减伤
                boolean isLightPhase = (this.f_19797_ / 20) % 2 == 0;
                
                // The phase flips every 20 counts of f_19797_. The FINAL_KEY halving applies on
                // top, so a 20 hit without f_268490_ in the dark phase during the field becomes 20
                // × 0.2 × 0.5 = 2.
                if (isLightPhase) {
                    // 光明相位：减伤60%
                    if (source.m_269533_(DamageTypeTags.f_268731_)) {
                        modifiedAmount *= 0.40F;
                    }
                } else {
                    // 黑暗相位：减伤80%
                    if (!source.m_269533_(DamageTypeTags.f_268490_)) {
                        modifiedAmount *= 0.2F;
                    }
                }
                
                // 末之钥期间的特殊减伤
                if (isCastingFinalKey || finalKeyTicks > 0) {
                    // 细线状态减伤50%
                    modifiedAmount *= 0.50F;
                }
                break;
        }
        
        // 防爆发保护：如果瞬间伤害过高
        if (modifiedAmount > 15.0F && modifiedAmount < 2.0E9F) {
            // Caps any single scaled hit at 15; for example, 40 becomes 15. Amounts of 2.0E9 or
            // more are left unchanged.
            modifiedAmount = 15.0F; // 防止爆发
        }
        
        // 确保伤害值有效
        if (modifiedAmount <= 0) {
            // Only zero or negative totals are refused; any positive amount, however small,
            // reaches the base method.
            return false; // 完全免疫
        }
        
        return super.m_6469_(source, modifiedAmount);
    }
    
    /**
     * With a cast time of 20, step 19 fixes the centre, sets isCastingFinalKey and freezes the
     * mob. Every step draws a 36-point ring at radius 7.5, plus inner points near the end. Step 1
     * arms the 200-update field and runs createFinalKeyExplosion.
     */
    private void executeFinalKeyCast() {
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        if (finalKeyCenter == null) {
            // Fallback for a cast resumed from a save without a stored centre; the first-step
            // branch below overwrites it anyway.
            finalKeyCenter = this.m_20182_();
        }
        
        // 快速汇聚动画
        if (skillCastTime == FINAL_KEY_CAST_TIME - 1) { // 刚开始
            finalKeyCenter = this.m_20182_();
            isCastingFinalKey = true;
            this.m_21557_(true); // 阻止移动
            
            // 播放施法音效
            this.m_5496_(SoundEvents.f_11736_, 3.0F, 0.5F);
            this.m_5496_(SoundEvents.f_11894_, 2.0F, 0.7F);
        }
        
        // 快速汇聚效果
        double progress = (FINAL_KEY_CAST_TIME - skillCastTime) / (double)FINAL_KEY_CAST_TIME;
        
        // 创建快速汇聚的光圈
        for (int i = 0; i < 36; i++) {
            // progress × 4π turns the ring two full revolutions over the cast. At castTime 10,
            // progress is 0.5 and the ring has turned exactly once.
            double angle = (i / 36.0) * Math.PI * 2 + progress * Math.PI * 4;
            double radius = FINAL_KEY_RADIUS;
            double x = finalKeyCenter.f_82479_ + Math.cos(angle) * radius;
            double z = finalKeyCenter.f_82481_ + Math.sin(angle) * radius;
            
            // 点状粒子
            serverLevel.m_8767_(ParticleTypes.f_123745_, x, this.m_20186_(), z, 
                1, 0.0D, 0.0D, 0.0D, 0.05D);
            
            // 从中心向外汇聚的线状粒子
            if (skillCastTime < 10) { // 最后10 tick
                // The inner radius grows with progress; at castTime 5 it is 7.5 × 0.75 = 5.625.
                // Each of the 36 ring points adds three random inner points, so each step adds
                // 108.
                double innerRadius = radius * progress;
                for (int j = 0; j < 3; j++) {
                    double innerAngle = this.f_19796_.m_188500_() * Math.PI * 2;
                    double innerX = finalKeyCenter.f_82479_ + Math.cos(innerAngle) * innerRadius;
                    double innerZ = finalKeyCenter.f_82481_ + Math.sin(innerAngle) * innerRadius;
                    
                    serverLevel.m_8767_(ParticleTypes.f_123799_, innerX, this.m_20186_() + 0.5, innerZ,
                        1, 0.0D, 0.1D, 0.0D, 0.02D);
                }
            }
        }
        
        // 中心粒子
        serverLevel.m_8767_(ParticleTypes.f_123810_, finalKeyCenter.f_82479_, 
            this.m_20186_() + 1.0, finalKeyCenter.f_82481_, 
            20, 0.5D, 1.0D, 0.5D, 0.2D);
        
        if (skillCastTime == 1) { // 结束时
            // Armed on step 1, so executeFinalKey starts later in this same update at 200, while
            // the cast window still has its step 0 to run.
            finalKeyTicks = FINAL_KEY_DURATION;
            
            // 播放释放音效
            this.m_5496_(SoundEvents.f_11891_, 2.0F, 0.8F);
            
            // 立即创建爆炸效果和生成范围
            createFinalKeyExplosion();
        }
    }
    
    private void executeFinalKey() {
        // Runs while finalKeyTicks counts 200 down to 1. It draws a rotating 24-point boundary
        // every update and damages every 30; on the value 1 it ends the field.
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        if (finalKeyCenter == null) {
            finalKeyCenter = this.m_20182_();
        }
        
        // 绘制范围边界
        for (int i = 0; i < 24; i++) {
            double angle = (i / 24.0) * Math.PI * 2 + finalKeyTicks * 0.1;
            double x = finalKeyCenter.f_82479_ + Math.cos(angle) * FINAL_KEY_RADIUS;
            double z = finalKeyCenter.f_82481_ + Math.sin(angle) * FINAL_KEY_RADIUS;
            
            serverLevel.m_8767_(ParticleTypes.f_123809_, x, this.m_20186_() + 0.1, z, 
                1, 0.0D, 0.0D, 0.0D, 0.1D);
            serverLevel.m_8767_(ParticleTypes.f_123744_, x, this.m_20186_() + 0.3, z, 
                1, 0.0D, 0.1D, 0.0D, 0.05D);
        }
        
        // The box spans 2 below to 4 above the centre. The predicate then keeps only entities
        // whose m_20275_ value to the centre is within 7.5 squared, which is 56.25.
        if (finalKeyTicks % FINAL_KEY_DAMAGE_INTERVAL == 0) { // 每1.5秒执行一次
            // 伤害范围内除自身外的所有生物
            for (LivingEntity entity : this.m_9236_().m_6443_(LivingEntity.class, 
                    new AABB(
                        finalKeyCenter.f_82479_ - FINAL_KEY_RADIUS,
                        finalKeyCenter.f_82480_ - 2.0,
                        finalKeyCenter.f_82481_ - FINAL_KEY_RADIUS,
                        finalKeyCenter.f_82479_ + FINAL_KEY_RADIUS,
                        finalKeyCenter.f_82480_ + 4.0,
                        finalKeyCenter.f_82481_ + FINAL_KEY_RADIUS
                    ),
                    e -> e != this && e.m_6084_() &&
                        e.m_20275_(finalKeyCenter.f_82479_, finalKeyCenter.f_82480_, finalKeyCenter.f_82481_) <= FINAL_KEY_RADIUS * FINAL_KEY_RADIUS)) {
                
                entity.m_6469_(this.m_269291_().m_269104_(this, this), FINAL_KEY_DAMAGE);
                
                // 添加伤害粒子效果
                serverLevel.m_8767_(ParticleTypes.f_123798_, 
                    entity.m_20185_(), entity.m_20186_() + 1.5, entity.m_20189_(),
                    5, 0.0D, 0.3D, 0.0D, 0.0D);
            }
            
            // 播放细线谐振声
            if (finalKeyTicks > 0) {
                // finalKeyTicks is always positive inside this method, so this sound plays with
                // every damage pulse.
                this.m_5496_(SoundEvents.f_11937_, 1.0F, 0.5F);
            }
        }
        
        // 中心谐振粒子
        serverLevel.m_8767_(ParticleTypes.f_123799_, 
            finalKeyCenter.f_82479_, finalKeyCenter.f_82480_ + 2.0, finalKeyCenter.f_82481_,
            10, 1.0D, 1.0D, 1.0D, 0.3D);
        
        if (finalKeyTicks == 1) { // 结束时
            isCastingFinalKey = false;
            // This is the only place the FINAL_KEY freeze is lifted, because finishCurrentSkill
            // skipped unfreezing while isCastingFinalKey was still true.
            this.m_21557_(false); // 恢复移动
            finalKeyCenter = null;
            
            // 结束特效
            this.m_5496_(SoundEvents.f_11738_, 2.0F, 1.0F);
        }
    }
    
    private void createFinalKeyExplosion() {
        // Draws 100 random points around finalKeyCenter, which executeFinalKeyCast has always set
        // by the release step, then heals 15 using the same call the passive regeneration uses.
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        // 创建爆炸效果
        for (int i = 0; i < 100; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            double radius = this.f_19796_.m_188500_() * FINAL_KEY_RADIUS;
            double x = finalKeyCenter.f_82479_ + Math.cos(angle) * radius;
            double z = finalKeyCenter.f_82481_ + Math.sin(angle) * radius;
            
            serverLevel.m_8767_(ParticleTypes.f_123813_, x, this.m_20186_() + 0.5, z,
                1, 0.0D, 0.0D, 0.0D, 0.0D);
            serverLevel.m_8767_(ParticleTypes.f_123747_, x, this.m_20186_() + 1.0, z,
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        
        // 给予自身大量治疗
        this.m_5634_(15.0F);
    }
    
    @Override
    public void m_6667_(DamageSource source) {
        // 移除Boss栏的所有玩家
        this.bossEvent.m_7706_();
        
        // 掉落物品
        ItemStack calamityKey = new ItemStack(ModItems.CALAMITY_KEY.get());
        // The CALAMITY_KEY item is dropped through m_5552_ with 0.5 before any other death
        // handling.
        this.m_5552_(calamityKey, 0.5F);
        
        // 死亡特效
        if (!this.m_9236_().f_46443_) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            // One hundred iterations of 50 plus 30 particles each send 8000 particles in a single
            // update.
            for (int i = 0; i < 100; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123799_, 
                    this.m_20185_(), 
                    this.m_20186_() + 1.0, 
                    this.m_20189_(),
                    50, 2.0D, 2.0D, 2.0D, 0.3D);
                serverLevel.m_8767_(ParticleTypes.f_123810_, 
                    this.m_20185_(), 
                    this.m_20186_() + 1.0, 
                    this.m_20189_(),
                    30, 1.5D, 1.5D, 1.5D, 0.2D);
            }
            this.m_5496_(SoundEvents.f_11891_, 3.0F, 0.8F);
        }
        
        // 清理突袭状态
        Raid raid = this.m_37885_();
        // The raid is read before the base method runs and used after it, so the mob is removed
        // from the same raid it belonged to before death.
        super.m_6667_(source);
        if (raid != null) {
            raid.m_37740_(this, true); // 从Raid移除
        }
    }
    
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // The player joins the boss bar after the base method has run.
        this.bossEvent.m_6543_(player);
    }
    
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        this.bossEvent.m_7706_();
        
        // 确保从Raid中移除
        Raid raid = this.m_37885_();
        // Follows the same capture-then-remove order as the death handler. The boss bar is emptied
        // first, whatever the removal reason.
        super.m_142687_(reason);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }
    
    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        // Mirrors the add override, removing the player from the boss bar after the base method.
        this.bossEvent.m_6539_(player);
    }
    
    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        // 不生成装备
    }
    
    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source);
    }
    
    /**
     * Refuses two specific effects in the light form and one in the dark form; the shifting form
     * defers everything to the base method. Because the form follows health, the same effect can
     * be refused at high health and accepted later.
     */
    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        // 光明形态免疫部分效果
        if (form == FORM_LIGHT) {
            if (effect.m_19544_() == MobEffects.f_216964_ ||
                effect.m_19544_() == MobEffects.f_19610_) {
                return false;
            }
        }
        // 黑暗形态免疫部分效果
        else if (form == FORM_DARK) {
            if (effect.m_19544_() == MobEffects.f_19619_) {
                return false;
            }
        }
        
        return super.m_7301_(effect);
    }
    
    @NotNull
    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        // m_5912_ is checked first, so the attacking pose wins over celebrating when both hold.
        if (this.m_5912_()) {
            return AbstractIllager.IllagerArmPose.ATTACKING;
        }
        if (this.m_37888_()) {
            return AbstractIllager.IllagerArmPose.CELEBRATING;
        }
        return AbstractIllager.IllagerArmPose.NEUTRAL;
    }
    
    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }
    
    public int getCurrentForm() {
        // Holds the value from the most recent updateForm call or from loading, whichever came
        // last.
        return form;
    }
    
    // 被动下拉技能
    private void executePassiveDragDown() {
        // Pulls only a live target within 12 blocks (squared 144) that stands at least 3 blocks
        // higher. The cooldown is set only after a pull.
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }
        
        double distanceSqr = target.m_20280_(this);
        
        // 检查距离
        if (distanceSqr > DRAG_DOWN_RANGE * DRAG_DOWN_RANGE) {
            return;
        }
        
        // 检查高度差
        double heightDiff = target.m_20186_() - this.m_20186_();
        
        if (heightDiff < DRAG_DOWN_MIN_HEIGHT_DIFF) {
            return; // 目标太低，不需要下拉
        }
        
        // 执行下拉
        performDragDown(target, heightDiff);
        // Set even on the client side, where performDragDown returns at once, so both sides keep
        // the same one-second rhythm.
        dragDownCooldown = DRAG_DOWN_COOLDOWN_MAX;
    }
    
    /**
     * Adds a downward push to the target's current motion, then halves the vertical part of the
     * sum; horizontal motion is untouched. The push is 0.8 × min(heightDiff/10, 2), so a target 6
     * blocks up gets 0.48, and a vertical speed of 0.2 becomes (0.2 − 0.48) × 0.5 = −0.14.
     */
    private void performDragDown(LivingEntity target, double heightDiff) {
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        // 计算下拉方向
        Vec3 pullDirection = new Vec3(0, -1, 0);
        
        // 根据高度差调整下拉强度
        float strengthMultiplier = (float) Math.min(heightDiff / 10.0, 2.0);
        float actualStrength = DRAG_DOWN_STRENGTH * strengthMultiplier;
        
        // 应用下拉力
        Vec3 newVelocity = target.m_20184_().m_82549_(pullDirection.m_82490_(actualStrength));
        
        // 减半竖直速度
        newVelocity = newVelocity.m_82542_(1.0, 0.5, 1.0);
        
        target.m_20256_(newVelocity);
        
        // 创建下拉特效
        for (int i = 0; i < 15; i++) {
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 2.0;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 2.0;
            
            serverLevel.m_8767_(ParticleTypes.f_123745_, 
                target.m_20185_() + offsetX, 
                target.m_20186_() + this.f_19796_.m_188500_() * target.m_20206_(), 
                target.m_20189_() + offsetZ,
                1, 0.0, -0.1, 0.0, 0.05);
            
            serverLevel.m_8767_(ParticleTypes.f_123799_, 
                target.m_20185_() + offsetX, 
                target.m_20186_() + this.f_19796_.m_188500_() * target.m_20206_(), 
                target.m_20189_() + offsetZ,
                1, 0.0, -0.2, 0.0, 0.03);
        }
        
        // 下拉音效
        this.m_5496_(SoundEvents.f_12558_, 0.8F, 1.2F);
        
        // 摔落伤害（如果高度差足够）
        if (heightDiff > 5.0) {
            // Extra damage applies only above 5 blocks, at 0.2 per block; a target 8 blocks up
            // takes 1.6. This comes on top of the flat 3 dealt at the end, so every pull deals at
            // least 3.
            float fallDamage = (float)(heightDiff * 0.2F);
            target.m_6469_(this.m_269291_().m_268989_(), fallDamage);
        }
        
        // Boss周围的粒子效果
        for (int i = 0; i < 10; i++) {
            serverLevel.m_8767_(ParticleTypes.f_123809_, 
                this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 1.5,
                this.m_20186_() + 1.0,
                this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 1.5,
                1, 0.0, 0.1, 0.0, 0.1);
        }
        
        // 下拉附加伤害
        target.m_6469_(this.m_269291_().m_269425_(), 3.0F);
    }
    
    /**
     * With a cast time of 40, step 39 plays sounds and draws a 20-point circle, steps 39 to 2 draw
     * six spiralling points, and step 1 releases the projectile. That projectile is aimed eye to
     * eye at the target.
     */
    private void executeBloodMoonCast() {
        if (this.m_9236_().f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        
        // 施法开始时播放声音
        if (skillCastTime == BLOOD_MOON_CAST_TIME - 1) {
            // 播放施法音效
            this.m_5496_(SoundEvents.f_12558_, 1.5F, 0.6F);
            this.m_5496_(SoundEvents.f_11736_, 1.0F, 0.8F);
            
            // 创建法术阵特效
            for (int i = 0; i < 20; i++) {
                double angle = (i / 20.0) * Math.PI * 2;
                double radius = 1.5;
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double z = this.m_20189_() + Math.sin(angle) * radius;
                
                serverLevel.m_8767_(ParticleTypes.f_123745_, x, this.m_20186_() + 1.0, z, 
                    1, 0.1D, 0.1D, 0.1D, 0.04D);
            }
        }
        
        // 施法结束时释放技能
        if (skillCastTime == 1) {
            // 根据当前生命值调整伤害
            float damage = this.m_21223_() < this.m_21233_() * 0.2F ? 
                          BLOOD_MOON_ENHANCED_DAMAGE : BLOOD_MOON_BASE_DAMAGE;
            
            // 创建血月投射物
            BloodMoonProjectileEntity projectile = BloodMoonProjectileEntity.create(this.m_9236_(), this, damage);
            
            // 设置发射方向（向目标）
            LivingEntity target = this.m_5448_();
            if (target != null) {
                double dx = target.m_20185_() - this.m_20185_();
                double dy = target.m_20186_() + target.m_20192_() - (this.m_20186_() + this.m_20192_());
                double dz = target.m_20189_() - this.m_20189_();
                
                // The direction is divided by the straight-line distance. For example, dx 3, dy 0,
                // dz 4 gives distance 5 and motion (0.18, 0, 0.24). With no target, or targets
                // under 0.001 apart, the projectile keeps whatever motion create gave it.
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (distance > 0.001) {
                    projectile.m_20334_(
                        (dx / distance) * BLOOD_MOON_SPEED,
                        (dy / distance) * BLOOD_MOON_SPEED,
                        (dz / distance) * BLOOD_MOON_SPEED
                    );
                }
            }
            
            // 添加到世界
            this.m_9236_().m_7967_(projectile);
            
            // 释放特效
            this.m_5496_(SoundEvents.f_11933_, 1.0F, 0.5F);
            this.m_5496_(SoundEvents.f_12558_, 0.8F, 0.7F);
        }
        
        // 施法过程中创建粒子效果
        if (skillCastTime > 1 && skillCastTime < BLOOD_MOON_CAST_TIME) {
            // At castTime 20, progress is 0.5: the six points have turned a full revolution and
            // sit at radius 1.4.
            double progress = (BLOOD_MOON_CAST_TIME - skillCastTime) / (double)BLOOD_MOON_CAST_TIME;
            
            // 向BOSS周围汇聚的粒子
            for (int i = 0; i < 6; i++) {
                double angle = (i / 6.0) * Math.PI * 2 + progress * Math.PI * 4;
                double radius = 0.8 + progress * 1.2;
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double z = this.m_20189_() + Math.sin(angle) * radius;
                
                serverLevel.m_8767_(ParticleTypes.f_123799_, x, this.m_20186_() + 1.0, z, 
                    1, 0.0D, 0.1D, 0.0D, 0.02D);
            }
        }
    }
    
    @Override
    public void m_7380_(CompoundTag compound) {
        // Each counter is written under a fixed key. The FINAL_KEY centre is written only when
        // set, and the current skill with its cast time only while one is running.
        // particleCooldown, dragDownCooldown and skillTargetPos are not written, so they restart
        // from their defaults after loading.
        super.m_7380_(compound);
        compound.m_128405_("Form", form);
        compound.m_128405_("FormSwitchCooldown", formSwitchCooldown);
        compound.m_128405_("MeleeCooldown", meleeCooldown);
        compound.m_128405_("WorldLightTicks", worldLightTicks);
        compound.m_128405_("DarkRiverThornInvulTicks", darkRiverThornInvulTicks);
        compound.m_128350_("StoredDamage", storedDamage);
        compound.m_128405_("FinalKeyTicks", finalKeyTicks);
        compound.m_128379_("IsCastingFinalKey", isCastingFinalKey);
        if (finalKeyCenter != null) {
            compound.m_128347_("FinalKeyCenterX", finalKeyCenter.f_82479_);
            compound.m_128347_("FinalKeyCenterY", finalKeyCenter.f_82480_);
            compound.m_128347_("FinalKeyCenterZ", finalKeyCenter.f_82481_);
        }
        
        // 保存技能冷却
        CompoundTag skillsTag = new CompoundTag();
        for (Skill skill : Skill.values()) {
            // Keys are the enum constant names, so renaming a Skill constant leaves its saved
            // value unread; that skill keeps the zero set by the constructor.
            skillsTag.m_128405_(skill.name(), skillCooldowns.get(skill));
        }
        compound.m_128365_("SkillCooldowns", skillsTag);
        
        // 保存当前技能
        if (currentSkill != null) {
            compound.m_128359_("CurrentSkill", currentSkill.name());
            compound.m_128405_("SkillCastTime", skillCastTime);
        }
    }
    
    @Override
    public void m_7378_(CompoundTag compound) {
        // The centre is rebuilt only when the X key exists; otherwise the field keeps its
        // constructed null. Cooldowns are overwritten per key that is present.
        super.m_7378_(compound);
        form = compound.m_128451_("Form");
        formSwitchCooldown = compound.m_128451_("FormSwitchCooldown");
        meleeCooldown = compound.m_128451_("MeleeCooldown");
        worldLightTicks = compound.m_128451_("WorldLightTicks");
        darkRiverThornInvulTicks = compound.m_128451_("DarkRiverThornInvulTicks");
        storedDamage = compound.m_128457_("StoredDamage");
        finalKeyTicks = compound.m_128451_("FinalKeyTicks");
        isCastingFinalKey = compound.m_128471_("IsCastingFinalKey");
        if (compound.m_128441_("FinalKeyCenterX")) {
            double x = compound.m_128459_("FinalKeyCenterX");
            double y = compound.m_128459_("FinalKeyCenterY");
            double z = compound.m_128459_("FinalKeyCenterZ");
            finalKeyCenter = new Vec3(x, y, z);
        }
        
        // 加载技能冷却
        if (compound.m_128441_("SkillCooldowns")) {
            CompoundTag skillsTag = compound.m_128469_("SkillCooldowns");
            for (Skill skill : Skill.values()) {
                if (skillsTag.m_128441_(skill.name())) {
                    skillCooldowns.put(skill, skillsTag.m_128451_(skill.name()));
                }
            }
        }
        
        // 加载当前技能
        if (compound.m_128441_("CurrentSkill")) {
            // Skill.valueOf throws IllegalArgumentException when the saved name matches no current
            // constant.
            currentSkill = Skill.valueOf(compound.m_128461_("CurrentSkill"));
            skillCastTime = compound.m_128451_("SkillCastTime");
        }
    }
    
    public Map<Skill, Integer> getSkillCooldowns() {
        // Returns a read-only view over the live map, so callers see later cooldown changes but
        // cannot modify them.
        return Collections.unmodifiableMap(skillCooldowns);
    }
    
    // 自定义移动目标
    class KeyHolderMoveGoal extends Goal {
        private final KeyHolderEntity holder;
        private final double speedModifier;
        /**
         * Stored squared: the registration passes 16, so 256 is kept and compared against squared
         * distances in m_8037_.
         */
        private final float maxAttackDistance;
        /**
         * Positive values count consecutive steps with sight of the target, negative values count
         * steps without it; the count resets to 0 whenever sight changes.
         */
        private int seeTime;
        private boolean strafingClockwise;
        private boolean strafingBackwards;
        /**
         * −1 means the mob is pathing toward the target. From 0 upward it counts steps spent
         * strafing within range.
         */
        private int strafingTime = -1;
        
        public KeyHolderMoveGoal(KeyHolderEntity holder, double speedModifier, float maxAttackDistance) {
            this.holder = holder;
            this.speedModifier = speedModifier;
            this.maxAttackDistance = maxAttackDistance * maxAttackDistance;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }
        
        @Override
        public boolean m_8036_() {
            LivingEntity target = this.holder.m_5448_();
            return target != null && target.m_6084_();
        }
        
        @Override
        public boolean m_8045_() {
            // Also keeps running while m_21573_().m_26571_() is false even without a target; in
            // that case m_8037_ returns early each step.
            return this.m_8036_() || !this.holder.m_21573_().m_26571_();
        }
        
        @Override
        public void m_8056_() {
            super.m_8056_();
            this.holder.m_21561_(true);
        }
        
        @Override
        public void m_8041_() {
            super.m_8041_();
            this.holder.m_21561_(false);
            this.seeTime = 0;
            this.holder.m_21573_().m_26573_();
        }
        
        /**
         * Within 16 blocks and after 20 straight steps of sight, the mob stops pathing and
         * strafes; otherwise it paths toward the target and resets strafing. Beyond 192 squared
         * (about 13.9 blocks) it strafes forward, and under 64 squared (8 blocks) it backs off.
         */
        @Override
        public void m_8037_() {
            LivingEntity target = this.holder.m_5448_();
            if (target == null) {
                return;
            }
            
            double distanceSqr = this.holder.m_20280_(target);
            boolean canSee = this.holder.m_21574_().m_148306_(target);
            boolean wasSeen = this.seeTime > 0;
            
            if (canSee != wasSeen) {
                this.seeTime = 0;
            }
            
            if (canSee) {
                ++this.seeTime;
            } else {
                --this.seeTime;
            }
            
            if (distanceSqr <= this.maxAttackDistance && this.seeTime >= 20) {
                this.holder.m_21573_().m_26573_();
                ++this.strafingTime;
            } else {
                this.holder.m_21573_().m_5624_(target, this.speedModifier);
                this.strafingTime = -1;
            }
            
            // 更智能的移动模式
            if (this.strafingTime >= 30) {
                // Every 30 strafing steps, each direction flag flips independently with a 30%
                // chance, and the counter restarts from 0.
                if (this.holder.m_217043_().m_188501_() < 0.3D) {
                    this.strafingClockwise = !this.strafingClockwise;
                }
                
                if (this.holder.m_217043_().m_188501_() < 0.3D) {
                    this.strafingBackwards = !this.strafingBackwards;
                }
                
                this.strafingTime = 0;
            }
            
            if (this.strafingTime > -1) {
                // 保持最佳攻击距离
                if (distanceSqr > this.maxAttackDistance * 0.75F) {
                    this.strafingBackwards = false;
                } else if (distanceSqr < this.maxAttackDistance * 0.25F) {
                    this.strafingBackwards = true;
                }
                
                // Both values are ±0.6: the first is negative when backing off, and the second's
                // sign follows the clockwise flag.
                this.holder.m_21566_().m_24988_(
                    this.strafingBackwards ? -0.6F : 0.6F,
                        this.strafingClockwise ? 0.6F : -0.6F
                );
                this.holder.m_21391_(target, 30.0F, 30.0F);
            } else {
                // When not strafing, only the head turns toward the target; movement comes from
                // the path set above.
                this.holder.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
        }
    }
}
