/*
 * Runs a four-phase illager boss. Each call of m_8107_ re-derives the phase from the health ratio,
 * swaps in that phase's skill object, and ticks both the shared UniversalSkills and the active
 * phase set. At most once per 20 calls, performSkillDecision uses distance and one random roll to
 * pick a rush, a big skill or a small skill. The isCasting flag links the parts: skills set it
 * through setCasting, it blocks new decisions, it freezes ThunderJudgeAIGoal's movement, and it is
 * pushed to clients through DATA_CASTING. Incoming damage passes phase-dependent immunities and
 * the universal reduction before reaching the superclass, while a UUID-based tag marks summons for
 * both the ally check and target syncing.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.entity.thunder.skill.BloodPhaseSkills;
import com.milatra.illageart.entity.thunder.skill.FinalPhaseSkills;
import com.milatra.illageart.entity.thunder.skill.PhaseSkillBase;
import com.milatra.illageart.entity.thunder.skill.ThunderPhaseSkills;
import com.milatra.illageart.entity.thunder.skill.UniversalSkills;
import com.milatra.illageart.entity.thunder.skill.WindPhaseSkills;

import java.util.EnumSet;
import java.util.List;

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
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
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
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ThunderJudgeEntity extends AbstractIllager implements GeoEntity {

    /**
     * Ordinals are what DATA_PHASE and the CurrentPhase tag store, so reordering these constants
     * changes how saved bosses load back.
     */
    public enum Phase {
        WIND,      // 100%-70%
        BLOOD,     // 70%-40%
        THUNDER,   // 40%-10%
        FINAL      // 10%-0%
    }

    // 数据同步
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.m_135353_(ThunderJudgeEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Mirrors isCasting: m_8107_ writes the current value on the server, and setCasting writes
     * false immediately when a cast ends.
     */
    private static final EntityDataAccessor<Boolean> DATA_CASTING =
            SynchedEntityData.m_135353_(ThunderJudgeEntity.class, EntityDataSerializers.f_135035_);

    // 动画
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    // Boss 血条
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237115_("entity.illageart.thunder_judge"),
            BossEvent.BossBarColor.BLUE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    // 技能系统
    private final UniversalSkills universalSkills;
    private final WindPhaseSkills windSkills;
    private final BloodPhaseSkills bloodSkills;
    private final ThunderPhaseSkills thunderSkills;
    private final FinalPhaseSkills finalSkills;

    private PhaseSkillBase activePhaseSkills;
    private Phase currentPhase = Phase.WIND;
    private boolean isCasting = false;
    /**
     * Set to 10, 15 or 20 by performSkillDecision and lowered by one per m_8107_ call. Because
     * decisionTimer also restarts from 0 and must reach 20, a cooldown of 20 or less ends on the
     * same call the timer allows the next decision.
     */
    private int attackCooldown = 0;
    /**
     * Keeps climbing past 20 while the cooldown or a cast holds decisions back, so a decision
     * fires on the first call after both clear.
     */
    private int decisionTimer = 0;
    /**
     * Set once by m_6667_. After that, m_8107_ skips all phase and skill work, and any further
     * m_6667_ calls return immediately.
     */
    private boolean isDying = false;

    public ThunderJudgeEntity(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
        this.f_21364_ = 500;

        // 初始化技能系统
        this.universalSkills = new UniversalSkills(this);
        this.windSkills = new WindPhaseSkills(this);
        this.bloodSkills = new BloodPhaseSkills(this);
        this.thunderSkills = new ThunderPhaseSkills(this);
        // Built last because it is handed the very wind, blood and thunder instances this entity
        // holds, so those objects are shared with the final phase rather than duplicated.
        this.finalSkills = new FinalPhaseSkills(this, windSkills, bloodSkills, thunderSkills);

        // Starts on the wind set without calling onEnterPhase, because updatePhase only runs the
        // enter and exit hooks when the phase actually changes.
        this.activePhaseSkills = windSkills;
        this.currentPhase = Phase.WIND;
        f_19804_.m_135372_(DATA_PHASE, Phase.WIND.ordinal());
        f_19804_.m_135372_(DATA_CASTING, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Extends Monster's base builder with six fixed values; the 12.0 given to f_22281_ is the
        // value lifeStealAtOnce reads as its base damage.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 668.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22277_, 256.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22284_, 12.0);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Lower numbers win when goals need the same flags, so the combat goal at 1 takes MOVE and
        // LOOK ahead of strolling and looking around whenever it can run.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new ThunderJudgeAIGoal(this));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.4D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));

        // 目标选择
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, Raider.class).m_26044_());
        // Players are preferred over golems and villagers, which share priority 3.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractGolem.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, true));
    }

    /**
     * Handles chasing and spacing only: it aims and paths toward the target, while all skill use
     * happens in the entity's own performSkillDecision.
     */
    static class ThunderJudgeAIGoal extends Goal {
        private final ThunderJudgeEntity boss;
        /**
         * Rises by one per m_8037_ call while the target is visible and falls by one otherwise,
         * never dropping below zero.
         */
        private int seeTime = 0;

        public ThunderJudgeAIGoal(ThunderJudgeEntity boss) {
            this.boss = boss;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Runs only while a living target exists; once the target dies or is cleared, m_8041_
         * undoes the flag set on start and stops navigation.
         */
        @Override
        public boolean m_8036_() {
            LivingEntity target = boss.m_5448_();
            return target != null && target.m_6084_();
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            boss.m_21561_(true);
        }

        @Override
        public void m_8041_() {
            super.m_8041_();
            boss.m_21561_(false);
            boss.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = boss.m_5448_();
            if (target == null) {
                boss.m_21573_().m_26573_();
                return;
            }

            // Keeps facing the target even while casting, because the casting branch below returns
            // only after this look call.
            boss.m_21563_().m_24960_(target, 30.0F, 30.0F);

            // While a skill holds isCasting, both the path and the current velocity are cleared on
            // every call, pinning the boss in place.
            if (boss.isCasting) {
                boss.m_21573_().m_26573_();
                boss.m_20256_(Vec3.f_82478_);
                return;
            }

            boolean canSee = boss.m_21574_().m_148306_(target);
            if (canSee) {
                seeTime++;
            } else {
                seeTime = Math.max(0, seeTime - 1);
            }

            double dist = boss.m_20270_(target);
            // Beyond 12 blocks, and between 0.7 and 12 blocks, the boss paths to the target at
            // speed 1.0 either way; only under 0.7 does it back off.
            if (dist > 12.0) {
                boss.m_21573_().m_5624_(target, 1.0D);
            } else if (dist < 0.7) {
                // The retreat point lies 2 blocks from the boss, directly away from the target.
                // With the boss at (0,64,0) and the target at (0.5,64,0), the direction is
                // (-1,0,0), scaled to (-2,0,0), so the point is (-2,64,0), walked at speed 0.8.
                Vec3 retreat = boss.m_20182_()
                        .m_82546_(target.m_20182_())
                        .m_82541_()
                        .m_82490_(2.0)
                        .m_82549_(boss.m_20182_());
                boss.m_21573_().m_26519_(retreat.f_82479_, retreat.f_82480_, retreat.f_82481_, 0.8D);
            } else {
                boss.m_21573_().m_5624_(target, 1.0D);
            }
        }
    }

    @Override
    public void m_8107_() {
        // Once dying, nothing below runs. The phase is updated before either skill set ticks, so a
        // freshly entered phase ticks on the same call it was entered.
        super.m_8107_();
        if (isDying) return;

        // 处理阶段转换
        updatePhase();

        // 更新技能
        universalSkills.tick();
        if (activePhaseSkills != null) {
            activePhaseSkills.tick();
        }

        // 技能决策
        if (attackCooldown > 0) attackCooldown--;
        decisionTimer++;

        if (decisionTimer >= 20 && attackCooldown <= 0 && !isCasting) {
            decisionTimer = 0;
            performSkillDecision();
        }

        // 同步召唤物目标（每秒一次）
        if (this.f_19797_ % 20 == 0) syncSummonsTarget();

        // 更新血条
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        // The server pushes the casting flag every tick, so setCasting(true) reaches clients by the
        // next tick.
        if (!m_9236_().f_46443_) f_19804_.m_135381_(DATA_CASTING, isCasting);
    }

    /**
     * Thresholds are checked from the lowest up and each includes its boundary. At 267 of 668
     * health the ratio is 0.3997, giving THUNDER; exactly 0.7 gives BLOOD. The phase follows
     * health in both directions, so healing past a boundary (for example through lifeStealAtOnce)
     * returns to an earlier phase through the same exit and enter calls.
     */
    private void updatePhase() {
        float healthPercent = m_21223_() / m_21233_();
        Phase newPhase;

        if (healthPercent <= 0.1f) newPhase = Phase.FINAL;
        else if (healthPercent <= 0.4f) newPhase = Phase.THUNDER;
        else if (healthPercent <= 0.7f) newPhase = Phase.BLOOD;
        else newPhase = Phase.WIND;

        // Exit runs on the old set before the swap and enter runs on the new set after it, so only
        // one phase set is ever active. The synced ordinal, bar name and effects update only when
        // the phase changes.
        if (newPhase != currentPhase) {
            // 退出旧阶段
            if (activePhaseSkills != null) {
                activePhaseSkills.onExitPhase();
            }

            // 进入新阶段
            currentPhase = newPhase;
            switch (newPhase) {
                case WIND -> activePhaseSkills = windSkills;
                case BLOOD -> activePhaseSkills = bloodSkills;
                case THUNDER -> activePhaseSkills = thunderSkills;
                case FINAL -> activePhaseSkills = finalSkills;
            }
            activePhaseSkills.onEnterPhase();

            f_19804_.m_135381_(DATA_PHASE, newPhase.ordinal());
            updateBossBarName();

            // 阶段转换特效
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123767_, m_20185_(), m_20186_() + 1.0, m_20189_(), 50, 1.5, 1.5, 1.5, 0.1);
                m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12513_, this.m_5720_(), 1.0F, 1.0F);
            }
        }
    }

    /**
     * One random draw in [0,1) drives every branch, so the thresholds split that single roll
     * rather than acting as independent chances.
     */
    private void performSkillDecision() {
        if (activePhaseSkills == null) return;

        LivingEntity target = m_5448_();
        if (target == null || !target.m_6084_()) return;

        double dist = m_20270_(target);
        float random = f_19796_.m_188501_();

        // 远程：优先大招，然后小招
        if (dist > 4.0) {
            // Past 4 blocks, a roll under 0.4 casts a ready big skill; otherwise any roll under
            // 0.8 tries a small one. For example, a roll of 0.3 with the big skill not ready falls
            // to the small skill with cooldown 15, and a roll of 0.85 casts nothing.
            if (random < 0.4f && activePhaseSkills.canCastBig()) {
                activePhaseSkills.castBigSkill();
                attackCooldown = 20;
            } else if (random < 0.8f && activePhaseSkills.canCastSmall()) {
                activePhaseSkills.castSmallSkill();
                attackCooldown = 15;
            }
            return;
        }

        // 近距离：统计敌人（排除友军）
        int enemyCount = 0;
        // Counts every living, non-allied entity within 8 blocks of the hitbox except the boss
        // itself, including the target, so a lone target gives a count of 1.
        AABB box = m_20191_().m_82400_(8.0);
        List<LivingEntity> nearby = m_9236_().m_6443_(LivingEntity.class, box,
                e -> e != this && e.m_6084_() && !m_7307_(e));  // m_7307_ = isAlliedTo
        enemyCount = nearby.size();

        // 冲刺
        if (random < 0.40f) {
            // Under 0.4 a rush always fires, with no readiness check. With at most one enemy,
            // rolls below 0.3 (three quarters of the rush band) smash and rolls from 0.3 to 0.4
            // impale. With more enemies, rolls below 0.25 impale and rolls from 0.25 to 0.4 smash.
            if (enemyCount <= 1) {
                if (random < 0.3f) universalSkills.castHammerSmash();
                else universalSkills.castImpale();
            } else {
                if (random < 0.25f) universalSkills.castImpale();
                else universalSkills.castHammerSmash();
            }
            attackCooldown = 10;
            return;
        }

        // 冲刺失败：优先大招，然后小招
        if (random < 0.65f && activePhaseSkills.canCastBig()) {
            activePhaseSkills.castBigSkill();
            attackCooldown = 20;
            return;
        }

        if (random < 0.9f && activePhaseSkills.canCastSmall()) {
            activePhaseSkills.castSmallSkill();
            attackCooldown = 15;
            return;
        }

        // 全部失败：不做任何事
    }

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        // Each rejection returns false before reduceDamage is reached; only a hit that clears the
        // fixed immunities, the phase projectile rule and the ally check is reduced and handed to
        // the superclass.
        Entity attacker = source.m_7639_();

        // 完全免疫
        if (source.m_276093_(DamageTypes.f_268565_) ||
                this.m_6673_(source) ||
                source == this.m_269291_().m_268989_()) {
            return false;
        }

        // 风阶段、雷阶段、最终爆发阶段免疫弹射物
        if (currentPhase == Phase.WIND || currentPhase == Phase.THUNDER || currentPhase == Phase.FINAL) {
            // This rule tests the direct source entity, while the ally check below tests m_7639_,
            // so any projectile is refused in these phases whoever fired it; only BLOOD lets
            // projectiles through.
            if (source.m_7640_() instanceof Projectile) {
                return false;
            }
        }

        // 友军免疫
        if (attacker != null && isAlly(attacker)) {
            return false;
        }

        // 应用减伤
        float reducedAmount = universalSkills.reduceDamage(amount);

        return super.m_6469_(source, reducedAmount);
    }

    /**
     * 立即偷取生命值
     */
    public void lifeStealAtOnce() {
        // The target serves only as a gate and is not damaged here. If the attribute is at its
        // 12.0 base, BLOOD gives 12 × 2 = 24 and passes 24 × 0.68 = 16.32 to m_5634_ on the boss
        // itself; WIND passes 8.16, and THUNDER and FINAL pass 32.64.
        Entity target = m_5448_();
        if (target != null) {
            float baseDamage = (float) m_21133_(Attributes.f_22281_);

            // 按阶段取倍率
            float phaseMultiplier = switch (currentPhase) {
                case WIND -> 1.0f;
                case BLOOD -> 2.0f;      // 血阶段给双倍
                case THUNDER, FINAL -> 4.0f;
            };

            float totalDamage = baseDamage * phaseMultiplier;
            this.m_5634_(totalDamage * 0.68f);
        }
    }

    @Override
    public void m_6667_(@NotNull DamageSource source) {
        // The isDying guard makes the hooks run once: the active phase set exits and
        // UniversalSkills.onDeath runs before the superclass handling, and hiding the bar comes
        // last.
        if (isDying) return;
        isDying = true;

        if (activePhaseSkills != null) {
            activePhaseSkills.onExitPhase();
        }
        universalSkills.onDeath();

        super.m_6667_(source);

        this.bossEvent.m_8321_(false);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Refreshing the name here means a newly tracked player sees the current phase's title;
        // m_6452_ below removes the player again.
        this.bossEvent.m_6543_(player);
        updateBossBarName();
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    private void updateBossBarName() {
        // For example, THUNDER gives entity.illageart.thunder_judge.bossbar.thunder, with the
        // entity's own translated name passed as the argument.
        String key = "entity.illageart.thunder_judge.bossbar." + currentPhase.name().toLowerCase();
        this.bossEvent.m_6456_(Component.m_237110_(key, Component.m_237115_("entity.illageart.thunder_judge")));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 移动动画控制器
        controllers.add(new AnimationController<>(this, "idle", 0, state -> {
            // Squared velocity above 0.001 (a speed of about 0.032) or GeckoLib's own moving flag
            // selects the walk loop.
            if (this.m_20184_().m_82556_() > 0.001 || state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));

        // 技能动画控制器（用于触发一次性技能动画）
        AnimationController<ThunderJudgeEntity> skillController = new AnimationController<>(
                this, "skill", 0, state -> PlayState.STOP);

        // 注册技能动画（只创建一次）
        skillController.triggerableAnim("whirlwind", RawAnimation.begin().thenPlay("whirlwind"));
        skillController.triggerableAnim("explosive_blast", RawAnimation.begin().thenPlay("explosive_blast"));
        skillController.triggerableAnim("blood_signal", RawAnimation.begin().thenPlay("blood_signal"));
        skillController.triggerableAnim("void_rift", RawAnimation.begin().thenPlay("void_rift"));
        skillController.triggerableAnim("lightning_strike", RawAnimation.begin().thenPlay("lightning_strike"));
        skillController.triggerableAnim("final_judgment", RawAnimation.begin().thenPlay("final_judgment"));
        skillController.triggerableAnim("summon_jury", RawAnimation.begin().thenPlay("summon_jury"));
        skillController.triggerableAnim("arrest", RawAnimation.begin().thenPlay("arrest"));

        // 通用技能动画
        skillController.triggerableAnim("hammer_smash", RawAnimation.begin().thenPlay("hammer_smash"));
        skillController.triggerableAnim("impale", RawAnimation.begin().thenPlay("impale"));

        // The skill controller's predicate always returns STOP, so it plays nothing until
        // triggerSkillAnim fires one of the ten animations registered above.
        controllers.add(skillController);
    }

    /**
     * 触发技能动画
     */
    public void triggerSkillAnim(String animName) {
        // Works only with the "skill" controller name used in registerControllers and an animName
        // registered there as triggerable.
        this.triggerAnim("skill", animName);
    }

    /**
     * 设置施法状态
     */
    public void setCasting(boolean casting) {
        // Read by m_8107_ to hold back skill decisions and by ThunderJudgeAIGoal to freeze
        // movement; a true value reaches clients only through the push in m_8107_.
        this.isCasting = casting;
        // 结束施法时立即同步到客户端
        if (!casting) {
            f_19804_.m_135381_(DATA_CASTING, false);
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    // ================== 保存/读取 ==================

    @Override
    public void m_7380_(CompoundTag tag) {
        // Stores the phase ordinal, the casting flag and the cooldown; decisionTimer and the skill
        // objects' own state are not written here.
        super.m_7380_(tag);
        tag.m_128405_("CurrentPhase", currentPhase.ordinal());
        tag.m_128379_("IsCasting", isCasting);
        tag.m_128405_("AttackCooldown", attackCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("CurrentPhase")) {
            int phaseOrd = tag.m_128451_("CurrentPhase");
            // The stored ordinal must be 0 to 3, because indexing Phase.values() throws on
            // anything else. No enter hook runs here, and the next updatePhase call re-derives the
            // phase from health anyway.
            currentPhase = Phase.values()[phaseOrd];
            switch (currentPhase) {
                case WIND -> activePhaseSkills = windSkills;
                case BLOOD -> activePhaseSkills = bloodSkills;
                case THUNDER -> activePhaseSkills = thunderSkills;
                case FINAL -> activePhaseSkills = finalSkills;
            }
        }
        // A running cast is not restored on load, so the boss starts free to decide skills.
        isCasting = false;
        attackCooldown = tag.m_128451_("AttackCooldown");
    }

    // ================== 覆盖方法 ==================

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag dataTag) {
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public void m_7895_(int wave, boolean unused) {
        // 不应用袭击加成
    }

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11861_;
    }

    @Override
    protected SoundEvent m_7975_(@NotNull DamageSource damageSource) {
        return SoundEvents.f_11866_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11864_;
    }

    // ================== 公共接口 ==================

    public Phase getCurrentPhase() {
        return currentPhase;
    }

    public String getAllyTag() {
        // Rebuilt on every call from the first eight characters of the UUID string: a UUID
        // starting 1a2b3c4d-… yields thunder_judge_1a2b3c4d.
        return "thunder_judge_" + this.m_20148_().toString().substring(0, 8);
    }

    public void addEntityToTeam(Entity entity) {
        if (entity != null) entity.m_20049_(getAllyTag());
    }

    /**
     * m_6469_ uses this to refuse damage from tagged entities, while performSkillDecision relies
     * on m_7307_ instead when counting enemies.
     */
    public boolean isAlly(Entity entity) {
        if (entity == null) return false;
        return entity.m_19880_().contains(getAllyTag());
    }

    public void syncSummonsTarget() {
        // Runs on the server only. Every living Mob within 48 blocks that carries this boss's tag
        // is pointed at the boss's target, and those already on that target are left untouched.
        if (m_9236_().f_46443_) return;

        LivingEntity target = m_5448_();
        if (target == null || !target.m_6084_()) return;

        String allyTag = getAllyTag();
        AABB box = m_20191_().m_82400_(48.0);
        List<Mob> summons = m_9236_().m_6443_(Mob.class, box,
                e -> e.m_6084_() && e.m_19880_().contains(allyTag));

        for (Mob summon : summons) {
            if (summon.m_5448_() != target) {  // 只在目标不同时重设
                summon.m_6710_(target);
            }
        }
    }
}
