/*
 * Implements a hostile illager mob animated through GeckoLib, whose melee attack is split between
 * an AI goal and the tick loop. GuardAttackGoal only sets the synched ATTACKING flag. m_8119_ then
 * counts attackAnimationTick, applies damage through performAttackDamage at tick 10 and clears the
 * flag at tick 20. animationPredicate and m_6768_ read the same flag, so the animation and arm
 * pose follow each swing. A judge tag, set through setJudgeTag and kept in NBT under "JudgeTag",
 * lets m_6469_ ignore damage from a ThunderJudgeEntity with a matching getAllyTag and lets m_7307_
 * treat that judge, or any entity carrying the tag, as allied.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.Config;
import com.milatra.illageart.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 守卫。
 * 一种GeckoLib灾厄村民生物，会攻击玩家、村民和铁傀儡。
 * 拥有斧头攻击动画和脚步声。
 */
public class GuardEntity extends AbstractIllager implements GeoEntity {

    // --- 动画相关 ---

    // GeckoLib 动画实例缓存
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // 空闲时的循环动画
    protected static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");

    // 行走循环动画
    protected static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");

    // 攻击动画(一次性)
    protected static final RawAnimation ATTACK_ANIM = RawAnimation.begin().thenPlay("attack");

    // --- 数据同步 ---

    // 攻击状态启用/停用标志
    private static final EntityDataAccessor<Boolean> ATTACKING =
            SynchedEntityData.m_135353_(GuardEntity.class, EntityDataSerializers.f_135035_);

    // --- 攻击相关 ---

    // 攻击动画计数器
    private int attackAnimationTick = 0;

    // 攻击动画总时长（ticks）
    private static final int ATTACK_ANIMATION_LENGTH = 20;

    // 攻击动画中造成伤害的tick（在动画最中间时刻）
    private static final int DAMAGE_TICK = 10;

    // 所属法官的标签，用于识别友方
    private String judgeTag = null;

