/*
 * Runs four timed boss abilities for one BotanistEntity: a countdown after death that ends in a
 * blast or a full heal, a lock that pulls its target back to one spot, a burst when too many
 * others crowd it, and a three-phase chaos finale. Each ability keeps its own flags and counters
 * in this object. onDeath, castTelekinesis and castUltimate only arm that state and play effects.
 * Each call to tick advances the death countdown, then chaos, telekinesis and the crowd check in
 * that order. The arming and ticking methods do nothing unless the level is a ServerLevel, and
 * forceShutdown clears every counter and flag at once.
 */
package com.milatra.illageart.skill;

import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.DoveTreeFighterEntity;
import com.milatra.illageart.entity.GinkgoKillerEntity;
import com.milatra.illageart.entity.LeaveGolemEntity;
import com.milatra.illageart.entity.PiranhaEntity;
import com.milatra.illageart.entity.SeaRealmAlgaeEntity;
import com.milatra.illageart.entity.SnowRabbitEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public class FinalitySkills {
    private final BotanistEntity botanist;
    /**
     * Read once from botanist.m_9236_() in the constructor and held for the object's lifetime;
     * castUltimate and tickChaos also read botanist.m_9236_() again for their world calls.
     */
    private final Level level;
    
    // 死亡回归
    private boolean isReturning = false;
    /**
     * Counts tick calls since onDeath armed the return; tick compares it against RETURN_DURATION
     * and resets it to 0 once the outcome is applied.
     */
    private int returnTicks = 0;
    private static final int RETURN_DURATION = 150; // 7.5秒 = 150游戏刻
    /**
     * Keeps the outcome block in tick from running twice for one return; onDeath clears it so the
     * next death can resolve again.
     */
    private boolean hasExploded = false; // 标记是否已经爆炸过（避免重复爆炸）
    
    // 心灵之控
    private boolean isCastingTelekinesis = false;
    /**
     * Holds the entity captured by castTelekinesis; tickTelekinesis stops the effect as soon as
     * this is null or fails m_6084_().
     */
    private LivingEntity telekinesisTarget = null;
    /**
     * Anchor point taken from the target when the cast starts; the target is moved back here
     * whenever it strays more than 1 block.
     */
    private Vec3 telekinesisPosition = null; // 记录施法时的位置
    private int telekinesisTicks = 0;
    /**
     * Restarts at 0 after each position check, so with an interval of 10 the target is checked on
     * ticks 10, 20, 30 and so on.
     */
    private int telekinesisCheckTicks = 0; // 每10游戏刻检测一次位置
    private static final int TELEKINESIS_DURATION_PLAYER = 100; // 5秒 = 100游戏刻（对玩家）
    private static final int TELEKINESIS_DURATION_MOB = 600; // 30秒 = 600游戏刻（对生物）
    private static final int TELEKINESIS_CHECK_INTERVAL = 10; // 每10游戏刻检测一次
    /**
     * Set to 100 for a Player target or 600 for any other target when the cast starts, and set
     * back to 0 by stopTelekinesis.
     */
    private int currentTelekinesisDuration = 0; // 当前施法的持续时间

    /**
     * Raised only while triggerSeekingPeace runs; tickSeekingPeace skips its scan while it is set.
     */
    private boolean isSeekingPeace = false;
    /**
     * A scan runs when this is 0 and then resets it to 20; the next 20 calls only count it down,
     * so scans are 21 ticks apart.
     */
    private int peaceCheckCooldown = 0;
    private static final int PEACE_CHECK_INTERVAL = 20; // 每1秒检测一次（20 ticks）
    private static final double PEACE_RADIUS = 4.0; // 4格范围内
    private static final int PEACE_REQUIRED_COUNT = 10; // 需要10个实体
    private static final float PEACE_DAMAGE = 50.0F; // 50点伤害
    public FinalitySkills(BotanistEntity botanist) {
        this.botanist = botanist;
        this.level = botanist.m_9236_();
    }
    public boolean isReturning() {
        return isReturning;
    }
    /**
     * Public mirror of isReturning. onDeath sets it after its effects, and it is cleared together
     * with isReturning.
     */
    public boolean returning = false;
    
    /**
     * 死亡回归：当植物学家死亡时调用
     */
    public void onDeath() {
        // On a client level nothing is armed, and no return is started.
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        // 如果已经在回归状态，不重复激活
        if (isReturning) {
            // A second death during the countdown changes nothing, so the 150-tick timer is not
            // restarted.
            return;
        }
        
        isReturning = true;
        returnTicks = 0;
        // Clearing the guard here lets this return resolve even if an earlier return already set
        // it.
        hasExploded = false;
        
        // 阻止死亡，保持存活状态
        botanist.m_21153_(1.0F);
        
        // 视觉效果
        serverLevel.m_8767_(ParticleTypes.f_123767_, 
            botanist.m_20185_(), botanist.m_20186_() + 2, botanist.m_20189_(), 
            100, 1.0, 1.0, 1.0, 0.5);
        
        // 音效
        level.m_5594_(null, botanist.m_20183_(), 
            SoundEvents.f_12513_, SoundSource.HOSTILE, 1.5F, 1.0F);
        // Set only after the health call and the effects have run, so a reader sees the flag once
        // the return is fully armed.
        returning = true;
        // 发送消息给所有玩家
        for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
            // The message goes to every player in the list reached through
            // serverLevel.m_7654_().m_6846_().m_11314_(), not only to players near the botanist.
            player.m_213846_(Component.m_237113_("§c§l依旧...在做些无谓的事吗？"));
        }
    }
    
    /**
     * 心灵之控：释放心灵控制
     */
    public void castTelekinesis() {
        // Returns without arming anything on a non-server level.
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        // 如果已经在施法，不重复施法
        if (isCastingTelekinesis) {
            // Only one cast can run at a time; a new call during a cast leaves the first target
            // and its anchor in place.
            return;
        }
        
        // 获取当前目标
        LivingEntity target = botanist.m_5448_();
        // With no current target, or a target that fails m_6084_(), the call arms nothing and
        // plays no effects.
        if (target == null || !target.m_6084_()) {
            return;
        }
        
        isCastingTelekinesis = true;
        telekinesisTarget = target;
        // The anchor is the target's own position at the moment of casting, not the botanist's
        // position.
        telekinesisPosition = target.m_20182_();
        telekinesisTicks = 0;
        telekinesisCheckTicks = 0;
        
        // 根据目标类型设置不同的持续时间
        if (target instanceof net.minecraft.world.entity.player.Player) {
            // Example: a Player target is held for 100 ticks and a mob for 600. The check counts
            // ticks handled in tickTelekinesis, so a cast can also end early when the target is
            // lost.
            currentTelekinesisDuration = TELEKINESIS_DURATION_PLAYER; // 玩家5秒
        } else {
            currentTelekinesisDuration = TELEKINESIS_DURATION_MOB; // 生物30秒
        }
        
        // 视觉效果：目标身上的粒子特效
        serverLevel.m_8767_(ParticleTypes.f_123810_, 
            target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(), 
            50, 1.0, 1.0, 1.0, 0.2);
        
        // 音效1：目标位置
        level.m_5594_(null, target.m_20183_(), 
            SoundEvents.f_11852_, SoundSource.HOSTILE, 1.5F, 0.5F);
        
        // 音效2：施法者位置
        level.m_5594_(null, botanist.m_20183_(), 
            SoundEvents.f_11867_, SoundSource.HOSTILE, 1.5F, 0.3F);
        
        // 触发施法动画
        botanist.triggerAnim("spell", "telekinesis");
    }
    
    /**
     * 每tick更新终末技能
     */
    public void tick() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        // 处理死亡回归
        if (isReturning) {
            // Incremented before the checks, so the first tick after onDeath sees returnTicks
            // equal to 1.
            returnTicks++;
            
            // 每5游戏刻刷新一次粒子（减少粒子数量）
            if (returnTicks % 5 == 0) {
                // 创建圆形粒子效果
                double radius = 3.0;
                // Twelve points at 30-degree steps on a circle of radius 3. For example, i = 90
                // gives x ≈ 0 and z = 3, one point straight along +z. The circle is redrawn when
                // returnTicks is 5, 10, 15 and so on.
                for (int i = 0; i < 360; i += 30) {
                    double rad = Math.toRadians(i);
                    double x = Math.cos(rad) * radius;
                    double z = Math.sin(rad) * radius;
                    serverLevel.m_8767_(ParticleTypes.f_123771_, 
                        botanist.m_20185_() + x, botanist.m_20186_() + 1, botanist.m_20189_() + z,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
                
                // 在中心也生成一些粒子
                serverLevel.m_8767_(ParticleTypes.f_123767_, 
                    botanist.m_20185_(), botanist.m_20186_() + 1, botanist.m_20189_(),
                    5, 0.5, 0.5, 0.5, 0.2);
            }
            
            // 7.5秒后检测是否存在目标
            if (returnTicks >= RETURN_DURATION && !hasExploded) {
                // Set before the health checks, so the outcome below is applied once even if the
                // block is reached again.
                hasExploded = true;
                
                // 检查是否存在目标（使用攻击目标）
                // 检测目标血量：玩家按血量<10，生物按血量<90%
                boolean targetAboveHalf = false;
                // The current target is read at the moment the countdown ends, not at the time of
                // death.
                LivingEntity target = botanist.m_5448_();
                if (target != null && target.m_6084_()) {
                    // The ratio is worked out for every target but used only in the non-player
                    // branch.
                    float targetHealthPercent = target.m_21223_() / target.m_21233_();
                    if (target instanceof net.minecraft.world.entity.player.Player) {
                        // 对玩家：血量<10为低血量，血量>=10为高血量
                        if (target.m_21223_() >= 10.0F) {
                            // Players are judged by absolute value: m_21223_() of 10.0 gives true
                            // and 9.5 gives false, whatever m_21233_() is.
                            targetAboveHalf = true;
                        }
                    } else {
                        // 对生物：血量<90%为低血量，血量>=90%为高血量
                        if (targetHealthPercent >= 0.90F) {
                            // Other mobs are judged by ratio: 18 of 20 is 0.90 and gives true; 17
                            // of 20 is 0.85 and gives false.
                            targetAboveHalf = true;
                        }
                    }
                }
                
                // True picks the blast branch. False picks the restore branch, and that includes
                // the case with no live target.
                if (targetAboveHalf) {
                    // 有目标且血量高于阈值：血量归零并引发爆炸
                    botanist.m_21153_(0.0F);
                    // The same m_20331_(false) call runs in both branches.
                    botanist.m_20331_(false);
                    level.m_254849_(botanist, botanist.m_20185_(), botanist.m_20186_(), botanist.m_20189_(), 
                        5.0F, Level.ExplosionInteraction.MOB);

                    // 爆炸音效
                    level.m_5594_(null, botanist.m_20183_(), 
                        SoundEvents.f_12556_, SoundSource.HOSTILE, 2.0F, 0.7F);

                    // 额外的爆炸粒子
                    serverLevel.m_8767_(ParticleTypes.f_123815_,
                        botanist.m_20185_(), botanist.m_20186_() + 2, botanist.m_20189_(),
                        200, 2.0, 2.0, 2.0, 0.2);

                    // 发送消息给所有玩家
                    for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
                        player.m_213846_(Component.m_237113_("§c§l呵......"));
                    }
                } else {
                    // 没有目标或血量较低：死而复生！
                    botanist.m_21153_(botanist.m_21233_());
                    // Paired with setting health to the m_21233_() value in the restore branch,
                    // the same as in the blast branch.
                    botanist.m_20331_(false);
                    
                    // 视觉效果：复生特效
                    serverLevel.m_8767_(ParticleTypes.f_123750_,
                        botanist.m_20185_(), botanist.m_20186_() + 2, botanist.m_20189_(),
                        100, 1.5, 1.0, 1.5, 0.5);
                    
                    // 音效：复生音效
                    level.m_5594_(null, botanist.m_20183_(), 
                        SoundEvents.f_12363_, SoundSource.HOSTILE, 2.0F, 0.8F);
                    
                    // 发送消息给所有玩家
                    for (ServerPlayer player : serverLevel.m_7654_().m_6846_().m_11314_()) {
                        player.m_213846_(Component.m_237113_("§c§l看到了吗?一切都...是不必要的。"));
                    }
                }
                
                // Clearing isReturning lets a later death start a fresh return; the public
                // returning field that BotanistEntity reads ends with it.
                isReturning = false;
                // Cleared together with isReturning so the public flag never outlasts the return.
                returning = false;
                // Both flags and the counter are now back to their start values; hasExploded stays
                // set until the next onDeath.
                returnTicks = 0;
            }
        }
        
        // 更新混沌效果
        tickChaos();
        
        // 更新心灵之控
        tickTelekinesis();
        
        // 更新欲求安宁
        tickSeekingPeace();
    }
    
    /**
     * 更新欲求安宁效果
     */
    private void tickSeekingPeace() {
        // The crowd check runs on every tick, even while a return, chaos or telekinesis is active.
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        // No scan runs while the botanist fails m_6084_().
        if (isSeekingPeace || !botanist.m_6084_()) {
            return;
        }
        
        // 冷却时间检测
        if (peaceCheckCooldown > 0) {
            peaceCheckCooldown--;
            return;
        }
        
        // The cooldown is reset before the scan, so a scan that finds too few entities still waits
        // the full interval.
        peaceCheckCooldown = PEACE_CHECK_INTERVAL;
        
        // 检测4格范围内的非队伍实体数量
        AABB area = botanist.m_20191_().m_82400_(PEACE_RADIUS);
        // An entity counts unless it is the botanist, fails m_6084_(), is one of the six listed
        // entity classes, or shares the botanist's team.
        List<LivingEntity> nearbyEntities = serverLevel.m_6443_(LivingEntity.class, area, 
            entity -> {
                if (entity == botanist) return false;
                if (!entity.m_6084_()) return false;
                // 不检测生态群系实体
                if (entity instanceof PiranhaEntity || 
                    entity instanceof LeaveGolemEntity ||
                    entity instanceof GinkgoKillerEntity ||
                    entity instanceof DoveTreeFighterEntity ||
                    entity instanceof SeaRealmAlgaeEntity ||
                    entity instanceof SnowRabbitEntity) {
                    return false;
                }
                // 排除队伍成员
                Team botanistTeam = botanist.m_5647_();
                Team entityTeam = entity.m_5647_();
                // If the botanist has no team, nobody is excluded by team. An entity with no team
                // never equals the botanist's team, so it is counted.
                if (botanistTeam != null && botanistTeam.equals(entityTeam)) {
                    return false;
                }
                return true;
            });
        
        int count = nearbyEntities.size();
        
        // Example: 9 qualifying entities in the box do nothing; 10 or more trigger the burst on
        // this scan.
        if (count >= PEACE_REQUIRED_COUNT) {
            // 满足条件，触发欲求安宁
            triggerSeekingPeace(serverLevel, nearbyEntities);
        }
    }
    
    /**
     * 触发欲求安宁
     */
    private void triggerSeekingPeace(ServerLevel serverLevel, List<LivingEntity> targets) {
        // Raised for the length of this call only; it is cleared again at the end.
        isSeekingPeace = true;
        
        // 释放动画：范围扩散粒子
        serverLevel.m_8767_(ParticleTypes.f_123747_, 
            botanist.m_20185_(), botanist.m_20186_() + 1, botanist.m_20189_(), 
            1, 0.0, 0.0, 0.0, 0.0);
        
        // 额外的范围扩散粒子
        serverLevel.m_8767_(ParticleTypes.f_123812_, 
            botanist.m_20185_(), botanist.m_20186_() + 1, botanist.m_20189_(),
            3, 1.5, 1.0, 1.5, 0.2);
        
        // Spread is half the radius, 2.0 blocks, on each horizontal axis.
        serverLevel.m_8767_(ParticleTypes.f_123746_, 
            botanist.m_20185_(), botanist.m_20186_() + 1, botanist.m_20189_(),
            200, PEACE_RADIUS * 0.5, 2.0, PEACE_RADIUS * 0.5, 0.2);
        
        // 释放音效
        level.m_5594_(null, botanist.m_20183_(), 
            SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0F, 0.7F);
        
        // 对4格范围内的实体造成50点伤害
        AABB damageArea = botanist.m_20191_().m_82400_(PEACE_RADIUS);
        // The damage list comes from a fresh query that uses the same box and filter as the count
        // in tickSeekingPeace.
        List<LivingEntity> entitiesToDamage = serverLevel.m_6443_(LivingEntity.class, damageArea,
            entity -> {
                if (entity == botanist) return false;
                if (!entity.m_6084_()) return false;
                // 不检测生态群系实体
                if (entity instanceof PiranhaEntity || 
                    entity instanceof LeaveGolemEntity ||
                    entity instanceof GinkgoKillerEntity ||
                    entity instanceof DoveTreeFighterEntity ||
                    entity instanceof SeaRealmAlgaeEntity ||
                    entity instanceof SnowRabbitEntity) {
                    return false;
                }
                // 排除队伍成员
                Team botanistTeam = botanist.m_5647_();
                Team entityTeam = entity.m_5647_();
                if (botanistTeam != null && botanistTeam.equals(entityTeam)) {
                    return false;
                }
                return true;
            });
        
        // 对每个目标造成50点伤害
        for (LivingEntity target : entitiesToDamage) {
            // Each entity takes a flat 50 from the source given by m_269291_().m_269425_(),
            // whatever its own health.
            target.m_6469_(botanist.m_269291_().m_269425_(), PEACE_DAMAGE);
            
            // 伤害特效
            serverLevel.m_8767_(ParticleTypes.f_123766_,
                target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(),
                10, 0.5, 0.5, 0.5, 0.1);
        }
        
        // 显示消息（消息范围：30格，但检测和伤害范围：4格）
        AABB messageArea = botanist.m_20191_().m_82400_(30.0);
        // Players in a box grown by 30 blocks get the message, so some players see it without
        // having been hit.
        for (net.minecraft.world.entity.player.Player player : 
            serverLevel.m_45976_(net.minecraft.world.entity.player.Player.class, messageArea)) {
            player.m_213846_(Component.m_237113_("§c§l渴求安宁..."));
        }
        
        // With the flag cleared, the next scan after the cooldown can fire the burst again.
        isSeekingPeace = false;
    }
    
    /**
     * 更新心灵之控效果
     */
    private void tickTelekinesis() {
        // Off a server level the cast state stays frozen, neither advancing nor stopping.
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        if (!isCastingTelekinesis) {
            return;
        }
        
        // 检查目标是否还存在
        if (telekinesisTarget == null || !telekinesisTarget.m_6084_()) {
            // Losing the target ends the cast at once, and the end effects are skipped because the
            // target is gone.
            stopTelekinesis();
            return;
        }
        
        telekinesisTicks++;
        // Both counters advance together; the first sets the total length and the second the
        // spacing of position checks.
        telekinesisCheckTicks++;
        
        // 施法持续时间结束
        if (telekinesisTicks >= currentTelekinesisDuration) {
            // Example: with a duration of 100, the 100th call stops the cast, so position checks
            // happen on ticks 10 through 90.
            stopTelekinesis();
            return;
        }
        
        // 每10游戏刻检测一次位置
        if (telekinesisCheckTicks >= TELEKINESIS_CHECK_INTERVAL) {
            // Reset before the distance test, so checks stay 10 ticks apart whether or not the
            // target moved.
            telekinesisCheckTicks = 0;
            
            // 检查目标位置是否移动
            Vec3 currentPosition = telekinesisTarget.m_20182_();
            // Straight-line distance between the target's current position and the anchor.
            double distance = currentPosition.m_82554_(telekinesisPosition);
            
            // Movement of 1 block or less, such as 0.8, is allowed; only a larger drift pulls the
            // target back.
            if (distance > 1.0) {
                // 目标移动了，立即传送到施法位置
                telekinesisTarget.m_6021_(telekinesisPosition.f_82479_, telekinesisPosition.f_82480_, telekinesisPosition.f_82481_);
                telekinesisTarget.f_19864_ = true; // 标记以同步客户端
                
                // 传送粒子效果
                serverLevel.m_8767_(ParticleTypes.f_123760_, 
                    currentPosition.f_82479_, currentPosition.f_82480_ + telekinesisTarget.m_20206_() / 2, currentPosition.f_82481_,
                    30, 0.5, 0.5, 0.5, 0.1);
                // The first burst marks the spot the target left, and this one marks the anchor it
                // returns to.
                serverLevel.m_8767_(ParticleTypes.f_123810_, 
                    telekinesisPosition.f_82479_, telekinesisPosition.f_82480_ + telekinesisTarget.m_20206_() / 2, telekinesisPosition.f_82481_,
                    20, 0.5, 0.5, 0.5, 0.1);
                
                // 传送音效
                level.m_5594_(null, telekinesisTarget.m_20183_(), 
                    SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.2F);
            }
            
            // 持续效果：施法位置的环绕粒子特效
            if (telekinesisTicks % 20 == 0) {
                // This runs only inside the check block, so it fires when telekinesisTicks is a
                // multiple of both 10 and 20: ticks 20, 40, 60 and 80.
                serverLevel.m_8767_(ParticleTypes.f_123810_, 
                    telekinesisPosition.f_82479_, telekinesisPosition.f_82480_ + 1, telekinesisPosition.f_82481_,
                    15, 0.3, 0.3, 0.3, 0.05);
            }
        }
    }
    
    /**
     * 停止心灵之控
     */
    private void stopTelekinesis() {
        // On a non-server level this returns before clearing anything, so the cast state is left
        // as it was.
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        isCastingTelekinesis = false;
        // Cleared first, so a later cast always sets its own duration.
        currentTelekinesisDuration = 0;
        
        // 结束特效
        if (telekinesisTarget != null && telekinesisTarget.m_6084_()) {
            // The closing effects play only if the target still passes m_6084_().
            serverLevel.m_8767_(ParticleTypes.f_123762_, 
                telekinesisTarget.m_20185_(), telekinesisTarget.m_20186_() + telekinesisTarget.m_20206_() / 2, telekinesisTarget.m_20189_(),
                30, 0.5, 0.5, 0.5, 0.1);
            
            level.m_5594_(null, telekinesisTarget.m_20183_(), 
                SoundEvents.f_11983_, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
        
        // Target and anchor are dropped last, after the closing effects have used them.
        telekinesisTarget = null;
        telekinesisPosition = null;
        telekinesisTicks = 0;
        telekinesisCheckTicks = 0;
    }
    
    // 混沌效果相关字段
    private boolean isCastingChaos = false;
    /**
     * Phases run 1 then 2 then 3, and all three flow through tickChaos; phase 2 lasts a single
     * call.
     */
    private int chaosPhase = 0; // 0=未开始，1=终极技能阶段，2=烟花阶段，3=镭射阶段
    private int chaosTick = 0;
    /**
     * Filled and shuffled by castUltimate; phase 1 runs its entries one by one, using
     * ultimateIndex as the cursor.
     */
    private java.util.List<Runnable> ultimateOrder = new java.util.ArrayList<>(); // 终极技能打乱队列
    private int ultimateIndex = 0;
    /**
     * Chosen once when phase 2 ends; phase 3 never picks a new target if this one is lost.
     */
    private LivingEntity laserTarget = null;
    /**
     * Counts only ticks in which the laser fires. It is reset when the chaos ends or by
     * forceShutdown, not by castUltimate.
     */
    private int laserTicks = 0;

    /**
     * 200 laser ticks with a shot every 5 gives 40 shots at most.
     */
    private static final int LASER_DURATION = 200; // 镭射持续10秒
    
    /**
     * 混沌·符咒之末 - 终极技能：施动终极技能
     */
    public void castUltimate() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (isCastingChaos) return;
        // The same m_9236_() instance is bound again as currentLevel for the world calls below.
        if (!(botanist.m_9236_() instanceof ServerLevel currentLevel)) return;
        // 检测血量是否在最后3成以内
        if (botanist.m_21223_() > botanist.m_21233_() * 0.3F) {
            // Example: with m_21233_() of 300 the limit is 90; health 90 passes and 91 returns
            // without casting.
            return;
        }
        
        isCastingChaos = true;
        chaosPhase = 1;
        chaosTick = 0;
        // A new cast always starts at phase 1 with both the tick counter and the cursor at zero.
        ultimateIndex = 0;
        
        // 打乱三个终极技能的顺序
        java.util.List<Runnable> ultimates = new java.util.ArrayList<>();
        // Each lambda checks its getter only when it runs, so a missing skill set is skipped at
        // that moment rather than at cast time.
        ultimates.add(() -> {
            if (botanist.getSamsaraSkills() != null) {
                botanist.getSamsaraSkills().castUltimate();
            }
        });
        ultimates.add(() -> {
            if (botanist.getGluttonySkills() != null) {
                botanist.getGluttonySkills().castUltimate();
            }
        });
        ultimates.add(() -> {
            if (botanist.getIntoxicationSkills() != null) {
                botanist.getIntoxicationSkills().castUltimate();
            }
        });
        // Shuffled once per cast, so the three ultimates fire in a new random order each time.
        java.util.Collections.shuffle(ultimates);
        this.ultimateOrder = ultimates;
        
        // 音效
        currentLevel.m_5594_(null, botanist.m_20183_(), 
            SoundEvents.f_11860_, SoundSource.HOSTILE, 2.0F, 0.3F);
        
        // 触发施法动画
        botanist.triggerAnim("spell", "chaos_finale");
        
        // 视觉效果：范围粒子
        spawnChaosParticles(currentLevel);
    }
    
    /**
     * 生成混沌效果粒子（范围5格）
     */
    private void spawnChaosParticles(ServerLevel level) {
        if (level == null) return;
        
        // All particles are centred 2 blocks above the botanist's position.
        Vec3 center = botanist.m_20182_().m_82520_(0, 2, 0);
        // Thirty angles from 0 to 348 in steps of 12; each places one burst on a radius of 5 and a
        // smaller one on a radius of 2.5, one block higher.
        for (int i = 0; i < 360; i += 12) {
            double rad = Math.toRadians(i);
            double x = Math.cos(rad) * 5.0;
            double z = Math.sin(rad) * 5.0;
            level.m_8767_(ParticleTypes.f_123760_, 
                center.f_82479_ + x, center.f_82480_, center.f_82481_ + z,
                10, 0.1, 0.5, 0.1, 0.5);
            level.m_8767_(ParticleTypes.f_123745_, 
                center.f_82479_ + x * 0.5, center.f_82480_ + 1, center.f_82481_ + z * 0.5,
                2, 0.1, 0.1, 0.1, 0.1);
        }
    }
    
    /**
     * 更新混沌效果
     */
    public void tickChaos() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!isCastingChaos) return;
        if (!(botanist.m_9236_() instanceof ServerLevel currentLevel)) return;
        
        // Counted from the cast, so the first ultimate fires on the 40th tick call after
        // castUltimate.
        chaosTick++;
        
        // 第一阶段：释放三个终极技能
        if (chaosPhase == 1) {
            // 每40游戏刻释放一个终极技能
            if (chaosTick % 40 == 0 && ultimateIndex < ultimateOrder.size()) {
                // The ultimates fire at chaosTick 40, 80 and 120, one per multiple of 40, while
                // entries remain.
                ultimateOrder.get(ultimateIndex).run();
                ultimateIndex++;
                currentLevel.m_5594_(null, botanist.m_20183_(), 
                    SoundEvents.f_11736_, SoundSource.HOSTILE, 1.5F, 0.7F);
            }
            
            // 终极技能释放完毕，进入烟花阶段
            if (ultimateIndex >= ultimateOrder.size()) {
                // Because the phase checks below are separate if statements, phase 2 runs in this
                // same call, and so does the first step of phase 3.
                chaosPhase = 2;
                chaosTick = 0;
            }
        }
        
        // 第二阶段：烟花
        if (chaosPhase == 2) {
            // 一次性生成大量烟花，向随机方向飞出
            for (int i = 0; i < 50; i++) {
                // Random yaw, pitch between -π/2 and π/2, and speed between 1.5 and 3 form a
                // velocity pointing anywhere on a sphere.
                double angle = currentLevel.f_46441_.m_188500_() * 2 * Math.PI;
                double pitch = currentLevel.f_46441_.m_188500_() * Math.PI - Math.PI / 2;
                double speed = 1.5 + currentLevel.f_46441_.m_188500_() * 1.5;
                double x = Math.cos(angle) * Math.cos(pitch) * speed;
                double y = Math.sin(pitch) * speed;
                double z = Math.sin(angle) * Math.cos(pitch) * speed;
                
                // Fifty rockets are created in this one call, all starting 2 blocks above the
                // botanist.
                FireworkRocketEntity firework = new FireworkRocketEntity(
                    currentLevel, 
                    botanist.m_20185_(), 
                    botanist.m_20186_() + 2, 
                    botanist.m_20189_(),
                    createChaosFirework());
                firework.m_20334_(x, y, z);
                currentLevel.m_7967_(firework);
            }
            
            // 对20格内的玩家施加随机负面状态（等级参数为9）
            AABB box = botanist.m_20191_().m_82400_(20.0);
            // The box is a cube, so the extra m_20270_ test of 20 or less trims the corners to a
            // sphere of radius 20.
            java.util.List<net.minecraft.world.entity.player.Player> players = currentLevel.m_6443_(
                net.minecraft.world.entity.player.Player.class, box,
                player -> player.m_6084_() && player.m_20270_(botanist) <= 20.0);
            
            for (net.minecraft.world.entity.player.Player player : players) {
                // Each player gets one effect drawn at random, at amplifier 9, for 200 ticks.
                applyRandomDebuff(player, 9);
            }
            
            // 清除自身所有效果并添加两个永久效果
            botanist.m_21219_();
            // Integer.MAX_VALUE ticks with ambient and visible both false; the amplifiers are 4
            // here and 2 on the next line.
            botanist.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 4, false, false));
            botanist.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 2, false, false));
            
            // 音效
            currentLevel.m_5594_(null, botanist.m_20183_(), 
                SoundEvents.f_11930_, SoundSource.HOSTILE, 2.0F, 0.5F);
            
            // 进入镭射阶段
            chaosPhase = 3;
            chaosTick = 0;
            // The current attack target is preferred; players are searched only if it is missing
            // or fails m_6084_().
            laserTarget = botanist.m_5448_();
            if (laserTarget == null || !laserTarget.m_6084_()) {
                // 如果没有目标，取40格范围内找到的第一个玩家
                java.util.List<net.minecraft.world.entity.player.Player> nearbyPlayers = currentLevel.m_6443_(
                    net.minecraft.world.entity.player.Player.class,
                    botanist.m_20191_().m_82400_(40.0),
                    player -> player.m_6084_());
                if (!nearbyPlayers.isEmpty()) {
                    // The first player in query order is taken, not the nearest one.
                    laserTarget = nearbyPlayers.get(0);
                }
            }
        }
        
        // 第三阶段：镭射（对路径上的生物造成目标最大血量*0.99的魔法伤害和来自自身的攻击伤害，穿透生物）
        if (chaosPhase == 3) {
            // If no target was found in phase 2, this goes straight to the else branch and the
            // chaos ends on that same call.
            if (laserTicks < LASER_DURATION && laserTarget != null && laserTarget.m_6084_()) {
                laserTicks++;
                
                // 每5游戏刻对目标造成伤害
                if (laserTicks % 5 == 0) {
                    // Every 5th laser tick fires, so shots land at ticks 5, 10 and so on up to
                    // 200.
                    fireChaosLaser(currentLevel, laserTarget);
                }
                
                // 绘制镭射效果
                Vec3 start = botanist.m_146892_();
                Vec3 end = laserTarget.m_146892_();
                // The beam is drawn on every laser tick, between shots as well.
                drawChaosLaserParticles(currentLevel, start, end);
            } else {
                // 镭射结束，停止混沌效果
                isCastingChaos = false;
                chaosPhase = 0;
                chaosTick = 0;
                laserTicks = 0;
                // Only here does the chaos fully end and castUltimate become able to run again.
                laserTarget = null;
            }
        }
    }
    
    /**
     * 混沌·符咒之末 - 镭射阶段：射出镭射攻击目标（穿透生物，造成目标最大血量99%的魔法伤害）
     */
    private void fireChaosLaser(ServerLevel level, LivingEntity target) {
        if (level == null) return;
        
        Vec3 start = botanist.m_146892_();
        Vec3 end = target.m_146892_();
        // A unit vector from the botanist's eye point toward the target's eye point; the hit test
        // below relies on it having length 1.
        Vec3 direction = end.m_82546_(start).m_82541_();
        
        // 穿透检测：检测直线路径上的所有生物
        // 使用简单的直线检测，检测路径上的所有实体
        net.minecraft.world.phys.AABB beamBox = botanist.m_20191_().m_82400_(40.0);
        // Candidates are all entities that pass m_6084_() within 40 blocks; only a
        // SpellcasterIllager for which m_7307_(botanist) is true is spared.
        java.util.List<LivingEntity> entities = level.m_6443_(
            LivingEntity.class, beamBox,
            entity -> {
                if (entity == botanist) return false;
                if (!entity.m_6084_()) return false;
                // 排除与自身结盟的术士类单位
                if (entity instanceof SpellcasterIllager) {
                    SpellcasterIllager spellcaster = (SpellcasterIllager) entity;
                    if (spellcaster.m_7307_(botanist)) return false;
                }
                return true;
            });
        
        // 对直线路径上的所有实体造成伤害
        for (LivingEntity entity : entities) {
            // 检查实体是否在直线路径上（简单的点到线的距离检测）
            Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2, 0);
            // The test point is the entity's mid-height, measured from the beam's start.
            Vec3 toEntity = entityPos.m_82546_(start);
            
            // 计算点到直线的距离
            double dot = toEntity.m_82526_(direction);
            // A positive dot means the entity is ahead of the botanist along the beam; the length
            // cap keeps hits within 40 blocks.
            if (dot > 0 && toEntity.m_82553_() < 40.0) {
                Vec3 projection = direction.m_82490_(dot);
                // Example: direction (1,0,0) and toEntity (10,1.5,0) give dot 10, projection
                // (10,0,0) and distance 1.5, which is under 2, so the entity is hit.
                double distanceToLine = toEntity.m_82546_(projection).m_82553_();
                
                // 如果距离小于2格，认为在路径上
                if (distanceToLine < 2.0) {
                    // 计算伤害：目标最大血量的99%
                    float damage = entity.m_21233_() * 0.99F;
                    
                    // 魔法伤害
                    entity.m_6469_(botanist.m_269291_().m_269425_(), damage);
                    
                    // 来自自身的攻击伤害
                    entity.m_6469_(botanist.m_269291_().m_269333_(botanist), damage);
                    
                    // 伤害特效
                    level.m_8767_(ParticleTypes.f_123745_, 
                        entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2, entity.m_20189_(),
                        30, 0.5, 0.5, 0.5, 0.2);
                }
            }
        }
    }
    
    /**
     * 绘制混沌镭射粒子效果
     */
    private void drawChaosLaserParticles(ServerLevel level, Vec3 start, Vec3 end) {
        if (level == null) return;
        
        Vec3 direction = end.m_82546_(start).m_82541_();
        // Example: a distance of 10 gives points at d = 0, 0.5, ... 9.5, which is 20 points.
        double distance = start.m_82554_(end);
        
        // 每0.5格生成一个粒子点
        for (double d = 0; d < distance; d += 0.5) {
            Vec3 point = start.m_82549_(direction.m_82490_(d));
            level.m_8767_(ParticleTypes.f_123745_, 
                point.f_82479_, point.f_82480_, point.f_82481_,
                1, 0.05, 0.05, 0.05, 0.02);
            // 随机添加一些额外粒子
            if (level.f_46441_.m_188503_(3) == 0) {
                // A random draw of m_188503_(3) equal to 0 adds the extra particle at roughly one
                // point in three.
                level.m_8767_(ParticleTypes.f_123760_, 
                    point.f_82479_, point.f_82480_, point.f_82481_,
                    1, 0.1, 0.1, 0.1, 0.05);
            }
        }
    }
    
    /**
     * 创建混沌烟花
     */
    private ItemStack createChaosFirework() {
        // Returns null off a server level; tickChaos calls this only after its own ServerLevel
        // check.
        if (!(level instanceof ServerLevel)) return null;
        
        ItemStack rocket = new ItemStack(Items.f_42688_);
        // Writes into the compound under the "Fireworks" key of the new rocket stack.
        CompoundTag tag = rocket.m_41698_("Fireworks");
        ListTag explosions = new ListTag();
        
        // 生成多个爆炸效果
        for (int i = 0; i < 5; i++) {
            // Five explosion entries with the same type, colour list, flicker and trail are added.
            CompoundTag explosion = new CompoundTag();
            explosion.m_128344_("Type", (byte) 1); // 大型爆炸
            int[] colors = {0x00FF00, 0x8B4513, 0x228B22, 0}; // 绿色、棕色、森林绿、黑色
            explosion.m_128385_("Colors", colors);
            explosion.m_128379_("Flicker", true);
            explosion.m_128379_("Trail", true);
            explosions.add(explosion);
        }
        
        tag.m_128365_("Explosions", explosions);
        // Flight is written as a byte of 2 next to the explosion list.
        tag.m_128344_("Flight", (byte) 2);
        
        return rocket;
    }
    
    /**
     * 施加随机负面状态
     */
    private void applyRandomDebuff(LivingEntity target, int amplifier) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        // Nine effects; the effect is picked uniformly from this array.
        MobEffect[] debuffs = {
            MobEffects.f_19614_,
            MobEffects.f_19615_,
            MobEffects.f_19613_,
            MobEffects.f_19597_,
            MobEffects.f_19599_,
            MobEffects.f_19610_,
            MobEffects.f_19612_,
            MobEffects.f_19604_,
            MobEffects.f_19590_
        };
        
        // The index comes from the target's own random source, from 0 up to debuffs.length minus
        // 1.
        MobEffect effect = debuffs[target.m_217043_().m_188503_(debuffs.length)];
        // Lasts 200 ticks at the given amplifier, with ambient false and visible true.
        target.m_7292_(new MobEffectInstance(effect, 200, amplifier, false, true));
    }
    
    /**
     * 检查是否正在执行混沌效果
     */
    public boolean isCastingChaos() {
        return isCastingChaos;
    }
    
    /**
     * 检查是否正在施展心灵之控
     */
    public boolean isCastingTelekinesis() {
        return isCastingTelekinesis;
    }
    
    /**
     * 强制中断所有终末技能
     */
    public void forceShutdown() {
        // Unlike stopTelekinesis, this plays no effects and does not check the level type; it only
        // resets state.
        isReturning = false;
        returning = false;
        returnTicks = 0;
        hasExploded = false;
        isCastingChaos = false;
        chaosPhase = 0;
        chaosTick = 0;
        ultimateIndex = 0;
        // The list is emptied, and castUltimate builds a new one on its next cast.
        ultimateOrder.clear();
        laserTarget = null;
        laserTicks = 0;
        isCastingTelekinesis = false;
        telekinesisTarget = null;
        telekinesisPosition = null;
        telekinesisTicks = 0;
        telekinesisCheckTicks = 0;
        currentTelekinesisDuration = 0;
        isSeekingPeace = false;
        // With the cooldown at 0, the next tickSeekingPeace call scans at once.
        peaceCheckCooldown = 0;
    }
}
