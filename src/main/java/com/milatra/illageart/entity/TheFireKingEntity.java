/*
 * Implements a fire-themed illager boss that combines a GeckoLib animation state machine, a
 * server-side attack loop and layered damage reduction. Each trigger method sets a synced flag, a
 * local boolean and a countdown, and on the server broadcasts an event byte so that m_7822_ on
 * clients restarts the same boolean and countdown. m_8119_ counts those countdowns down and clears
 * them, and registerControllers picks a clip from the booleans in a fixed priority. m_8024_
 * updates the boss bar and chooses between bottle throws, summons, two spells and regeneration
 * using shared cooldown counters. Goals registered in m_8099_ add melee, raid pathing, targeting
 * and a periodic fire-mouth summon.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.client.model.TheFireKingModel;

import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PathfindToRaidGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Extends SpellcasterIllager so the boss can use the IllagerSpell states set through m_33727_, and
 * implements GeoEntity so GeckoLib can reach registerControllers and the instance cache.
 */
public class TheFireKingEntity extends SpellcasterIllager implements GeoEntity {

    //召唤随从的冷却
    private int summonCooldownTimer = 0;
    /**
     * The summon cooldown is reset to 300 after each summon in m_8024_ and zeroed when a bottle
     * throw starts, so a summon is ready as soon as the throw branch stops applying.
     */
    private static final int SUMMON_COOLDOWN = 300;

    //施法计时器
    private static final int SPELL_COOLDOWN = 120;
    /**
     * Both cooldowns are decremented in m_8024_ only after the live-target check, so they stay
     * frozen while the king has no living target.
     */
    private int spellCooldownTimer = 0;
    /**
     * castingTimer starts at 59 after a summon or spell and blocks every new cast while it is
     * positive; when it reaches zero in m_8024_, the spell is reset to IllagerSpell.NONE. The
     * 40-call spell pose therefore ends 19 calls before the next cast is allowed.
     */
    private static final int CASTINGTIMER = 59;
    private int castingTimer = 0;

    //召唤动画
    public int spinAnimationTimer = 0;
    public boolean shouldPlaySummonAnimation = false;
    /**
     * Together with isSummoning, this timer gates the "call" clip. Both are set by
     * triggerSummonAnimation or by event byte 1, and m_8119_ clears isSummoning on the call where
     * the timer reaches zero.
     */
    private int summonAnimationTimer = 0;

    /**
     * Set after each summon and counted down, but nothing else reads it.
     */
    private static final int BOTTLE_SPACE =2;
    private int bottlespace = 0;

    // 召唤状态跟踪

    public boolean isSummoning = false;
    /**
     * While isSummoning holds, m_8024_ halts movement every call, so the king stands still for
     * these 50 calls after a summon cast.
     */
    private static final int SUMMON_ANIM_DURATION = 50; // 动画持续时间，单位：ticks

    /**
     * Each synced flag is created with m_135353_ for this class and given a false default in the
     * constructor. Every trigger sets its flag true and m_8119_ sets it false when the matching
     * countdown ends, but the animation controller reads the local booleans rather than these
     * flags.
     */
    private static final EntityDataAccessor<Boolean> DATA_SUMMONING =
            SynchedEntityData.m_135353_(TheFireKingEntity.class, EntityDataSerializers.f_135035_);

    /**
     * One GeckoLib cache per entity, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The bar's name comes from m_5446_ at construction. Players are added in m_6457_ and removed
     * in m_6452_, every player is removed in m_142687_, and the progress is set on each m_8024_
     * call.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);

    //施法状态跟踪

    public boolean isSpelling = false; //施放法术动画

    /**
     * isHealing and healAnimationTimer are set together by triggerHealAnimation or event byte 3.
     * The heal clip needs both, and m_8119_ clears the boolean when the timer hits zero.
     */
    public boolean isHealing = false;   //施放回复动画
    private static final int SPELL_ANIM_DURATION = 40;
    private static final int HEAL_ANIM_DURATION = 40;
    private int spellAnimationTimer = 0;
    private int healAnimationTimer = 0;

    /**
     * Set with throwAnimationTimer by triggerThrowAnimation or event byte 4. In
     * registerControllers the throw clip ranks below walking, so it only shows while horizontal
     * movement stays small.
     */
    public boolean isThrowing = false;
    private static final int THROW_ANIM_DURATION = 30;
    private int throwAnimationTimer = 0;

    /**
     * Set to INVINCIBLE_DURATION after any m_6469_ call that the superclass accepts with a
     * positive amount, and counted down in m_8119_. While it is positive, m_6469_ rejects all
     * damage.
     */
    private int invincibleTimer = 0;
    private static final int INVINCIBLE_DURATION = 10; // 受伤后无敌持续时间（tick数）

    private static final EntityDataAccessor<Boolean> DATA_THROWING =
        SynchedEntityData.m_135353_(TheFireKingEntity.class, EntityDataSerializers.f_135035_);

    //施放法术动画
    private static final EntityDataAccessor<Boolean> DATA_SPELLING =
            SynchedEntityData.m_135353_(TheFireKingEntity.class, EntityDataSerializers.f_135035_);