    /**
     * 构造函数
     * @param entityType 实体类型
     * @param level 维度
     */
    public GuardEntity(EntityType<? extends AbstractIllager> entityType, Level level) {
        super(entityType, level);

        // 初始主手持金斧头
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42396_));
        // 主手物品掉落率 1%
        this.m_21409_(EquipmentSlot.MAINHAND, 0.01F);
    }

    // --- 实体数据同步 ---

    /**
     * 定义同步数据。
     */
    @Override
    protected void m_8097_() {
        // ATTACKING starts false so a new or loaded guard begins in the idle or walk animation.
        super.m_8097_();
        // 攻击状态标志
        this.f_19804_.m_135372_(ATTACKING, false);
    }

    // --- 行为 ---

    /**
     * 注册 AI 目标（攻击、移动、追踪）。
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Lower priority numbers win, so floating beats attacking, and attacking beats strolling
        // and looking around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // --- 自定义攻击Goal ---
        this.f_21345_.m_25352_(1, new GuardAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));

        // 目标选择器：排除友方
        this.f_21346_.m_25352_(1, (new HurtByTargetGoal(this, AbstractIllager.class)));
        // The boolean is the must-see flag: players and iron golems must be visible to be
        // targeted, villagers need not be.
        this.f_21346_.m_25352_(2, (new NearestAttackableTargetGoal<>(this, Player.class, true)));
        this.f_21346_.m_25352_(3, (new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false)));
        // Villagers and iron golems share priority 3, so neither is preferred over the other.
        this.f_21346_.m_25352_(3, (new NearestAttackableTargetGoal<>(this, IronGolem.class, true)));
    }

    /**
     * 袭击加成（空实现）。
     * @param wave 袭击波次
     * @param unusedFlag 未使用
     */
    @Override
    public void m_7895_(int wave, boolean unusedFlag) {}

    /**
     * 获取庆祝时的声音。
     */
    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12577_;
    }

    /**
     * 创建实体属性（最大生命值、移动速度、攻击伤害等）。
     * @return 属性构造对象
     */
    public static AttributeSupplier.Builder createAttributes() {
        // f_22281_, set to 16 here, is the base value performAttackDamage reads before adding any
        // configured extra.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 36.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22281_, 16.0D)
                .m_22268_(Attributes.f_22277_, 16.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.5D);
    }

    // --- 动画处理 ---

    /**
     * 注册动画控制器。
     * @param controllers GeckoLib 动画注册器
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is the transition length in ticks when the predicate switches to another
        // animation.
        controllers.add(new AnimationController<>(this, "controller", 5, this::animationPredicate)
        );
    }

    /**
     * 处理动画状态切换。
     * @param state 当前的动画状态点
     * @param <T> GeoAnimatable 类型
     * @return PlayState
     */
    private <T extends GeoAnimatable> PlayState animationPredicate(
            AnimationState<T> state
    ) {
        // The checks run in priority order: attack first, then walk, then idle.
        // Boolean.TRUE.equals also treats a null value as false.
        if (Boolean.TRUE.equals(this.f_19804_.m_135370_(ATTACKING))) {
            state.getController().setAnimation(ATTACK_ANIM);
            return PlayState.CONTINUE;
        }

        if (state.isMoving()) {
            state.getController().setAnimation(WALK_ANIM);
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(IDLE_ANIM);
        return PlayState.CONTINUE;
    }

    // --- AI与Tick处理 ---

    /**
     * 每 tick 的逻辑处理。
     * 管理攻击动画计数，在动画进行到第10 tick时造成伤害。
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        // 处理攻击动画逻辑
        if (Boolean.TRUE.equals(this.f_19804_.m_135370_(ATTACKING))) {
            // Timeline of one swing: the goal sets the flag, the counter reaches 10 and deals
            // damage, and at 20 both the flag and the counter reset. The goal's 25-tick interval
            // is longer than these 20 ticks.
            attackAnimationTick++;

            // 在第10 tick时造成伤害
            if (attackAnimationTick == DAMAGE_TICK) {
                // The exact equality makes damage happen once per swing, even though the flag
                // stays true for 20 ticks.
                performAttackDamage();
            }

            // 动画结束，重置
            if (attackAnimationTick >= ATTACK_ANIMATION_LENGTH) {
                this.f_19804_.m_135381_(ATTACKING, false);
                attackAnimationTick = 0;
            }
        }
    }

    /**
     * 执行攻击伤害计算。
     * 在攻击动画进行到第10 tick时调用。
     */
    private void performAttackDamage() {
        LivingEntity target = this.m_5448_();
        // The 3-block range is checked again at impact time, so a target that moved away during
        // the first 10 ticks of the swing takes nothing.
        if (target != null && target.m_6084_() && this.m_20270_(target) <= 3.0D) {
            // 获取基础攻击伤害
            float baseDamage = (float) this.m_21133_(Attributes.f_22281_);

            // 检查主手是否持有金斧头
            ItemStack mainHand = this.m_21205_();
            float totalDamage = baseDamage;
            // The bonus depends on the held item, not on the attribute; with a configured extra of
            // 4, the base 16 becomes 20.
            if (mainHand.m_41720_() == Items.f_42396_) {
                // 从配置文件读取额外伤害
                float extraDamage = Config.GUARD_EXTRA_DAMAGE.get().floatValue();
                totalDamage = baseDamage + extraDamage;
            }

            // 对目标造成伤害
            boolean success = target.m_6469_(this.m_269291_().m_269333_(this), totalDamage);

            // Knockback, sound and particle happen only when the hurt call reports that damage was
            // taken.
            if (success) {
                // 计算水平击退效果
                double knockbackStrength = 0.5D;
                double targetMotionX = target.m_20185_() - this.m_20185_();
                double targetMotionZ = target.m_20189_() - this.m_20189_();
                // Example: an offset of (3, 4) gives distance 5 and direction (0.6, 0.8). At
                // strength 0.5 the push is (0.3, 0.2, 0.4), added to the target's current motion.
                double distance = Math.sqrt(targetMotionX * targetMotionX + targetMotionZ * targetMotionZ);

                // A target at exactly the same x and z gives distance 0; the push is skipped
                // rather than dividing by zero.
                if (distance > 0) {
                    targetMotionX /= distance;
                    targetMotionZ /= distance;

                    // 应用击退
                    target.m_20256_(target.m_20184_().m_82520_(
                            targetMotionX * knockbackStrength,
                            0.2D,
                            targetMotionZ * knockbackStrength
                    ));
                }

                // 播放攻击音效
                this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12313_, this.m_5720_(), 1.0F, 1.0F);

                // 添加粒子效果
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    // Spawns one particle at the target's mid-height with zero spread and zero
                    // speed.
                    serverLevel.m_8767_(
                            ParticleTypes.f_123766_,
                            target.m_20185_(),
                            target.m_20186_() + target.m_20206_() / 2.0F,
                            target.m_20189_(),
                            1,
                            0.0D, 0.0D, 0.0D,
                            0.0D
                    );
                }
            }
        }
    }

    /**
     * 获取动画实例缓存。
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // --- 声音 ---

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12048_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12051_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12050_;
    }

    /**
     * 行走时播放脚步声。
     */
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // The same quiet step sound plays whatever block is walked on.
        this.m_5496_(SoundEvents.f_12361_, 0.15F, 1.0F);
    }

    /**
     * 获取当前的攻击臂姿态。
     */
    @Override
    public IllagerArmPose m_6768_() {
        // The arm pose follows the same synched flag as the animation, so it shows the attack pose
        // only during the 20-tick swing.
        if (Boolean.TRUE.equals(this.f_19804_.m_135370_(ATTACKING))) {
            return IllagerArmPose.ATTACKING;
        } else {
            return IllagerArmPose.CROSSED;
        }
    }

    // --- 内部类：攻击AI ---

    /**
     * 守卫的自定义攻击AI。
     * 只设置攻击状态以触发动画，伤害在动画中途结算。
     */
    static class GuardAttackGoal extends MeleeAttackGoal {
        /**
         * Kept as a GuardEntity reference so the goal can set the guard's private ATTACKING entry.
         */
        private final GuardEntity guard;

        public GuardAttackGoal(GuardEntity guard, double speedModifier, boolean followingTargetEvenIfNotSeen) {
            super(guard, speedModifier, followingTargetEvenIfNotSeen);
            this.guard = guard;
        }

        @Override
        protected void m_6739_(LivingEntity target, double squaredDistance) {
            double reach = this.m_6639_(target);
            // Both sides of this comparison are squared distances. The attack starts only when in
            // reach and the goal's m_25565_ counter has run out.
            if (squaredDistance <= reach && this.m_25565_() <= 0) {
                // No damage is dealt here; setting the flag hands the rest of the swing to the
                // guard's tick loop.
                this.m_25563_();
                // 设置攻击状态为true，触发动画
                guard.f_19804_.m_135381_(ATTACKING, true);
            }
        }

        @Override
        protected double m_6639_(LivingEntity target) {
            // （自身宽度×2.5）的平方加目标宽度
            return this.f_25540_.m_20205_() * 2.5F * this.f_25540_.m_20205_() * 2.5F + target.m_20205_();
        }

        @Override
        protected int m_25566_() {
            // 攻击间隔25 tick
            return 25;
        }
    }

    // --- 奖励 ---

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // The superclass handles the normal drops; the extra item below is added on top and the
        // looting level is not used for it.
        super.m_7472_(source, looting, recentlyHit);

        // Without recentlyHit the extra item roll is skipped entirely.
        if (!recentlyHit) {
            return;
        }

        // 1%概率掉落
        if (this.f_19796_.m_188501_() < 0.01f) {
            this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
        }
    }

    /**
     * 设置所属法官的tag，用于识别友方。
     */
    public void setJudgeTag(String judgeTag) {
        // A null judgeTag means the guard has no judge allies and falls back to the default
        // alliance rules.
        this.judgeTag = judgeTag;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // A null tag is not written, and m_7378_ leaves judgeTag null when the key is absent, so a
        // guard without a tag keeps none across saves.
        if (this.judgeTag != null) {
            tag.m_128359_("JudgeTag", this.judgeTag);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("JudgeTag")) {
            this.judgeTag = tag.m_128461_("JudgeTag");
        }
    }

    /**
     * 重写hurt方法，避免受到所属法官的伤害。
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 检查攻击来源
        Entity attacker = source.m_7639_();
        // Only a judge whose ally tag equals this guard's tag is blocked, by returning false
        // before any damage is applied; every other source goes through the normal hurt logic.
        if (attacker instanceof ThunderJudgeEntity judge) {
            // 检查法官的tag是否与自己的judge_tag匹配
            if (this.judgeTag != null && judge.getAllyTag().equals(this.judgeTag)) {
                // 同标签的法官，不造成伤害
                return false;
            }
        }
        return super.m_6469_(source, amount);
    }

    /**
     * 重写isAlliedTo方法，让守卫把同标签的法官视为盟友。
     */
    @Override
    public boolean m_7307_(Entity entity) {
        // 如果对方有相同的tag，视为盟友
        if (this.judgeTag != null) {
            // A judge with a different tag returns false here without consulting super, so it is
            // never treated as an ally by this method.
            if (entity instanceof ThunderJudgeEntity judge) {
                return judge.getAllyTag().equals(this.judgeTag);
            }
            // 检查其他实体是否有相同的tag
            if (entity.m_19880_().contains(this.judgeTag)) {
                return true;
            }
        }
        // Reached when judgeTag is null or the entity neither is a judge nor carries the tag.
        return super.m_7307_(entity);
    }

}
