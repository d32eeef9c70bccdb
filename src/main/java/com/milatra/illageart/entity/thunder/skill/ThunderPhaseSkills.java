/*
 * Runs one boss phase's skills on top of PhaseSkillBase: a channelled big skill and two delayed
 * small skills chosen at random. castBigSkill arms the void-rift flags and tick counter, and
 * tick() calls tickChanneling each time it runs. That pulls nearby living entities on ticks 1–20
 * and calls performVoidRiftExplosion on tick 22, unless the boss's target has died. castSmallSkill
 * picks castArrest or castLightning, and each of these only sets a pending flag and a countdown.
 * tick() decrements those countdowns and calls performArrest or performLightning at zero if a live
 * target remains. onExitPhase clears the pending flags, so no windup fires once the phase is left.
 */
package com.milatra.illageart.entity.thunder.skill;

import com.milatra.illageart.entity.GuardEntity;
import com.milatra.illageart.entity.JubuerEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.ThunderJudgeEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * 神裁·雷狱 阶段技能实现
 * 
 * 大招（虚空坍缩）：吟唱引导技，吸引12格内生物20刻，第22刻AOE爆炸
 * 小招1（雷光捕缚）：18刻前摇，在前方召唤8名禁卫+2名拘者，并缚住8格内的目标
 * 小招2（宙罚）：17刻前摇，对当前目标雷击+周围3格AOE
 */
public class ThunderPhaseSkills extends PhaseSkillBase {

    // 颜色常量
    private static final DustParticleOptions GOLD_PARTICLE = new DustParticleOptions(new Vector3f(1.0f, 0.8f, 0.0f), 1.0f);
    private static final DustParticleOptions PURPLE_PARTICLE = new DustParticleOptions(new Vector3f(0.5f, 0.0f, 0.8f), 1.0f);
    /**
     * Dust colours are RGB floats in 0–1 followed by a size; the lightning dust is drawn larger
     * (1.5) than the gold and purple (1.0).
     */
    private static final DustParticleOptions LIGHTNING_PARTICLE = new DustParticleOptions(new Vector3f(0.6f, 0.6f, 1.0f), 1.5f);
    
    // 虚空坍缩状态
    private boolean isVoidRiftActive = false;
    /**
     * Incremented before any check in tickChanneling, so the first channel tick is 1 and not 0.
     */
    private int voidRiftTicks = 0;
    /**
     * Reset by castBigSkill and set once performVoidRiftExplosion has run, so the explosion runs
     * at most once per channel.
     */
    private boolean hasExploded = false;
    private static final int VOID_RIFT_ATTRACT_DURATION = 20; // 吸引持续20刻
    /**
     * Pulling stops after tick 20, so tick 21 neither pulls nor explodes, and the burst comes on
     * tick 22.
     */
    private static final int VOID_RIFT_EXPLODE_TICK = 22;     // 第22刻AOE爆炸
    
    // 雷光捕缚状态
    private boolean isArrestPending = false;
    /**
     * Ticks left before performArrest; castArrest sets it to 18 and tick() counts it down.
     */
    private int arrestDelay = 0;
    
    // 宙罚状态
    private boolean isLightningPending = false;
    private int lightningDelay = 0;
    /**
     * Captured when the skill is cast, so the strike lands on that entity even if the boss changes
     * target during the windup.
     */
    private LivingEntity lightningTarget = null;
    
    // 基础伤害常量
    private static final float VOID_RIFT_BASE_DAMAGE = 128.0f;     // 虚空坍缩基础伤害
    private static final float LIGHTNING_BASE_DAMAGE = 5.0f;       // 宙罚雷击基础伤害
    private static final float LIGHTNING_MAGIC_DAMAGE = 24.0f;     // 宙罚魔法伤害

    public ThunderPhaseSkills(ThunderJudgeEntity boss) {
        super(boss);
        // Cooldowns are in ticks: 600 / 20 = 30 s and 200 / 20 = 10 s.
        this.bigSkillBaseCooldown = 600;   // 虚空坍缩 30秒
        this.smallSkillBaseCooldown = 200; // 小招 10秒
    }

