/*
 * Base for the boss's phase skill sets: it holds the boss, its level and two cooldown counters,
 * and leaves the passive, big skill and small skill to subclasses. tick() runs the passive and
 * then counts both cooldowns down. canCastBig and canCastSmall let a cast through only when its
 * counter is at zero and the boss has a target. Charged casts go through startChanneling, and
 * damage scales through getDamageMultiplier, which subclasses may override.
 */
package com.milatra.illageart.entity.thunder.skill;

import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 阶段技能基类
 * 定义每个阶段的被动、大招、小招的基本接口
 *
 * 伤害计算
 * - getDamageMultiplier，根据游戏难度倍率调整
 *   - peaceful * 0.5
 *   - easy * 1
 *   - normal * 1.5
 *   - hard * 2
 * - getPhaseDamageMultiplier，阶段倍率 × 难度倍率
 *
 * 冷却系统适用范围
 * - 大招/小招冷却 (bigSkillCooldown / smallSkillCooldown)
 */
public abstract class PhaseSkillBase {

    // ==================== 核心引用 ====================
    protected final ThunderJudgeEntity boss;
    /**
     * Taken from the boss once at construction and never reassigned.
     */
    protected final Level level;
    /**
     * Snapshot of the boss's target at construction; it changes only when getTarget() is called,
     * while the canCast checks read the boss directly.
     */
    protected LivingEntity target;

    // ==================== 冷却计时器 ====================
    protected int bigSkillCooldown = 0;
    /**
     * Remaining ticks before the next cast; zero or below means ready.
     */
    protected int smallSkillCooldown = 0;

    // ==================== 冷却时间参数 ====================
    protected int bigSkillBaseCooldown = 200;   // 大招基础冷却
    /**
     * Defaults in ticks; subclasses may overwrite them, and they take effect only where a subclass
     * passes them to setBigCooldown or setSmallCooldown.
     */
    protected int smallSkillBaseCooldown = 100; // 小招基础冷却

    // ==================== 抽象方法 ====================

    /**
     * 被动技能 - 每tick执行
     */
    public abstract void tickPassive();

    /**
     * 大招释放时触发
     */
    public abstract void castBigSkill();

    /**
     * 小招释放时触发
     */
    public abstract void castSmallSkill();

    // ==================== 构造 ====================

    public PhaseSkillBase(ThunderJudgeEntity boss) {
        this.boss = boss;
        this.level = boss.m_9236_();
        this.target = boss.m_5448_();
    }

    // ==================== 生命周期方法 ====================

    /**
     * 进入本阶段时调用
     */
    public void onEnterPhase() {
        // 重置冷却
        resetCooldowns();
    }

    /**
     * 离开本阶段时调用
     */
    public void onExitPhase() {
    }

    // ==================== 冷却管理方法 ====================

    /**
     * 每tick更新冷却计时器
     */
    public void tickCooldown() {
        // Stops at 0 rather than going negative, so a cooldown set to 100 allows the next cast
        // after 100 calls.
        if (bigSkillCooldown > 0) {
            bigSkillCooldown--;
        }
        if (smallSkillCooldown > 0) {
            smallSkillCooldown--;
        }
    }

    /**
     * 检查是否可以释放大招
     */
    public boolean canCastBig() {
        // Requires both a finished cooldown and a non-null target; whether the target is alive is
        // not checked here.
        return bigSkillCooldown <= 0 && boss.m_5448_() != null;
    }

    /**
     * 检查是否可以释放小招
     */
    public boolean canCastSmall() {
        return smallSkillCooldown <= 0 && boss.m_5448_() != null;
    }

    /**
     * 重置所有冷却
     */
    public void resetCooldowns() {
        // After a phase is entered, both skills are ready at once, provided a target exists.
        bigSkillCooldown = 0;
        smallSkillCooldown = 0;
    }

    /**
     * 设置大招冷却
     */
    protected void setBigCooldown(int ticks) {
        this.bigSkillCooldown = ticks;
    }

