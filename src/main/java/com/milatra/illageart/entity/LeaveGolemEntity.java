/*
 * Defines a large GeckoLib-animated monster whose melee blow lands after a delay. When m_7327_ is
 * called it stores the target, starts a 20-tick timer, raises the synced DATA_ATTACKING flag,
 * plays a sound and returns false without dealing damage. The per-tick method counts the timer
 * down and the damage counter up. Once the damage counter reaches 12, it makes one range check and
 * one hit on the stored target when the level's f_46443_ is false, then clears all swing state
 * when the timer runs out. Damage from several listed entity types is refused, BotanistEntity
 * counts as an ally, and size and eye height are fixed.
 */
package com.milatra.illageart.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveThroughVillageGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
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

public class LeaveGolemEntity extends Monster implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Synced swing flag. It is the only state the animation controller reads, and it is true from
     * swing start until the timer reaches 0.
     */
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING = SynchedEntityData.m_135353_(LeaveGolemEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Counts down from ATTACK_ANIM_DURATION. While it is above 0, new swings are refused and the
     * swing logic runs each tick.
     */
    private int attackAnimationTimer = 0;
    private static final int ATTACK_ANIM_DURATION = 20;
    /**
     * Counts up from 0 each swing and is capped at ATTACK_ANIM_DURATION. It is compared against
     * DAMAGE_AT_TICK.
     */
    private int damageTickCounter = 0;
    private static final int DAMAGE_AT_TICK = 12;
    /**
     * Set when a swing starts and cleared when it ends. Damage only ever goes to this stored
     * entity, not to the current target.
     */
    private LivingEntity pendingAttackTarget = null;
    /**
     * Keeps the damage step to one attempt per swing, whether or not the hit lands.
     */
    private boolean hasDealtDamage = false;

    public LeaveGolemEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_19804_.m_135372_(DATA_ATTACKING, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(2, new MoveTowardsTargetGoal(this, 0.9D, 32.0F));
        // The supplier always returns true, so this goal's condition never blocks it.
        this.f_21345_.m_25352_(3, new MoveThroughVillageGoal(this, 0.6D, true, 4, () -> true));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Creeper.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 75.0D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 45.0D);
    }

    /**
     * Returns false unconditionally.
     */
    public boolean m_6149_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // With the timer at 20, the damage counter reaches 12 when the timer hits 8. The swing
        // ends 20 ticks after it starts.
        if (this.attackAnimationTimer > 0) {
            this.attackAnimationTimer--;
            if (this.damageTickCounter < ATTACK_ANIM_DURATION) {
                this.damageTickCounter++;
            }
            if (!this.m_9236_().f_46443_ && !this.hasDealtDamage && this.damageTickCounter >= DAMAGE_AT_TICK && this.pendingAttackTarget != null && this.pendingAttackTarget.m_6084_() && this.m_6084_()) {
                double distance = this.m_20270_(this.pendingAttackTarget);
                // Reach is twice this mob's width plus the target's width. With width 1.4 and a
                // 0.6-wide target, 2.8 + 0.6 + 1.0 tolerance gives 4.4.
                double attackRange = this.m_20205_() * 2.0F + this.pendingAttackTarget.m_20205_();
                if (distance <= attackRange + 1.0) {
                    boolean hurt = this.pendingAttackTarget.m_6469_(
                            this.m_269291_().m_269333_(this),
                            (float)this.m_21133_(Attributes.f_22281_)
                    );
                    if (hurt) {
                        this.m_19970_(this, this.pendingAttackTarget);
                    }
                }
                // Set even on a miss or when the target is out of range, so a target that walks
                // back in is not hit later in the same swing.
                this.hasDealtDamage = true;
            }
            // Resets every piece of swing state together, so the next m_7327_ call starts from a
            // clean slate.
            if (this.attackAnimationTimer <= 0) {
                this.f_19804_.m_135381_(DATA_ATTACKING, false);
                this.pendingAttackTarget = null;
                this.hasDealtDamage = false;
                this.damageTickCounter = 0;
            }
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Returns false during a swing, so repeated calls cannot restart the timer or swap the
        // stored target.
        if (this.attackAnimationTimer > 0) return false;
        if (target instanceof LivingEntity livingTarget) {
            this.pendingAttackTarget = livingTarget;
            this.hasDealtDamage = false;
            this.damageTickCounter = 0;
            this.attackAnimationTimer = ATTACK_ANIM_DURATION;
            this.f_19804_.m_135381_(DATA_ATTACKING, true);
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12630_, this.m_5720_(), 1.0F, 1.0F);
            // Called as the swing starts, on the same call that stores the target.
            this.m_21573_().m_26573_();
            // Returns false even when a swing begins, because any damage is applied later by the
            // tick logic.
            return false;
        }
        return false;
    }

    @Override
    public void m_7822_(byte id) {
        // Event 1 starts the timer and the flag but stores no target, so that swing counts down
        // and clears without dealing damage.
        if (id == 1) {
            this.f_19804_.m_135381_(DATA_ATTACKING, true);
            this.attackAnimationTimer = ATTACK_ANIM_DURATION;
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Zero transition ticks, so the controller switches between attack and idle without
        // blending.
        controllers.add(new AnimationController<>(this, "mainController", 0, this::animController));
    }

    private PlayState animController(AnimationState<LeaveGolemEntity> state) {
        if (this.f_19804_.m_135370_(DATA_ATTACKING)) {
            // A new RawAnimation is built each time the predicate runs, unlike the shared
            // constants other mobs use.
            state.getController().setAnimation(RawAnimation.begin().thenPlay("attack"));
            return PlayState.CONTINUE;
        }
        state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    protected int m_7302_(int air) {
        // Returns the given air value unchanged.
        return air;
    }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        // 2.5 for every pose and size.
        return 2.5F;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Refuses damage whose m_7639_() is any of these six types, including other
        // LeaveGolemEntity instances. Other sources go to the inherited handler.
        if (source.m_7639_() instanceof PiranhaEntity ||
                source.m_7639_() instanceof LeaveGolemEntity ||
                source.m_7639_() instanceof GinkgoKillerEntity ||
                source.m_7639_() instanceof DoveTreeFighterEntity ||
                source.m_7639_() instanceof SeaRealmAlgaeEntity ||
                source.m_7639_() instanceof SnowRabbitEntity) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // A null entity is never an ally. A BotanistEntity always is, and other entities go to the
        // inherited check.
        if (entity == null) return false;
        if (entity instanceof BotanistEntity) return true;
        return super.m_7307_(entity);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // 1.4 wide and 3.0 tall for every pose. The width feeds the reach sum used at the damage
        // tick.
        return EntityDimensions.m_20398_(1.4F, 3.0F);
    }
}