    @Override
    public void onEnterPhase() {
        super.onEnterPhase();
        // 全阶段抗性II
        boss.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_19606_, 999999, 1, false, false, true));
        
        // 神裁·雷狱 登场特效：金紫粒子 + 雷鸣
        if (level instanceof ServerLevel serverLevel) {
            // 40个金紫粒子，散布在BOSS周围
            for (int i = 0; i < 40; i++) {
                // Each of the 40 puffs gets a random angle, a radius of 1–4 blocks and a height of
                // 0–3 blocks above the boss's feet.
                double angle = Math.random() * Math.PI * 2;
                double radius = 1.0 + Math.random() * 3.0;
                double height = Math.random() * 3.0;
                // Even indices are gold and odd ones purple, so the 40 puffs split 20/20.
                DustParticleOptions particle = (i % 2 == 0) ? GOLD_PARTICLE : PURPLE_PARTICLE;
                serverLevel.m_8767_(particle,
                    boss.m_20185_() + Math.cos(angle) * radius,
                    boss.m_20186_() + height,
                    boss.m_20189_() + Math.sin(angle) * radius,
                    2, 0.1, 0.1, 0.1, 0.02);
            }
            // 雷鸣音效
            level.m_5594_(null, boss.m_20183_(),
                    net.minecraft.sounds.SoundEvents.f_12090_,
                    boss.m_5720_(), 1.0f, 0.6f);
        }
    }

    @Override
    public void onExitPhase() {
        super.onExitPhase();
        // 清理虚空坍缩状态
        if (isVoidRiftActive) {
            // Runs only mid-channel; it reverses the boss flag and casting state that castBigSkill
            // and startChanneling turned on.
            isVoidRiftActive = false;
            voidRiftTicks = 0;
            boss.m_20331_(false);
            boss.setCasting(false);
        }
        // 清理待释放状态
        isArrestPending = false;
        isLightningPending = false;
        lightningTarget = null;
    }

    /**
     * Reapplies the effect with a 20-tick duration instead of 999999, so it lapses about a second
     * after tickPassive stops being called.
     */
    @Override
    public void tickPassive() {
        // 全阶段抗性II
        boss.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.f_19606_, 20, 1, false, false, true));
        
        // 金紫粒子环
        if (level instanceof ServerLevel serverLevel && level.m_46467_() % 3 == 0) {
            for (int i = 0; i < 6; i++) {
                // Every third game tick, six points evenly spaced (60° apart) are drawn; the ring
                // turns 0.04 rad per game tick and its radius wobbles within 2.5 ± 0.3.
                double angle = (i / 6.0) * 2 * Math.PI + level.m_46467_() * 0.04;
                double radius = 2.5 + Math.sin(level.m_46467_() * 0.02 + i) * 0.3;
                DustParticleOptions particle = (i % 2 == 0) ? GOLD_PARTICLE : PURPLE_PARTICLE;
                serverLevel.m_8767_(particle,
                    boss.m_20185_() + Math.cos(angle) * radius,
                    boss.m_20186_() + 0.5 + Math.sin(level.m_46467_() * 0.03 + i * 0.7) * 0.8,
                    boss.m_20189_() + Math.sin(angle) * radius,
                    1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    // ==================== 大招：虚空坍缩 ====================
    
    @Override
    public void castBigSkill() {
        // canCastBig gates the cast; nothing is armed when it returns false.
        if (!canCastBig())
            return;

        // 启动吟唱引导
        startChanneling("void_rift");
        isVoidRiftActive = true;
        voidRiftTicks = 0;
        hasExploded = false;
        boss.m_20331_(true);
        // The cooldown starts at the start of the channel, so the 22 channel ticks count against
        // the 600.
        setBigCooldown(bigSkillBaseCooldown);

        // 启动音效
        level.m_5594_(null, boss.m_20183_(),
                net.minecraft.sounds.SoundEvents.f_11867_,
                boss.m_5720_(), 1.0f, 0.5f);
    }

    @Override
    public void tickChanneling() {
        if (!isVoidRiftActive)
            return;

        voidRiftTicks++;
        
        // 检查打断条件
        if (!hasExploded) {
            // 目标已死亡时打断吟唱
            LivingEntity target = boss.m_5448_();
            // Interrupts only when a target was set and that target is now dead or the boss's
            // target has gone; if the boss has no target at all, the channel keeps running.
            if (target != null && (boss.m_5448_() == null || !target.m_6084_())) {
                isVoidRiftActive = false;
                voidRiftTicks = 0;
                boss.m_20331_(false);
                stopChanneling();
                
                // 打断粒子
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123759_,
                            boss.m_20185_(), boss.m_20186_() + 0.5, boss.m_20189_(),
                            10, 0.5, 0.5, 0.5, 0.01);
                }
                return;
            }
        }

        // 吸引效果：每刻吸引12格内生物（创造模式玩家除外）
        if (voidRiftTicks <= VOID_RIFT_ATTRACT_DURATION) {
            // The 12-block inflation makes a box, not a sphere, so entities in its corners (up to
            // about 12√3 blocks off the axis) are also pulled.
            AABB box = boss.m_20191_().m_82400_(12.0);
            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box,
                    e -> e != boss && e.m_6084_());
            
            for (LivingEntity entity : entities) {
                // Players for which m_7500_ returns true are left where they are.
                if (entity instanceof Player player && player.m_7500_())
                    continue;
                
                // 向Boss中心拉扯
                Vec3 toBoss = boss.m_20182_().m_82546_(entity.m_20182_());
                double distance = toBoss.m_82553_();
                // Below 0.5 blocks the pull is skipped, which also avoids normalising a near-zero
                // vector.
                if (distance < 0.5) continue; // 太近不再拉
                
                // Strength falls with distance: at 1 block it is 0.3 + 0.5/2 = 0.55, and at 9
                // blocks it is 0.3 + 0.05 = 0.35. Because it is added to the existing velocity
                // every tick, the pull builds up over the 20 ticks.
                double pullStrength = Math.min(0.8, 0.3 + 0.5 / (distance + 1.0));
                Vec3 pull = toBoss.m_82541_().m_82490_(pullStrength);
                entity.m_20256_(entity.m_20184_().m_82549_(pull));
                entity.f_19864_ = true; // 同步速度
            }
            
            // 黑洞特效粒子（紫色漩涡）
            if (level instanceof ServerLevel serverLevel && voidRiftTicks % 2 == 0) {
                for (int i = 0; i < 12; i++) {
                    double angle = (i / 12.0) * 2 * Math.PI + voidRiftTicks * 0.08;
                    // The vortex closes 0.1 block per channel tick: radius 5.8 on tick 2 and 4.0
                    // on tick 20.
                    double radius = 6.0 - voidRiftTicks * 0.1; // 逐渐收缩
                    radius = Math.max(1.0, radius);
                    serverLevel.m_8767_(PURPLE_PARTICLE,
                        boss.m_20185_() + Math.cos(angle) * radius,
                        boss.m_20186_() + 0.5 + Math.sin(voidRiftTicks * 0.05 + i) * 1.0,
                        boss.m_20189_() + Math.sin(angle) * radius,
                        2, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }

        // 爆炸时刻
        if (voidRiftTicks >= VOID_RIFT_EXPLODE_TICK && !hasExploded) {
            performVoidRiftExplosion();
            hasExploded = true;
            // Clears all channel state here as well, so the next castBigSkill starts from tick 0.
            isVoidRiftActive = false;
            voidRiftTicks = 0;
            boss.m_20331_(false);
            stopChanneling();
        }
    }

    private void performVoidRiftExplosion() {
        // Damage and particles are server-only; on other sides nothing happens, but tickChanneling
        // still ends the channel.
        if (!(level instanceof ServerLevel))
            return;
        ServerLevel serverLevel = (ServerLevel) level;
        
        float damage = VOID_RIFT_BASE_DAMAGE * getDamageMultiplier();
        
        // AOE爆炸伤害，随距离衰减
        AABB box = boss.m_20191_().m_82400_(8.0);
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box,
                e -> e != boss && e.m_6084_());
        
        for (LivingEntity entity : entities) {
            double dist = entity.m_20270_(boss);
            // Falloff is linear from 1.0 at the boss to 0.1 at 8 blocks and clamped at 0.1 beyond
            // that. At difficulty index 1, an entity 4 blocks away takes 128 × (1 − 0.45) = 70.4.
            float falloff = (float) Math.max(0.1, 1.0 - dist / 8.0 * 0.9);
            float finalDamage = damage * falloff;
            // The boss is passed as both arguments of the damage-source factory.
            entity.m_6469_(
                    boss.m_269291_().m_269036_(boss, boss),
                    finalDamage);
        }

        // 爆炸大粒子
        serverLevel.m_8767_(ParticleTypes.f_123812_,
                boss.m_20185_(), boss.m_20186_() + 0.5, boss.m_20189_(),
                3, 0, 0, 0, 0);
        
        // 碎片粒子向四周飞散
        for (int i = 0; i < 80; i++) {
            double angle = Math.random() * 2 * Math.PI;
            // Debris scatters over a 1–9 block radius, slightly wider than the 8-block damage box.
            double radius = 1.0 + Math.random() * 8.0;
            double height = Math.random() * 3.0;
            serverLevel.m_8767_(ParticleTypes.f_123796_,
                    boss.m_20185_() + Math.cos(angle) * radius,
                    boss.m_20186_() + height,
                    boss.m_20189_() + Math.sin(angle) * radius,
                    3, 0.1, 0.1, 0.1, 0.05);
            // Every other debris puff adds a gold puff at 70% of its offset, so 40 of the 80
            // iterations spawn one.
            if (i % 2 == 0) {
                serverLevel.m_8767_(GOLD_PARTICLE,
                    boss.m_20185_() + Math.cos(angle) * radius * 0.7,
                    boss.m_20186_() + height * 0.7,
                    boss.m_20189_() + Math.sin(angle) * radius * 0.7,
                    2, 0, 0, 0, 0);
            }
        }

        level.m_5594_(null, boss.m_20183_(),
                net.minecraft.sounds.SoundEvents.f_11913_,
                boss.m_5720_(), 2.0f, 0.5f);
    }

    // ==================== 小招：50%雷光捕缚，50%宙罚 ====================
    
    @Override
    public void castSmallSkill() {
        // Gated by canCastSmall; a random branch is chosen only after that check passes.
        if (!canCastSmall())
            return;

        // 50%概率释放雷光捕缚，50%概率释放宙罚
        if (level.f_46441_.m_188499_()) { // 50%
            castArrest();
        } else {
            castLightning();
        }
        
        // Sets the small-skill cooldown to the base 200 ticks after whichever branch ran.
        setSmallCooldown(smallSkillBaseCooldown);
    }

    // ==================== 雷光捕缚 ====================

    /**
     * 雷光捕缚 - 18刻前摇后释放
     */
    private void castArrest() {
        // 播放雷光捕缚动画
        triggerAnimation("arrest");
        
        // 设置延迟释放状态
        isArrestPending = true;
        // tick() decrements this once per call, so performArrest runs on the 18th call after the
        // cast.
        arrestDelay = 18; // 18刻前摇
        
        // 前摇音效
        level.m_5594_(null, boss.m_20183_(),
                net.minecraft.sounds.SoundEvents.f_11862_,
                boss.m_5720_(), 1.0f, 0.7f);
    }

    private void performArrest() {
        if (!(level instanceof ServerLevel))
            return;
        ServerLevel serverLevel = (ServerLevel) level;
        
        // 召唤8名禁卫+2名拘者，共10人，一字排开
        int total = 10;
        float spacing = 1.2f;
        // With 10 summons 1.2 blocks apart, the line is 9 × 1.2 = 10.8 blocks wide.
        float totalWidth = (total - 1) * spacing;
        
        float yaw = boss.m_146908_();
        // Forward and right are horizontal unit vectors derived from the boss's yaw, so the line
        // is perpendicular to where the boss faces.
        Vec3 forward = new Vec3(-Math.sin(Math.toRadians(yaw)), 0, Math.cos(Math.toRadians(yaw)));
        Vec3 right = new Vec3(Math.cos(Math.toRadians(yaw)), 0, Math.sin(Math.toRadians(yaw)));
        
        String judgeTag = boss.getAllyTag();
        
        for (int i = 0; i < total; i++) {
            // 位置计算
            float offsetX = ((float) i / (total - 1)) * totalWidth - totalWidth / 2.0f;
            Vec3 spawnPos = boss.m_20182_()
                    .m_82549_(forward.m_82490_(2.0))
                    .m_82549_(right.m_82490_(offsetX));
            
            // 找地面高度
            BlockPos pos = new BlockPos((int) spawnPos.f_82479_, (int) boss.m_20186_(), (int) spawnPos.f_82481_);
            // Steps down while the block below passes m_46859_, stopping at m_141937_; the spawn
            // height is one above where the search stops.
            while (pos.m_123342_() > level.m_141937_() && 
                   level.m_46859_(pos.m_7495_())) {
                pos = pos.m_7495_();
            }
            double py = pos.m_123342_() + 1.0;
            
            net.minecraft.world.entity.Mob summon;
            // Indices 0–7 create guards and 8–9 create jubuer, giving the 8 + 2 split.
            if (i < 8) {
                // 8名禁卫
                GuardEntity guard = new GuardEntity(ModEntities.GUARD.get(), level);
                guard.m_6034_(spawnPos.f_82479_, py, spawnPos.f_82481_);
                guard.m_6518_(serverLevel, level.m_6436_(pos),
                        net.minecraft.world.entity.MobSpawnType.EVENT, null, null);
                summon = guard;
            } else {
                // 2名拘者
                JubuerEntity jubuer = new JubuerEntity(ModEntities.JUBUER.get(), level);
                jubuer.m_6034_(spawnPos.f_82479_, py, spawnPos.f_82481_);
                jubuer.m_6518_(serverLevel, level.m_6436_(pos),
                        net.minecraft.world.entity.MobSpawnType.EVENT, null, null);
                summon = jubuer;
            }
            
            // Each summon is added to the level and then to the boss's team, tagged with the
            // boss's ally tag, given the effect and aimed at the boss's current target.
            level.m_7967_(summon);
            boss.addEntityToTeam(summon);
            
            // 标记所属的神裁
            if (summon instanceof GuardEntity g) g.setJudgeTag(judgeTag);
            else if (summon instanceof JubuerEntity j) j.setJudgeTag(judgeTag);
            
            // 禁卫与拘者获得长效抗性II
            summon.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19606_, 999999, 1));
            summon.m_6710_(boss.m_5448_());
            
            // 金色出场特效
            serverLevel.m_8767_(GOLD_PARTICLE,
                    spawnPos.f_82479_, py + 0.5, spawnPos.f_82481_,
                    10, 0.3, 0.3, 0.3, 0.05);
        }
        
        // 目标在8格内则拘禁5秒
        LivingEntity target = boss.m_5448_();
        // Rechecked here because the target may have moved in the 18 ticks since the cast; summons
        // spawn regardless, and only the binding needs range.
        if (target != null && target.m_6084_() && boss.m_20270_(target) <= 8.0) {
            // 拘禁100刻：极高等级缓慢
            target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19597_,
                    100, 254, false, false, true));
            
            // 粒子环绕（锁链效果）
            for (int i = 0; i < 20; i++) {
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                        target.m_20185_() + (Math.random() - 0.5) * 1.5,
                        target.m_20186_() + Math.random() * 2.0,
                        target.m_20189_() + (Math.random() - 0.5) * 1.5,
                        2, 0.1, 0.1, 0.1, 0.02);
            }
            
            level.m_5594_(null, target.m_20183_(),
                    net.minecraft.sounds.SoundEvents.f_11794_,
                    boss.m_5720_(), 0.8f, 0.5f);
        }
        
        // 召唤音效
        level.m_5594_(null, boss.m_20183_(),
                net.minecraft.sounds.SoundEvents.f_12513_,
                boss.m_5720_(), 0.8f, 1.2f);
        
        // Cleared only after a server-side run; the early return at the top leaves it set.
        isArrestPending = false;
    }

    // ==================== 宙罚 ====================

    /**
     * 宙罚 - 17刻前摇后释放
     */
    private void castLightning() {
        // 锁定Boss当前目标
        lightningTarget = boss.m_5448_();
        // Without a live target, nothing is armed and no animation or sound plays.
        if (lightningTarget == null || !lightningTarget.m_6084_()) {
            setSmallCooldown(20); // 无目标，短冷却
            return;
        }

        // 播放宙罚动画
        triggerAnimation("lightning_strike");
        
        // 设置延迟释放状态
        isLightningPending = true;
        // Counted down in tick(), so the strike comes on the 17th call after the cast.
        lightningDelay = 17; // 17刻前摇
        
        // 前摇音效
        level.m_5594_(null, boss.m_20183_(),
                net.minecraft.sounds.SoundEvents.f_11868_,
                boss.m_5720_(), 1.0f, 0.6f);
    }

    private void performLightning() {
        // The target may have died during the windup; in that case the strike is dropped.
        if (lightningTarget == null || !lightningTarget.m_6084_()) {
            isLightningPending = false;
            return;
        }
        
        if (!(level instanceof ServerLevel))
            return;
        ServerLevel serverLevel = (ServerLevel) level;
        
        // The bolt is centred on the block the target stands in (x + 0.5, z + 0.5).
        BlockPos pos = lightningTarget.m_20183_();
        
        // 主雷击（锁定目标位置）
        net.minecraft.world.entity.LightningBolt lightning = net.minecraft.world.entity.EntityType.f_20465_
                .m_20615_(level);
        if (lightning != null) {
            lightning.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_(),
                    pos.m_123343_() + 0.5);
            level.m_7967_(lightning);
        }

        // 计算伤害
        float thunderDamage = LIGHTNING_BASE_DAMAGE * getDamageMultiplier();
        // Both scale together; for example, difficulty index 2 gives 10 thunder and 48 magic
        // damage per entity.
        float magicDamage = LIGHTNING_MAGIC_DAMAGE * getDamageMultiplier();
        
        // AOE范围伤害（周围3格）
        AABB aoe = lightningTarget.m_20191_().m_82400_(3.0);
        List<LivingEntity> nearby = level.m_6443_(LivingEntity.class, aoe,
                e -> e != boss && e.m_6084_());
        
        for (LivingEntity entity : nearby) {
            // 雷电伤害
            entity.m_6469_(
                    boss.m_269291_().m_269548_(),
                    thunderDamage);
            // 魔法伤害
            entity.m_6469_(
                    boss.m_269291_().m_269425_(),
                    magicDamage);
            // 吸血
            boss.lifeStealAtOnce();
            // 施加7.5秒缓慢
            entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19597_, 150, 4, false, false, true));
        }

        // 主击点粒子
        serverLevel.m_8767_(ParticleTypes.f_123812_,
                lightningTarget.m_20185_(), lightningTarget.m_20186_() + 0.5,
                lightningTarget.m_20189_(), 1, 0, 0, 0, 0);
        
        // 闪电粒子
        for (int i = 0; i < 30; i++) {
            double angle = Math.random() * 2 * Math.PI;
            double radius = 0.5 + Math.random() * 3.0;
            serverLevel.m_8767_(LIGHTNING_PARTICLE,
                    lightningTarget.m_20185_() + Math.cos(angle) * radius,
                    lightningTarget.m_20186_() + 0.2 + Math.random() * 2.0,
                    lightningTarget.m_20189_() + Math.sin(angle) * radius,
                    3, 0.1, 0.1, 0.1, 0.02);
        }

        level.m_5594_(null, lightningTarget.m_20183_(),
                net.minecraft.sounds.SoundEvents.f_12089_,
                boss.m_5720_(), 1.5f, 0.8f);
        
        // Clearing the target here means it is not held until the next cast.
        isLightningPending = false;
        lightningTarget = null;
    }

    // ==================== Tick 处理 ====================

    @Override
    public void tick() {
        // Order per tick: base logic, then the channel, then the arrest countdown, then the
        // lightning countdown.
        super.tick();
        
        // 处理吟唱中的大招
        tickChanneling();
        
        // 处理雷光捕缚延迟
        if (isArrestPending) {
            arrestDelay--;
            if (arrestDelay <= 0) {
                // 检查是否仍有目标
                LivingEntity target = boss.m_5448_();
                // If the target is gone when the countdown ends, the arrest is cancelled with no
                // summons; the cooldown already set is kept.
                if (target == null || !target.m_6084_()) {
                    isArrestPending = false;
                } else {
                    performArrest();
                }
            }
        }
        
        // 处理宙罚延迟
        if (isLightningPending) {
            lightningDelay--;
            if (lightningDelay <= 0) {
                // Checks the captured target, not the boss's current one, matching the entity that
                // performLightning will strike.
                if (lightningTarget == null || !lightningTarget.m_6084_()) {
                    isLightningPending = false;
                    lightningTarget = null;
                } else {
                    performLightning();
                }
            }
        }
    }

    @Override
    protected float getDamageMultiplier() {
        int diff = getDifficultyIndex();
        // Indices 0–3 map to ×0.5, ×1, ×2 and ×4; any other index falls back to ×1.
        return switch (diff) {
            case 0 -> 0.5f;
            case 1 -> 1.0f;
            case 2 -> 2.0f;
            case 3 -> 4.0f;
            default -> 1.0f;
        };
    }
}
