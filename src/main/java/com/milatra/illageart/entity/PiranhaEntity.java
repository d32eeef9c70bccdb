/*
 * A GeckoLib-animated Monster that bites its current target on a timed cycle and shares its attack
 * state with clients through the synced DATA_ATTACKING flag. When the server sees the target
 * within 3.0 and the cooldown is clear, triggerAttackAnimation raises the flag, starts a 25-tick
 * countdown and sends byte 1 through m_7605_, which m_7822_ handles by setting the same local
 * state. m_8119_ counts both timers down, calls performAttack once when the countdown reaches its
 * damage point, and lowers the flag when the countdown ends. animController reads the flag and the
 * countdown to pick the one-shot attack animation or the idle loop. Hits from its own kind and
 * from five other listed entity classes are refused, and BotanistEntity counts as an ally.
 */
package com.milatra.illageart.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PiranhaEntity extends Monster implements GeoEntity {

    /**
     * GeckoLib animation state for this instance, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // 使用 DATA_ATTACKING 同步攻击状态
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING =
            SynchedEntityData.m_135353_(PiranhaEntity.class, EntityDataSerializers.f_135035_);


    // 动画时序控制
    private int attackAnimationTimer = 0;
    private static final int ATTACK_ANIM_DURATION = 25; // 动画持续时间
    /**
     * Longer than the 25-tick animation, so the next attack can start 5 ticks after the previous
     * animation has run out.
     */
    private static final int ATTACK_COOLDOWN = 30; // 攻击动画冷却时间（1.5秒）
    /**
     * The damage check compares the countdown with ATTACK_ANIM_DURATION - DAMAGE_FRAME, so with 25
     * and 10 the bite lands when the timer reads 15, ten decrements after the animation starts.
     */
    private static final int DAMAGE_FRAME = 10; // 伤害判定帧（动画的第10帧）
    private int attackCooldownTimer = 0; // 攻击冷却计时器
    /**
     * Stops a second bite within one animation; cleared whenever a countdown starts or reaches
     * zero.
     */
    private boolean damageDealtInThisAnimation = false; // 本次动画是否已造成伤害

    public PiranhaEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // DATA_ATTACKING starts at false, so a new piranha shows the idle loop.
        this.f_19804_.m_135372_(DATA_ATTACKING, false);
    }

    @Override
    public boolean m_6149_() {
        return false;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // 仇恨目标：反击攻击者、小型节肢生物与玩家
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Bee.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Silverfish.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Endermite.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Spider.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, CaveSpider.class, true));
        // Players share the value 1 with retaliation, while all five arthropod classes use 2.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 16.0)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22277_, 3.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // 减少攻击冷却时间
        if (this.attackCooldownTimer > 0) {
            this.attackCooldownTimer--;
        }

        // 计时器控制动画服务端时序边界逻辑
        if (this.attackAnimationTimer > 0) {
            this.attackAnimationTimer--;

            // 在动画的指定帧造成伤害
            if (!this.damageDealtInThisAnimation && this.attackAnimationTimer == (ATTACK_ANIM_DURATION - DAMAGE_FRAME)) {
                performAttack();
                this.damageDealtInThisAnimation = true;
            }

            // The countdown runs without any side check, so it also winds down and clears the flag
            // where m_7822_ started it.
            if (this.attackAnimationTimer <= 0) {
                this.f_19804_.m_135381_(DATA_ATTACKING, false);
                this.damageDealtInThisAnimation = false; // 重置攻击标志
            }
        }

        // 服务端攻击判定（确保只在服务端执行）
        if (!this.m_9236_().f_46443_ && this.attackCooldownTimer <= 0) {
            LivingEntity target = this.m_5448_();
            // startAttack checks both timers again, so a running animation is never restarted by
            // this range check.
            if (target != null && this.m_20270_(target) <= 3.0D) {
                // 触发攻击动画（伤害在动画中途造成）
                startAttack();
            }
        }
    }

    /**
     * Starts a cycle only when neither timer is running, then arms the 30-tick cooldown that
     * m_8119_ counts down.
     */
    private void startAttack() {
        if (this.attackAnimationTimer <= 0 && this.attackCooldownTimer <= 0) {
            triggerAttackAnimation();
            this.attackCooldownTimer = ATTACK_COOLDOWN; // 设置攻击冷却
        }
    }



    /**
     * The target is looked up again at the damage frame because it may have changed since the
     * animation began; the fixed 8.0F is applied only if it is still set and passes m_6779_.
     */
    private void performAttack() {
        LivingEntity target = this.m_5448_();
        if (target != null && this.m_6779_(target)) {
                target.m_6469_(this.m_269291_().m_269333_(this), 8.0F);
        }
    }


        /** 公开方法，开始播放攻击动画 */
    public void triggerAttackAnimation() {
        this.f_19804_.m_135381_(DATA_ATTACKING, true);
        this.attackAnimationTimer = ATTACK_ANIM_DURATION;
        this.damageDealtInThisAnimation = false; // 重置攻击标志

        // 发送攻击事件
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte)1);
        }
    }


    @Override
    public void m_7822_(byte id) {
        // Event 1 mirrors triggerAttackAnimation without broadcasting again; any other id goes to
        // the superclass.
        if (id == 1) {
            this.f_19804_.m_135381_(DATA_ATTACKING, true);
            this.attackAnimationTimer = ATTACK_ANIM_DURATION;
            this.damageDealtInThisAnimation = false;
        } else {
            super.m_7822_(id);
        }
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // A single controller with a transition of 0 ticks, driven by animController.
        controllerRegistrar.add(
                new AnimationController<>(this, "mainController", 0, this::animController)
        );
    }

    /**
     * The attack animation plays once and idle loops; the timer check also catches a flag still
     * set after its countdown ended, clearing it so later calls fall straight to idle.
     */
    private PlayState animController(AnimationState<PiranhaEntity> state) {
            if (this.f_19804_.m_135370_(DATA_ATTACKING)) {
            if (this.attackAnimationTimer > 0) {
                state.getController().setAnimation(RawAnimation.begin().thenPlay("attack"));
                return PlayState.CONTINUE;
            } else {
                this.f_19804_.m_135381_(DATA_ATTACKING, false);
            }
        }

        state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false without calling super when the source's m_7639_ is one of these six
        // classes; a null m_7639_ fails every instanceof and passes through to super.
        if (source.m_7639_() instanceof PiranhaEntity
                || source.m_7639_() instanceof LeaveGolemEntity
                || source.m_7639_() instanceof GinkgoKillerEntity
                || source.m_7639_() instanceof DoveTreeFighterEntity
                || source.m_7639_() instanceof SeaRealmAlgaeEntity
        || source.m_7639_() instanceof SnowRabbitEntity) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // Null is never an ally; BotanistEntity is tested before the superclass, so it counts as
        // one whatever the inherited logic says.
        if (entity == null) return false;

        // 植物学家实体视为同盟
        if (entity instanceof BotanistEntity) {
            return true;
        }
        // 其余实体走原版逻辑
        return super.m_7307_(entity);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

}