    //回复动画
    private static final EntityDataAccessor<Boolean> DATA_HEALING =
            SynchedEntityData.m_135353_(TheFireKingEntity.class, EntityDataSerializers.f_135035_);


    /**
     * The four synced flags are registered here with false defaults, right after super. Both hands
     * are equipped with fixed stacks, and the off-hand stack matters later because the bottle
     * branch in m_8024_ needs m_21206_() to be non-empty.
     */
    public TheFireKingEntity(EntityType<? extends SpellcasterIllager> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = 100; // Boss经验值
        this.f_19804_.m_135372_(DATA_SUMMONING, false);
        this.f_19804_.m_135372_(DATA_SPELLING, false);
        this.f_19804_.m_135372_(DATA_HEALING, false);
        this.f_19804_.m_135372_(DATA_THROWING, false);

        ItemStack offhandItem = new ItemStack(Items.f_42747_);
        this.m_21008_(InteractionHand.OFF_HAND, offhandItem);
        ItemStack mainHandItem = new ItemStack(Items.f_42396_);
        this.m_21008_(InteractionHand.MAIN_HAND, mainHandItem);


    }

//头一直看向目标
    public static class LookAtTargetSink extends Goal {
        private final TheFireKingEntity fireKing;
        public LookAtTargetSink(TheFireKingEntity fireKing) {
            this.fireKing = fireKing;
        }
        /**
         * The only start condition is a non-null m_5448_(). The goal declares no flags, so it can
         * run alongside the MOVE and LOOK goals registered beside it.
         */
        @Override
        public boolean m_8036_() {
            LivingEntity target = this.fireKing.m_5448_();
            return target != null;
        }
        /**
         * While the goal is active, each call runs m_20049_ with "raiders" before the null check,
         * then aims the look control at the target with limits 50 and 65.
         */
        @Override
        public void m_8037_() {
            LivingEntity target = this.fireKing.m_5448_();
            this.fireKing.m_20049_("raiders");
            if (target != null) {
                this.fireKing.m_21563_().m_24960_(target, 50.0F, 65.0F);
            }
        }
    }
    @NotNull
    @Override  //声音事件
    public SoundEvent m_7930_() {
        return SoundEvents.f_12577_;
    }