    /**
     * 设置小招冷却
     */
    protected void setSmallCooldown(int ticks) {
        this.smallSkillCooldown = ticks;
    }

    // ==================== 工具方法 ====================

    /**
     * 更新目标引用
     */
    protected LivingEntity getTarget() {
        this.target = boss.m_5448_();
        return this.target;
    }

    /**
     * 获取游戏难度序号
     */
    protected int getDifficultyIndex() {
        Difficulty diff = level.m_46791_();
        // Relies on the enum order given in the comment; any index outside 0 to 3 takes the
        // default branch of the multiplier tables.
        return diff.ordinal(); // 0=PEACEFUL, 1=EASY, 2=NORMAL, 3=HARD
    }

    /**
     * 基础难度倍率 (不含阶段倍率)
     * peaceful * 0.5
     * easy * 1
     * normal * 1.5
     * hard * 2
     */
    protected float getDamageMultiplier() {
        int idx = getDifficultyIndex();
        return switch (idx) {
            case 0 -> 0.5f;  // PEACEFUL
            case 1 -> 1.0f;  // EASY
            case 2 -> 1.5f; // NORMAL
            case 3 -> 2.0f;  // HARD
            default -> 1.0f;
        };
    }

    /**
     * 阶段倍率乘以难度倍率
     *
     * @param basePhaseMultiplier 阶段倍率
     * @return 总伤害倍率 = basePhaseMultiplier × getDamageMultiplier()
     */
    protected float getPhaseDamageMultiplier(float basePhaseMultiplier) {
        // Calls getDamageMultiplier virtually, so a subclass override changes the result; with
        // this table, a phase factor of 1.2 on NORMAL gives 1.8.
        return basePhaseMultiplier * getDamageMultiplier();
    }

    /**
     * 检查Boss是否存活
     */
    protected boolean isBossAlive() {
        // True only while the boss is alive and has not been removed.
        return boss.m_6084_() && !boss.m_213877_();
    }

    /**
     * 触发Boss动画
     */
    protected void triggerAnimation(String animName) {
        boss.triggerSkillAnim(animName);
    }

    /**
     * 获取Boss位置
     */
    protected Vec3 getBossPos() {
        return boss.m_20182_();
    }

    /**
     * 获取Boss朝向
     */
    protected float getBossYRot() {
        return boss.m_146908_();
    }

    // ==================== 蓄力状态管理 ====================

    /**
     * 开始蓄力动作
     * - 设置蓄力状态
     * - 停止移动（重置路径导航）
     * - 清零Boss速度（刹车）
     * - 触发动画
     */
    protected void startChanneling(String animName) {
        boss.setCasting(true);                              // 设置施法状态
        boss.m_21573_().m_26573_();                         // 重置路径导航，停止当前移动
        boss.m_20256_(Vec3.f_82478_);                       // 清零Boss速度（刹车）
        triggerAnimation(animName);
    }

    /**
     * 停止蓄力动作
     */
    protected void stopChanneling() {
        // Clears only the casting flag; the pathing stopped by startChanneling is not restarted
        // here.
        boss.setCasting(false);
    }

    /**
     * 更新持续伤害/蓄力状态
     * 子类可覆盖此方法实现持续性技能效果
     */
    public void tickChanneling() {
        // 默认空实现，子类可覆盖
    }

    // ==================== 伤害处理回调 ====================

    /**
     * Boss受到伤害时调用
     * 子类可覆盖此方法添加受伤时的反应/被动效果
     *
     * @param source 伤害来源
     * @param amount 伤害量
     */
    public void onHurt(DamageSource source, float amount) {
        // 默认空实现，子类可覆盖
    }

    /**
     * Boss死亡时调用
     */
    public void onDeath() {
        // 默认空实现，子类可覆盖
    }

    // ==================== 更新钩子 ====================

    /**
     * 每tick更新
     */
    public void tick() {
        // The passive runs before the cooldowns count down; a subclass overriding tick() must call
        // super to keep both.
        tickPassive();
        tickCooldown();
    }
}
