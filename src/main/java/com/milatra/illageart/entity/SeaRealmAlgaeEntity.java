/*
 * Defines a hostile water creature that only hunts and fights while the m_20069_ check holds, and
 * that takes 2 damage on every update call while that check fails and it is alive. An attack is
 * spread over time: startAttackAnimation sets a 20-step animation counter and a 40-step cooldown,
 * and the update method counts both down. Damage is dealt only on the server, when the animation
 * counter reaches 10. The ATTACKING synced flag and status byte 4 keep clients playing the
 * GeckoLib "attack" animation. The melee goal and m_7327_ both go through startAttackAnimation
 * instead of hurting directly, so applyAttackDamage is where hits land.
 */
package com.milatra.illageart.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeMod;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SeaRealmAlgaeEntity extends Monster implements GeoEntity {
    /**
     * GeckoLib per-instance animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // 动画定义
    private static final RawAnimation SWIM_ANIMATION = RawAnimation.begin().thenLoop("swim");
    /**
     * Played once rather than looped, so each attack restarts it through triggerAnim or the
     * predicate.
     */
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");

    // 攻击动画时长（tick）
    private static final int ATTACK_ANIMATION_DURATION = 20;
    /**
     * Counts down from ATTACK_ANIMATION_DURATION; any value above zero means an attack is in
     * progress, and the value 10 marks the step on which damage lands.
     */
    private int attackAnimationTick = 0;

    // 攻击冷却（每2秒可攻击一次）
    private static final int ATTACK_COOLDOWN_TICKS = 40;
    /**
     * Blocks a new startAttackAnimation until it reaches zero; it counts down alongside the
     * 20-step animation counter, so the next attack can begin 20 steps after the previous
     * animation ends.
     */
    private int attackCooldown = 0;

    // 攻击状态同步
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(SeaRealmAlgaeEntity.class, EntityDataSerializers.f_135035_);

    // 攻击伤害帧
    private static final int ATTACK_DAMAGE_FRAME = 10;

    public SeaRealmAlgaeEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Registers the synced attack flag with false as its starting value; every later read and
        // write of ATTACKING depends on this entry existing.
        this.f_19804_.m_135372_(ATTACKING, false);
    }

    /**
     * Base monster attributes with this creature's values; the 6.0 and 0.5 entries are the values
     * applyAttackDamage reads back for damage and knockback.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22284_, 2.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(ForgeMod.SWIM_SPEED.get(), 1.5D)
                .m_22268_(Attributes.f_22282_, 0.5D);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        // Melee goal at priority 1 that starts and keeps running only while the m_20069_ check
        // holds, so pursuit stops as soon as that check fails.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, true) {
            @Override
            public boolean m_8036_() {
                return super.m_8036_() && SeaRealmAlgaeEntity.this.m_20069_();
            }

            @Override
            public boolean m_8045_() {
                return super.m_8045_() && SeaRealmAlgaeEntity.this.m_20069_();
            }

            // Replaces the goal's direct hit with the timed animation: once the target is within
            // the goal's reach and the goal's timer has run out, the attack is started and the
            // timer is reset. startAttackAnimation may still refuse while the entity's own
            // cooldown runs, but m_25563_ resets the goal timer either way; the damage itself
            // comes ten steps later from the update method.
            protected void m_6739_(LivingEntity target, double distanceSq) {
                double reach = this.m_6639_(target);
                if (distanceSq <= reach && this.m_25565_() <= 0) {
                    SeaRealmAlgaeEntity.this.startAttackAnimation();
                    this.m_25563_();
                }
            }
        });

        // 在水中游动
        this.f_21345_.m_25352_(2, new RandomSwimmingGoal(this, 1.0D, 40) {
            @Override
            public boolean m_8036_() {
                return SeaRealmAlgaeEntity.this.m_20069_() && super.m_8036_();
            }
        });

        // Player target search, also limited to the m_20069_ check, so no new player is picked
        // while that check fails.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                return SeaRealmAlgaeEntity.this.m_20069_() && super.m_8036_();
            }
        });
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Example: starting from 20, the tenth call leaves the counter at 10 and applies damage on
        // the server, and the twentieth call reaches 0 and clears ATTACKING.
        if (this.attackAnimationTick > 0) {
            this.attackAnimationTick--;
            // Damage runs only on the server and only on the exact step where the counter equals
            // ATTACK_DAMAGE_FRAME. A started attack therefore hurts at most once, because
            // startAttackAnimation cannot restart the counter while it is above zero.
            if (!this.m_9236_().f_46443_ && this.attackAnimationTick == ATTACK_DAMAGE_FRAME) {
                applyAttackDamage();
            }
            if (this.attackAnimationTick <= 0) {
                this.f_19804_.m_135381_(ATTACKING, false);
            }
        }

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }

        // 离开水时持续受到伤害
        if (!this.m_20069_() && this.m_6084_()) {
            // Applies 2 damage from the m_269483_ source on every call while the m_20069_ check
            // fails and the entity is alive; this continues until the check holds again or the
            // entity dies.
            this.m_6469_(this.m_269291_().m_269483_(), 2.0f);
        }

        // Reasserts the synced flag on every server call while an attack is running, so clients
        // keep seeing it until the counter reaches zero.
        if (!this.m_9236_().f_46443_ && this.attackAnimationTick > 0) {
            this.f_19804_.m_135381_(ATTACKING, true);
        }
    }

    /**
     * Does nothing while an attack is running or the cooldown is above zero. Otherwise it sets
     * both counters, raises ATTACKING and plays the attack sound. When f_46443_ is set it triggers
     * the animation directly; when it is not, it broadcasts status byte 4, which m_7822_ handles.
     */
    public void startAttackAnimation() {
        if (this.attackAnimationTick <= 0 && this.attackCooldown <= 0) {
            this.attackAnimationTick = ATTACK_ANIMATION_DURATION;
            this.attackCooldown = ATTACK_COOLDOWN_TICKS;
            this.f_19804_.m_135381_(ATTACKING, true);
            if (this.m_9236_().f_46443_) {
                this.triggerAnim("controller", "attack");
            }
            if (!this.m_9236_().f_46443_) {
                this.m_9236_().m_7605_(this, (byte)4);
            }
            this.m_5496_(SoundEvents.f_11820_, 1.0F, 1.0F);
        }
    }

    /**
     * Deals the delayed hit to the current target only if the target is alive, passes the m_6779_
     * check and is still close enough at that moment; a target that moves away during the first
     * ten steps of the animation is not hit.
     */
    private void applyAttackDamage() {
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_() && this.m_6779_(target)) {
            // Reach is twice this entity's width plus the target's width, compared against squared
            // distance; with both widths at 0.6 the reach is 1.8, so the hit lands within a
            // squared distance of 3.24.
            double reach = this.m_20205_() * 2.0F + target.m_20205_();
            double distanceSq = this.m_20280_(target);

            if (distanceSq <= reach * reach) {
                boolean hurt = target.m_6469_(this.m_269291_().m_269333_(this), (float) this.m_21133_(Attributes.f_22281_));

                if (hurt) {
                    double knockback = this.m_21133_(Attributes.f_22282_);
                    if (knockback > 0) {
                        double dx = target.m_20185_() - this.m_20185_();
                        double dz = target.m_20189_() - this.m_20189_();
                        // Knockback pushes the target horizontally away from this entity with 0.2
                        // upward, and the 0.001 floor avoids dividing by zero when both stand at
                        // the same x and z. Example: dx 3 and dz 4 give a distance of 5, and a
                        // strength of 0.5 gives a push of 0.3 and 0.4.
                        double horizontalDistance = Math.max(Math.sqrt(dx * dx + dz * dz), 0.001);
                        target.m_5997_(dx / horizontalDistance * knockback, 0.2, dz / horizontalDistance * knockback);
                    }
                    // The sound and m_19970_ run only when the hurt call reports success, so an
                    // ignored hit gives no feedback.
                    this.m_5496_(SoundEvents.f_11820_, 1.0F, 1.0F);
                    this.m_19970_(this, target);
                }
            }
        }
    }

    @Override
    public void m_7822_(byte id) {
        // Handles the byte sent by startAttackAnimation by restarting the animation counter
        // unconditionally, so the predicate and isAttacking see the attack at once; the cooldown
        // is left untouched, and every other id goes to the parent.
        if (id == 4) {
            this.attackAnimationTick = ATTACK_ANIMATION_DURATION;
            this.f_19804_.m_135381_(ATTACKING, true);
            if (this.m_9236_().f_46443_) {
                this.triggerAnim("controller", "attack");
            }
        } else {
            super.m_7822_(id);
        }
    }

    /**
     * Reports a successful melee hit whenever the cooldown is zero, but it only starts the
     * animation; the real damage still comes from applyAttackDamage ten steps later.
     */
    @Override
    public boolean m_7327_(Entity entity) {
        if (this.attackCooldown > 0) return false;

        if (this.attackAnimationTick <= 0) {
            this.startAttackAnimation();
        }

        return true;
    }

    protected void m_7355_(BlockPos pos, BlockState state) {
        // 无行走声音
    }

    /**
     * No ambient sound while the m_20069_ check fails.
     */
    protected SoundEvent m_7515_() {
        return this.m_20069_() ? SoundEvents.f_11816_ : null;
    }

    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11820_;
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_11818_;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21644_;
    }

    public boolean m_6063_() {
        return false;
    }

    public boolean m_6040_() {
        return true;
    }

    public boolean m_6149_() {
        return false;
    }

    public boolean m_6914_(LevelReader level) {
        // 生成位置不得被其他实体阻挡
        return level.m_45784_(this);
    }

    /**
     * The name "controller" must match the name used in the triggerAnim calls; the 5 is GeckoLib's
     * transition time in ticks between animations.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 5, this::predicate));
    }

    /**
     * Picks one animation per call. Attack comes first whenever the synced flag or the local
     * counter shows one running; the counter covers the gap between byte 4 arriving and the flag
     * update. Next is swim, when the m_20069_ check holds and either the motion's m_165925_ value
     * exceeds 1.0E-6 or m_6069_ holds; otherwise idle. Every branch returns CONTINUE.
     */
    private PlayState predicate(AnimationState<SeaRealmAlgaeEntity> event) {
        if (this.f_19804_.m_135370_(ATTACKING) || this.attackAnimationTick > 0) {
            event.getController().setAnimation(ATTACK_ANIMATION);
            return PlayState.CONTINUE;
        }

        // 在水中游动
        if (this.m_20069_() && (this.m_20184_().m_165925_() > 1.0E-6 || this.m_6069_())) {
            event.getController().setAnimation(SWIM_ANIMATION);
            return PlayState.CONTINUE;
        }

        // 空闲（在水中或不在水中都播放idle）
        event.getController().setAnimation(IDLE_ANIMATION);
        return PlayState.CONTINUE;
    }

    /**
     * Ignores damage whose m_7639_ entity belongs to one of these classes, including other
     * instances of this class; all other damage goes to the parent.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 不受同类、PiranhaEntity、LeaveGolemEntity、GinkgoKillerEntity、DoveTreeFighterEntity和SnowRabbitEntity的伤害
        if (source.m_7639_() instanceof com.milatra.illageart.entity.PiranhaEntity ||
            source.m_7639_() instanceof com.milatra.illageart.entity.LeaveGolemEntity ||
            source.m_7639_() instanceof com.milatra.illageart.entity.GinkgoKillerEntity ||
            source.m_7639_() instanceof DoveTreeFighterEntity ||
            source.m_7639_() instanceof SeaRealmAlgaeEntity ||
            source.m_7639_() instanceof com.milatra.illageart.entity.SnowRabbitEntity) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Treats BotanistEntity instances as allied in addition to whatever the parent treats as
     * allied; null is never allied.
     */
    @Override
    public boolean m_7307_(Entity target) {
        if (target == null) return false;
        if (target instanceof BotanistEntity) return true;
        return super.m_7307_(target);
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * True while the local counter runs or the synced flag is set, so it also holds on a side that
     * has received only the flag.
     */
    public boolean isAttacking() {
        return this.attackAnimationTick > 0 || this.f_19804_.m_135370_(ATTACKING);
    }
}