    // ========== 动画系统 ==========

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 makes clip switches immediate. The checks run in the order
        // spell, summon, heal, walk, throw, idle, and each action needs both its boolean and a
        // positive countdown. When m_20184_().m_165925_() exceeds 0.001, the walk loop wins over
        // the throw clip.
        controllers.add(new AnimationController<>(this, "mainController", 0, state -> {
            if (isSpelling && spellAnimationTimer > 0){
                state.getController().setAnimation(RawAnimation.begin().thenPlay("spell"));
                return PlayState.CONTINUE;
            }
            if(isSummoning && summonAnimationTimer > 0){ //各种动作优先级判断
                state.getController().setAnimation(RawAnimation.begin().thenPlay("call"));
                return PlayState.CONTINUE;
            }
            if(isHealing && healAnimationTimer > 0){
                state.getController().setAnimation(RawAnimation.begin().thenPlay("heal"));
                return PlayState.CONTINUE;
            }
            if(this.m_20184_().m_165925_() > 0.001){
                state.getController().setAnimation(RawAnimation.begin().thenLoop("walk"));
                return PlayState.CONTINUE;
            }
            if (isThrowing && throwAnimationTimer > 0) {
                state.getController().setAnimation(RawAnimation.begin().thenPlay("throw"));
                return PlayState.CONTINUE;
            }
            state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
            return PlayState.CONTINUE;
        }));
    }

        /**
         * Runs on whichever side calls it. On the server it also sends event byte 2, which m_7822_
         * turns into the same boolean and countdown on clients.
         */
        public void triggerSpellAnimation(){
            this.f_19804_.m_135381_(DATA_SPELLING,true);
            this.spellAnimationTimer = SPELL_ANIM_DURATION;
            this.isSpelling = true;
            if (!this.m_9236_().f_46443_){
                this.m_9236_().m_7605_(this, (byte)2); //2代表法术动画
            }
        }

        /**
         * Same pattern as the spell trigger, using event byte 3 and HEAL_ANIM_DURATION.
         */
        public void triggerHealAnimation(){
            this.f_19804_.m_135381_(DATA_HEALING,true);
            this.healAnimationTimer = HEAL_ANIM_DURATION;
            this.isHealing = true;
            if (!this.m_9236_().f_46443_){
                this.m_9236_().m_7605_(this, (byte)3);
            }
        }

    /**
     * Same pattern, using event byte 4. m_8024_ calls it when the low-health bottle volley starts.
     */
    public void triggerThrowAnimation() {
        this.f_19804_.m_135381_(DATA_THROWING, true); // 设置同步数据
        this.throwAnimationTimer = THROW_ANIM_DURATION;
        this.isThrowing = true;
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte)4);
        }
    }

        /**
         * Returns a new model instance on every call instead of keeping one.
         */
        public GeoModel<TheFireKingEntity> getGeoModel () {    //加载模型
            return new TheFireKingModel();
        }

        @Override
        public AnimatableInstanceCache getAnimatableInstanceCache () {
            return this.cache;
        }

    /**
     * Unlike the other triggers, it also sets shouldPlaySummonAnimation. It uses event byte 1.
     */
    public void triggerSummonAnimation() {
        // 启用同步数据
        this.f_19804_.m_135381_(DATA_SUMMONING, true);

        // 启动动画和状态
        this.shouldPlaySummonAnimation = true;
        this.summonAnimationTimer = SUMMON_ANIM_DURATION;
        this.isSummoning = true;

        // 广播事件
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte)1);
        }
    }

    /**
     * Handles on the client the event bytes 1 to 4 sent by the trigger methods. Each byte restarts
     * the matching boolean and countdown but leaves the synced flags alone. Any other id goes to
     * the superclass so that its own events still work.
     */
    @Override
    public void m_7822_(byte id){
        if (id == 1) {
            this.shouldPlaySummonAnimation = true;
            this.isSummoning = true;
            this.summonAnimationTimer = SUMMON_ANIM_DURATION;
        }else if(id == 2){
            this.isSpelling = true;
            this.spellAnimationTimer = SPELL_ANIM_DURATION;
        }else if(id == 3){
            this.isHealing = true;
            this.healAnimationTimer = HEAL_ANIM_DURATION;
        } else if (id == 4) {
            this.isThrowing = true;
            this.throwAnimationTimer = THROW_ANIM_DURATION;
        }else {
            super.m_7822_(id);
        }
    }

    /**
     * Each call runs the superclass first and then counts down every animation timer. On the call
     * where a timer reaches zero, its boolean and synced flag are cleared; for example, a throw
     * started at 30 clears isThrowing on the 30th call. The before and after snapshots let the
     * code react exactly once, on the call where the last running pose ends.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        // 记录当前是否正在执行动画
        boolean wasPerformingAnimation = this.isPerformingSpellAnimation();

        // 更新动画计时器
        if (summonAnimationTimer > 0) {
            summonAnimationTimer--;
            if (summonAnimationTimer <= 0) {
                // 召唤动画结束，停止唤召状态
                shouldPlaySummonAnimation = false;
                isSummoning = false;
                this.f_19804_.m_135381_(DATA_SUMMONING, false);
            }
        }

        if (spellAnimationTimer > 0){
            spellAnimationTimer--;
            if(spellAnimationTimer <= 0){
                // 施法动画结束，停止施法状态
                isSpelling = false;
                this.f_19804_.m_135381_(DATA_SPELLING, false);
            }
        }

        if(healAnimationTimer > 0){
            healAnimationTimer--;
            if(healAnimationTimer <= 0){
                // 回血动画结束，停止回血状态
                isHealing = false;
                this.f_19804_.m_135381_(DATA_HEALING, false);
            }
        }

        if (throwAnimationTimer > 0) {
            throwAnimationTimer--;
            if (throwAnimationTimer <= 0) {
                isThrowing = false; // 结束动画状态
                this.f_19804_.m_135381_(DATA_THROWING, false);
            }
        }

        // Ten calls after a damaging hit, m_6469_ starts accepting damage again.
        if (invincibleTimer > 0) {
            invincibleTimer--;
        }


        //动画结束后恢复移动
        boolean isPerformingAnimationNow = this.isPerformingSpellAnimation();

        // 检查是否从执行动画状态转为非执行状态
        if (wasPerformingAnimation && !isPerformingAnimationNow) {
            // 动画刚结束，重置移动相关的状态
            this.m_21557_(false); // 结束任何可能存在的攻击动画

            // 如果有移动目标，确保路径重新计算
            if (this.m_21573_().m_26571_()) {
                // m_21557_(false) runs on every pose end, while m_26569_() on the navigation runs
                // only when m_26571_() is true.
                this.m_21573_().m_26569_();
            }
        }

        // On the server and only while m_6084_() holds, each call looks for a raid at the king's
        // block position. If one exists and neither m_21525_() nor m_37886_() is true, the king is
        // passed to m_37713_ with the raid's m_37771_() wave.
        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            ServerLevel serverLevel = (ServerLevel)this.m_9236_();
            Raid raid = serverLevel.m_8832_(this.m_20183_());
            if (raid != null && !this.m_21525_() && !this.m_37886_()) {
                raid.m_37713_(raid.m_37771_(), this, null, true); // 加入附近突袭的当前波次
            }
        }


    }

    @NotNull
    @Override
    protected SoundEvent m_7894_(){  //施法音效
        return SoundEvents.f_11862_;
    }

    /**
     * The raid is read before the superclass runs because that call may clear it.
     */
    @Override
    public void m_6667_(@NotNull DamageSource source) { //死亡处理
        Raid raid = this.m_37885_();
        super.m_6667_(source);
        if (raid != null) {
            raid.m_37740_(this, true);  //确保突袭计数器更新
        }

    }
    public static AttributeSupplier.Builder createAttributes() { //生物实体属性
        // Starts from the Evoker attribute builder and sets five values on top of it, including
        // 200 for f_22276_, 0.33 for f_22279_ and 96 for f_22277_.
        return Evoker.m_32657_()
                .m_22268_(Attributes.f_22276_, 200.0D)      // 最大血量
                .m_22268_(Attributes.f_22281_, 7.0D)       // 攻击力
                .m_22268_(Attributes.f_22284_,0.0)
                .m_22268_(Attributes.f_22279_, 0.33D)        // 移动速度
                .m_22268_(Attributes.f_22277_, 96.0D);       // 追踪距离
    }


    // Boss血条
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }
    //删除Boss
    @Override
    public void m_142687_(Entity.RemovalReason removalReason) {
        // As in m_6667_, the raid is read before the superclass call. The boss bar loses all its
        // players on every removal reason.
        Raid raid = this.m_37885_();
        super.m_142687_(removalReason);
        this.bossEvent.m_7706_();
        if (raid != null) {
            raid.m_37740_(this, true);  // 确保突袭计数器更新
        }
    }

    // BOSS AI逻辑和血条更新
    @Override
    protected void m_8024_() {
        // Boss bar progress is updated on every call, before the server-only block, as m_21223_()
        // divided by m_21233_(); for example, 150 of 200 gives 0.75. The rest returns early unless
        // both the king and its target pass m_6084_().
        super.m_8024_();
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        if (!this.m_9236_().f_46443_) { // 服务端逻辑
            LivingEntity target = this.m_5448_();
            if (!this.m_6084_() || target == null || !target.m_6084_()) { return;}
            // 冷却计时器更新
            if (summonCooldownTimer > 0) summonCooldownTimer--;
            if (spellCooldownTimer > 0) spellCooldownTimer--;
            // 施法状态处理
            if (castingTimer > 0) {
                castingTimer--;
                if (castingTimer <= 0) {
                    this.m_33727_(IllagerSpell.NONE);
                }
            }
            // 投掷间隔冷却
            if (bottlespace > 0){
                bottlespace--;
            }
            // 低血量时投掷火焰瓶
            if (this.m_21223_() <= 30 && !this.m_21206_().m_41619_() && !isSummoning && !isSpelling && !isHealing) {
                // The 30 threshold is absolute, not a fraction of m_21233_(); with the default 200
                // it is 15%. The branch starts only when no summon, spell or heal pose is running.
                // Once it applies, it returns on every call, so none of the casts below can start
                // while it holds.
                if (!isThrowing){
                    this.triggerThrowAnimation();
                    this.m_33727_(IllagerSpell.DISAPPEAR);
                    // 停止移动和攻击行为
                    this.m_21573_().m_26573_();
                    this.m_20334_(0, this.m_20184_().f_82480_, 0); // 清除 X 和 Z 轴的速度
                    // Schedules five volleys on the server task queue at offsets 0, 2, 4, 6 and 8
                    // added to m_129921_(), each launching three bottles, 15 in all. The lambda
                    // captures target, so each volley aims at wherever that entity is when the
                    // volley runs.
                    for(int j=0; j < 5; j++){
                        Objects.requireNonNull(this.m_9236_().m_7654_()).m_6937_(new TickTask(Objects.requireNonNull(this.m_9236_().m_7654_()).m_129921_() + (j * 2), () -> {
                            for (int i = 0; i < 3; i++) {
                                TheBottleOfFireEntity proj = new TheBottleOfFireEntity(this.m_9236_(), this);
                                double dX = target.m_20185_() - this.m_20185_();
                                double dY = target.m_20186_() - this.m_20186_();
                                double dZ = target.m_20189_() - this.m_20189_();
                                double horizontalDistance = Math.sqrt(dX * dX + dZ * dZ);
                                // Aim is lifted by a fifth of the horizontal distance. For a level
                                // target 10 blocks away horizontally, the direction becomes (dX,
                                // 2, dZ), so farther targets get a steeper arc. Speed 1.6 and
                                // spread 12 are passed to m_6686_.
                                proj.m_6686_(dX, dY + horizontalDistance * 0.2, dZ, 1.6F, 12.0F);// 增加Y轴方向的速度，使投掷物抛物线更高
                                this.m_9236_().m_7967_(proj);
                            }
                        }));
                    }
                    // Clearing both cooldowns lets a summon or spell follow at once if health
                    // later rises above 30 or the off-hand empties.
                    spellCooldownTimer = 0;
                    summonCooldownTimer = 0;
                } else {
                    // 投掷动画期间也需要停止移动
                    this.m_21573_().m_26573_();
                    this.m_20334_(0, this.m_20184_().f_82480_, 0); // 清除 X 和 Z 轴的速度
                }
                return;
            }

            //施法动画期间停止移动
            if (isSummoning || isSpelling || isHealing || isThrowing) {
                this.m_21573_().m_26573_();
                this.m_20334_(0, this.m_20184_().f_82480_, 0); // 清除 X 和 Z 轴的速度
            }

            // A new cast needs no pose running and castingTimer at zero. The order gives a summon
            // priority when m_20280_(target) is below 72 and its cooldown is done. Otherwise a
            // spell is cast below 100, and otherwise there is a 10% heal roll when m_21223_() is
            // under half of m_21233_().
            if(!isSummoning && castingTimer <= 0 && !isSpelling && !isHealing && !isThrowing){
                // performRangedAttack decides what actually appears. Whatever it rolls,
                // summonCooldownTimer becomes 300 and castingTimer 59.
                if (summonCooldownTimer <= 0 && this.m_20280_(target) < 72) {
                    this.m_33727_(IllagerSpell.WOLOLO);
                    castingTimer = CASTINGTIMER;
                    this.triggerSummonAnimation();
                    performRangedAttack(target, 1.0F);
                    summonCooldownTimer = SUMMON_COOLDOWN;
                    bottlespace = BOTTLE_SPACE; // 可调节的硬编码间隔（单位：刻）
                    this.m_21573_().m_26573_();
                    this.m_20334_(0, this.m_20184_().f_82480_, 0); // 清除 X 和 Z 轴的速度
                    return;
                } else if (spellCooldownTimer <=0 && this.m_20280_(target) <100) {
                    // The two spells are chosen evenly through f_19796_.m_188501_() compared with
                    // 0.5. Only the spell cooldown is set, so a summon can still come first on a
                    // later call.
                    if (this.f_19796_.m_188501_() < 0.5f){
                        suckblood(target);
                    } else {
                        meteorspelling(target);
                    }
                    spellCooldownTimer = SPELL_COOLDOWN;
                    castingTimer = CASTINGTIMER;
                    triggerSpellAnimation();
                    this.m_21573_().m_26573_();
                    this.m_20334_(0, this.m_20184_().f_82480_, 0); // 清除 X 和 Z 轴的速度
                    return;
                } else if (this.m_21223_() < this.m_21233_() * 0.5f && this.f_19796_.m_188501_() < 0.10f) {
                    this.spinAnimationTimer = 40;
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 140, 2)); //再生效果
                    triggerHealAnimation();
                    this.m_21573_().m_26573_();
                    this.m_20334_(0, this.m_20184_().f_82480_, 0); // 清除 X 和 Z 轴的速度
                    ServerLevel serverLevel = (ServerLevel) this.m_9236_();
                    serverLevel.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 2, this.m_20189_(), 12, 0.5, 0.5, 0.5, 0.1);
                }

                // spinAnimationTimer is decremented only on calls where no pose is running and
                // castingTimer is zero.
                if(spinAnimationTimer > 0){
                    spinAnimationTimer--;
                }
            }
        }
    }

    // 防止无差别报复其他灾厄村民和灾厄。（被攻击时主动攻击攻击者）
    private static class NoIllagerRetaliationGoal extends HurtByTargetGoal {
        public NoIllagerRetaliationGoal(TheFireKingEntity mob) {
            super(mob);
        }
        @Override
        public boolean m_8036_() {
            // Refuses to start when the attacker from m_21188_() is an AbstractIllager, so
            // illagers that hit the king never become its target through this goal.
            if (!super.m_8036_()) {
                return false;
            }
            LivingEntity attacker = this.f_26135_.m_21188_();
            // 如果攻击者是灾厄实体，则不激活该目标选择器
            return !(attacker instanceof AbstractIllager);
        }
        @Override
        protected void m_26047_() {
            // The superclass m_26047_ is skipped for illager attackers, matching the start check
            // above.
            LivingEntity attacker = this.f_26135_.m_21188_();
            // 如果攻击者是灾厄实体，则不存储攻击者记录
            if (attacker instanceof AbstractIllager) {
                return;
            }
            super.m_26047_();
        }
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence within each selector. MeleeAttackGoal and
        // PathfindToRaidGoal share priority 1, and SummonFireMouthGoal at 2 holds MOVE and LOOK
        // for as long as a target exists. In the targeting goal, 36 is the random check interval
        // and the filter limits targets to seven listed classes.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SummonFireMouthGoal(this));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new LookAtTargetSink(this));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.56F));
        this.f_21345_.m_25352_(1,new MeleeAttackGoal(this, 1.0,true));
        this.f_21345_.m_25352_(1, new PathfindToRaidGoal<>(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 36, true, false, (entity) -> entity instanceof Player || entity instanceof IronGolem || entity instanceof Villager || entity instanceof WanderingTrader || entity instanceof Guardian || entity instanceof SnowGolem || entity instanceof ElderGuardian));
        this.f_21346_.m_25352_(1, new TheFireKingEntity.NoIllagerRetaliationGoal(this));
    }

    /**
     * Overridden as a no-op, so the wave number and boolean passed in have no effect.
     */
    @Override
    public void m_7895_(int wave, boolean unused) {}

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;  // 禁止消失
    }

    @Override
    public int m_213860_() {
        return 999; // 死亡经验值
    }

    // 免疫击退
    @Override
    public void m_147240_(double strength, double x, double z) {
    }

    // 玩家离开时移除Boss血条
    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    // 随机召唤随从或回血
    protected void performRangedAttack(LivingEntity target, float distanceFactor) {
        // Runs only on a ServerLevel. One float roll picks the outcome: below 0.3 gives two fire
        // bowers, 0.3 to 0.6 two fire mouths, 0.6 to 0.8 two firers, and otherwise regeneration if
        // m_21223_() is below m_21233_(). Each minion has its target set before it is added to the
        // level.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float roll = this.f_19796_.m_188501_();

            if (roll < 0.3f) { // 30% 概率召唤 FireBowerEntity
                // Spawn offsets use (r - 0.5) * 2, which maps r in [0, 1) to [-1, 1) on x and z at
                // the king's own y; for example, r = 0.8 gives +0.6.
                for (int i = 0; i < 2; i++) {
                    // 在大王周围随机取生成位置，范围为 2x2
                    Vec3 spawnPos = this.m_20182_().m_82520_((this.f_19796_.m_188500_() - 0.5) * 2, 0, (this.f_19796_.m_188500_() - 0.5) * 2);

                    // 生成 FireBowerEntity 召唤物
                    FireBowerEntity summonedFireBower = ModEntities.FIRE_BOWER.get().m_20615_(serverLevel);
                    if (summonedFireBower != null) {
                        ItemStack bow = new ItemStack(Items.f_42411_); // 原版弓
                        // Each bower gets a fresh bow carrying three enchantments at levels 5, 1
                        // and 2 before it spawns.
                        bow.m_41663_(Enchantments.f_44988_, 5);
                        bow.m_41663_(Enchantments.f_44990_, 1);
                        bow.m_41663_(Enchantments.f_44989_, 2);
                        summonedFireBower.m_21008_(InteractionHand.MAIN_HAND, bow);
                        summonedFireBower.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);
                        summonedFireBower.m_6710_(target); // 自动锁定目标
                        serverLevel.m_7967_(summonedFireBower);

                        // 召唤时的特效
                        serverLevel.m_8767_(ParticleTypes.f_123744_, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 20, 0.5, 0.5, 0.5, 0.1);
                    }
                }
            } else if (roll >= 0.3f && roll < 0.6f) { // 30% 概率召唤 FireMouth
                for (int i = 0; i < 2; i++) {
                    // 在大王周围随机取生成位置，范围为 2x2
                    Vec3 spawnPos = this.m_20182_().m_82520_((this.f_19796_.m_188500_() - 0.5) * 2, 0, (this.f_19796_.m_188500_() - 0.5) * 2);

                    // 生成 FireMouthEntity 召唤物
                    FireMouthEntity fireMouth = ModEntities.FIRE_MOUTH.get().m_20615_(serverLevel);
                    if (fireMouth != null) {
                        fireMouth.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);
                        fireMouth.m_6710_(target); // 自动锁定目标
                        serverLevel.m_7967_(fireMouth);

                        // 召唤时的特效
                        serverLevel.m_8767_(ParticleTypes.f_123762_, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 77, 0.5, 0.5, 0.5, 0.1);
                    }

                }
            } else if (roll >= 0.6f && roll < 0.8f) { // 20% 概率召唤 Firer
                for (int i = 0; i < 2; i++) {
                    // 在大王周围随机取生成位置，范围为 2x2
                    Vec3 spawnPos = this.m_20182_().m_82520_((this.f_19796_.m_188500_() - 0.5) * 2, 0, (this.f_19796_.m_188501_() - 0.5) * 2);

                    // 生成 FirerEntity 召唤物
                    FirerEntity firer = ModEntities.FIRER.get().m_20615_(serverLevel);
                    if (firer != null) {
                        firer.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);
                        firer.m_6710_(target); // 自动锁定目标
                        serverLevel.m_7967_(firer);

                        // 召唤时的特效
                        serverLevel.m_8767_(ParticleTypes.f_123745_, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 27, 0.5, 0.5, 0.5, 0.1);
                    }

                }
            } else { // 20% 概率回血
                // At full health this outcome does nothing, even though m_8024_ still applies the
                // summon cooldown and castingTimer.
                if (this.m_21223_() < this.m_21233_()) {
                    this.spinAnimationTimer = 40;
                    this.triggerHealAnimation();
                    serverLevel.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 12, 0.5, 0.5, 0.5, 0.1);
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 140, this.f_19796_.m_188503_(4)));// 随机等级的再生效果
                }
            }
        }
    }

// 吸血
    private void suckblood(LivingEntity target) {
        // Draws ten particle points from the king toward the target at fractions 0.0 to 0.9, so
        // none lands on the target itself. The 10 damage and the 10 healing through m_5634_ apply
        // only when m_20280_(target) is at most 25. m_8024_ casts the spell below 100, so targets
        // between 25 and 100 get only the particles.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            this.m_33727_(IllagerSpell.SUMMON_VEX);

            for (int i = 0; i < 10; i++) { // 沿连线生成粒子以体现“吸收”
                // For example, i = 5 gives 0.5, which puts that particle halfway between the two
                // positions.
                double progress = i / 10.0;
                double particleX = this.m_20185_() + (target.m_20185_() - this.m_20185_()) * progress;
                double particleY = this.m_20186_() + (target.m_20186_() - this.m_20186_()) * progress;
                double particleZ = this.m_20189_() + (target.m_20189_() - this.m_20189_()) * progress;
                serverLevel.m_8767_(ParticleTypes.f_123744_, particleX, particleY, particleZ, 3, 0.1, 0.1, 0.1, 0.01);
            }

            if (this.m_20280_(target) <= 25) {  //伤害攻击
                target.m_6469_(this.m_269291_().m_269425_(),10.00f);
                this.m_5634_(10.0f);
                serverLevel.m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 5, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }

    // 流星雨范围伤害
    private void meteorspelling(LivingEntity target) {
        // Spawns particle columns over a 5 by 5 grid centred on the target, each with five bursts
        // stepping down 0.8 from 4 above. The hit test compares the target with each column's own
        // offset, and only the centre column (x = z = 0) is under 1, so the target takes 17.5
        // exactly once per cast wherever it stands.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            this.m_33727_(IllagerSpell.SUMMON_VEX);

            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    double meteorX = target.m_20185_() + x;
                    double meteorY = target.m_20186_() + 4.0;
                    double meteorZ = target.m_20189_() + z;
                    for (int i = 0; i < 5; i++) {
                        double particleY = meteorY - (i * 0.8);
                        serverLevel.m_8767_(ParticleTypes.f_123744_, meteorX, particleY, meteorZ, 10, 0.2, 0.0, 0.2, 0.05);
                    }
                    if (Math.abs(target.m_20185_() - meteorX) < 1.0 && Math.abs(target.m_20189_() - meteorZ) < 1.0) {
                        target.m_6469_(this.m_269291_().m_269333_(this), 17.5f);
                    }
                }
            }
        }
    }

    // 第二阶段：血量不高于一半
    public boolean phasetwo() {return this.m_21223_() <= this.m_21233_() / 2f;}

    @Override
    @NotNull
    public MobType m_6336_() { //生物类型
        return MobType.f_21643_;
    }

    // 免疫与减伤
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 忽略非正伤害
        if (amount <= 0.0F){ return false;}
// 如果在冷却中，取消伤害
        if (this.invincibleTimer > 0) {
            return false;
        }
        // 获取伤害来源实体
        Entity entity = source.m_7639_();
        // The result is built in steps: subtract 6, scale large values down, and at or above half
        // health subtract 6 more. For example, 20 becomes 14, excess 3, factor 0.3, 9.8, then 3.8;
        // 30 becomes 24, excess 13, factor capped at 0.5, 12, then 6.
        float reducedAmount = 0.0f;
        // 高血量时的减伤
        if (this.m_21223_() >= this.m_21233_() * 0.5) {
            reducedAmount = Math.max(0.0f, amount - 6.0f);

            // 减免后仍不小于12.0f时，按超出部分继续减伤
            if (reducedAmount >= 12.0f) {
                // 避开极大数值
                if (reducedAmount < Math.pow(2.0, 30.0)) {
                    float excessDamage = reducedAmount - 11.0f;
                    // At most half is cut, so a stronger hit never falls to zero.
                    float reductionFactor = Math.min(excessDamage * 0.1f, 0.5f);
                    reducedAmount = Math.max(0.0f, reducedAmount * (1.0f - reductionFactor));
                }

                // 额外扣除6点伤害
                reducedAmount = Math.max(0.0f, reducedAmount - 6.0f);
            }
        } else {
            // 低血量时的减伤
            reducedAmount = Math.max(0.0f, amount - 6.0f);

            // 若减免后的伤害大于等于10.0f，则根据超出部分额外减伤，并免疫箭矢伤害
            if (reducedAmount >= 10.0f && reducedAmount < Math.pow(2.0, 30.0)) {
                // Below half health, 20 becomes 14, excess 5, factor min(1.0, 0.5) = 0.5, giving
                // 7. Arrows are rejected only when their reduced damage reaches 10, so an arrow
                // hit under 16 still lands at amount minus 6.
                float excessDamage = reducedAmount - 9.0f;
                float reductionFactor = Math.min(excessDamage * 0.2f, 0.5f);
                reducedAmount = Math.max(0.0f, reducedAmount * (1.0f - reductionFactor));

                if (entity instanceof Arrow) {
                    return false;
                }
            }
        }
        // 免疫特定伤害类型
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            // These tag checks reject the hit outright, whatever the reduced amount.
            return false;
        }
        if (source.m_269533_(DamageTypeTags.f_268549_)) {
            return false;
        }
        if (source.m_269533_(DamageTypeTags.f_268415_)) {
            return false;
        }
        // 魔法伤害大幅减免
        if (source == this.m_269291_().m_269425_()) {
            // The source is compared by reference with m_269291_().m_269425_(). When they match,
            // the tiered result is replaced by 5% of the raw amount; for example, 40 becomes 2.
            reducedAmount = amount * 0.05f;
        }
        // 免疫己方召唤物和投掷物的伤害
        if (entity instanceof FireBowerEntity) {
            // Rejection here depends on the class of the entity returned by m_7639_(), not on the
            // damage type.
            return false;
        }
        if(entity instanceof TheBottleOfFireEntity){
            return false;
        }

        // The superclass receives reducedAmount, which can be 0. The invincibility timer starts
        // only when it returns true and the amount is positive, so zero-damage hits never grant
        // immunity.
        boolean hurtResult = super.m_6469_(source, reducedAmount);
        // 如果成功造成伤害，设置冷却
        if (hurtResult && reducedAmount > 0) {
            this.invincibleTimer = INVINCIBLE_DURATION;
        }
        return hurtResult;
    }

    /**
     * Claims move and look, and runs per tick while the king has a target. The first fire mouth
     * comes 120 ticks after start, then one every 300 ticks.
     */
    public class SummonFireMouthGoal extends Goal {
        private final TheFireKingEntity theFireKing;
        private int summonCooldown;
        public SummonFireMouthGoal(TheFireKingEntity theFireKing) {
            this.theFireKing = theFireKing;
            this.summonCooldown = 0;
            // 占用移动和视线控制
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }
        @Override
        public boolean m_8036_() {
            return this.theFireKing.m_5448_() != null && this.theFireKing.m_217043_().m_188503_(100) < 33.33f;
        }
        @Override
        public void m_8056_() {
            // Each start sets the countdown to 120, so the first summon comes after the 120-call
            // delay.
            summonCooldown = 120;
        }
        @Override
        public boolean m_8045_() {
            // Once started it keeps running while there is a target, so the 120- and 300-tick
            // countdowns are not reset.
            return this.theFireKing.m_5448_() != null;
        }
        public class LookAtTargetSink extends Goal {
            private final TheFireKingEntity fireKing;

            public LookAtTargetSink(TheFireKingEntity fireKing) {
                this.fireKing = fireKing;
            }

            @Override
            public boolean m_8036_() {
                LivingEntity target = this.fireKing.m_5448_();
                return target != null;
            }
        }
        @Override
        public void m_8037_() {
            // Counts down once per call. At zero it spawns through performSummon and resets to
            // 300, then turns the look control toward the target with limits 10 and 10, slower
            // than the 50 and 65 that LookAtTargetSink uses.
            if (summonCooldown > 0) {
                summonCooldown--;
            } else {
                Level level = theFireKing.m_9236_();
                BlockPos pos = theFireKing.m_20183_();
                theFireKing.performSummon(level, pos);
                summonCooldown = 300; // 重置召唤冷却
            }
            LivingEntity target = theFireKing.m_5448_();
            if (target != null) {
                theFireKing.m_21563_().m_24960_(target, 10.0F, 10.0F);
            }
        }
        @Override
        public boolean m_183429_() {
            return true;
        }
    }

    /**
     * Places one fire mouth at the centre of the block above pos with zero yaw and pitch. Unlike
     * performRangedAttack, it sets no target.
     */
    public void performSummon(Level level, BlockPos pos) {
        FireMouthEntity fireMouth = ModEntities.FIRE_MOUTH.get().m_20615_(level);
        if (fireMouth != null) {
            fireMouth.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 0.0F, 0.0F);
            level.m_7967_(fireMouth);
        }
    }

    /**
     * After the superclass drops, this also rolls the loot table illageart:entities/thefireking
     * with this entity, the origin and the damage source, and drops every result through m_19983_.
     * m_20194_() must be non-null or requireNonNull throws.
     */
    @Override
    protected void m_7625_(DamageSource source, boolean attackedRecently) {
        // 调用父类的默认处理逻辑
        super.m_7625_(source, attackedRecently);

        // 获取生物当前位置
        BlockPos blockPos = m_20183_();
        // Because the origin is built from the block position, it is the block's corner
        // coordinates rather than the exact entity position.
        Vec3 originVec = new Vec3(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_());

        // 构造自定义 LootTable 的资源位置
        ResourceLocation lootTable = new ResourceLocation("illageart", "entities/thefireking");

        // 获取服务器世界
        ServerLevel serverLevel = (ServerLevel) m_9236_();

        // 创建 LootParams.Builder 并配置战利品上下文
        LootParams.Builder paramsBuilder = new LootParams.Builder(serverLevel)
                .m_287286_(LootContextParams.f_81455_, this) // 设置自身实体
                .m_287286_(LootContextParams.f_81460_, originVec) // 设置死亡位置
                .m_287286_(LootContextParams.f_81457_, source); // 设置伤害源

        // 构建 LootParams，并使用 ENTITY 上下文
        LootParams params = paramsBuilder.m_287235_(LootContextParamSets.f_81415_);

        // 生成战利品并掉落到世界
        List<ItemStack> drops = Objects.requireNonNull(m_20194_())
                .m_278653_()
                .m_278676_(lootTable)
                .m_287195_(params); // 加载并生成战利品

        for (ItemStack stack : drops) {
            m_19983_(stack); // 将战利品掉落到世界中
        }
    }

//是否正在播放任意施法动画
    public boolean isPerformingSpellAnimation() {
        // 检查各种动画状态
        return this.isSpelling || this.isSummoning || this.isHealing || this.isThrowing;
    }
}
