/*
 * A melee minion that flies straight at its target and hurts it once per attack animation. Each
 * call to m_8119_ counts down the cooldown and animation timer, steers velocity toward the target,
 * and starts an attack within 2.0 once both are clear. It also removes the sprite when the owner
 * given through setOwner is no longer m_6084_ or is farther than 32.0. The synched DATA_ATTACKING
 * flag drives animController, and m_7822_ answers the byte id 1 sent by startAttackAnimation.
 * m_7023_ applies the velocity and damps it by 0.9 each call.
 */
package com.milatra.illageart.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GinkgoNutSpriteEntity extends Monster implements GeoEntity {
    
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Set for the length of an attack animation; animController plays "attack" only while it is
     * true.
     */
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING = SynchedEntityData.m_135353_(GinkgoNutSpriteEntity.class, EntityDataSerializers.f_135035_);
    
    private int attackAnimationTimer = 0;
    /**
     * The hit lands when attackAnimationTimer reaches 35 - 20 = 15, which is the 20th call after
     * the start.
     */
    private static final int ATTACK_ANIM_DURATION = 35;
    private static final int ATTACK_DAMAGE_FRAME_CORRECTED = 20;
    
    /**
     * The 40-call cooldown outlasts the 35-call animation, and the start check also requires the
     * animation timer to be zero.
     */
    private int attackCooldown = 0;
    private static final int ATTACK_COOLDOWN = 40;
    
    private boolean damageDealtInAttack = false;
    /**
     * Stays null unless setOwner is called, and a null owner skips the despawn check in m_8119_.
     */
    private LivingEntity owner;

    public GinkgoNutSpriteEntity(EntityType<? extends Monster> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.f_19804_.m_135372_(DATA_ATTACKING, false);
        this.m_21557_(false);
    }
    
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, false));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    
    @Override
    public boolean m_6149_() {
        return false;
    }

    @Override
    public boolean m_7327_(Entity pEntity) {
        // Melee damage is applied only at the attack animation's damage frame.
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true; // Floats like a sprite
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 2.0D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22279_, 0.5D)
                .m_22268_(Attributes.f_22277_, 12.0D)
                .m_22268_(Attributes.f_22283_, 1.0D);
    }
    
    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }
    
    public LivingEntity getOwner() {
        return this.owner;
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        
        if (this.attackAnimationTimer > 0) {
            this.attackAnimationTimer--;
            
            // Deal damage at a specific frame of the attack animation
            if (!this.damageDealtInAttack && this.attackAnimationTimer == (ATTACK_ANIM_DURATION - ATTACK_DAMAGE_FRAME_CORRECTED)) {
                performAttackDamage();
                this.damageDealtInAttack = true;
            }
            
            // Ending clears the flag, after which animController returns STOP, and re-arms
            // damageDealtInAttack.
            if (this.attackAnimationTimer <= 0) {
                this.f_19804_.m_135381_(DATA_ATTACKING, false);
                this.damageDealtInAttack = false;
            }
        }
        
        // Fly straight towards the target
        LivingEntity target = this.m_5448_();
        // Steering and attack starts run only when the level's f_46443_ is false.
        if (target != null && !this.m_9236_().f_46443_) {
            double dx = target.m_20185_() - this.m_20185_();
            double dy = target.m_20186_() + target.m_20192_() * 0.5 - this.m_20186_();
            double dz = target.m_20189_() - this.m_20189_();
            
            // The distance is measured in three dimensions, toward the target's m_20186_ plus half
            // its m_20192_.
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            
            // Beyond 1.0 the velocity is replaced by the unit direction times 0.3, so a target 3.0
            // away along x gives (0.3, 0, 0); within 1.0 the old velocity is left to decay in
            // m_7023_.
            if (distance > 1.0) {
                // Move towards target
                double speed = 0.3;
                this.m_20334_(dx / distance * speed, dy / distance * speed, dz / distance * speed);
            }
            
            // Attack when close
            if (distance <= 2.0 && this.attackCooldown <= 0 && this.attackAnimationTimer <= 0) {
                startAttackAnimation();
                this.attackCooldown = ATTACK_COOLDOWN;
            }
        }
        
        // Despawn if owner is gone or too far
        if (this.owner != null && (!this.owner.m_6084_() || this.m_20270_(this.owner) > 32.0D)) {
            this.m_146870_();
        }
    }
    
    /**
     * A new attack starts only after the previous animation has finished. On the server it then
     * sends byte 1 through m_7605_ so m_7822_ sets the same flag and timer.
     */
    private void startAttackAnimation() {
        if (this.attackAnimationTimer <= 0) {
            this.f_19804_.m_135381_(DATA_ATTACKING, true);
            this.attackAnimationTimer = ATTACK_ANIM_DURATION;
            this.damageDealtInAttack = false;
            
            if (!this.m_9236_().f_46443_) {
                this.m_9236_().m_7605_(this, (byte) 1);
                this.m_5496_(SoundEvents.f_12317_, 0.6f, 1.5F + this.f_19796_.m_188501_() * 0.3F);
            }
        }
    }
    
    /**
     * Damage is dealt only if a target is still set and m_6779_ accepts it at the damage frame;
     * the amount is the fixed 2.0F.
     */
    private void performAttackDamage() {
        LivingEntity target = this.m_5448_();
        if (target != null && this.m_6779_(target)) {
            target.m_6469_(this.m_269291_().m_269333_(this), 2.0F);
        }
    }
    
    @Override
    public void m_7822_(byte pId) {
        if (pId == 1) {
            this.f_19804_.m_135381_(DATA_ATTACKING, true);
            this.attackAnimationTimer = ATTACK_ANIM_DURATION;
            this.damageDealtInAttack = false;
        } else {
            super.m_7822_(pId);
        }
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "mainController", 0, this::animController));
    }
    
    /**
     * Without the attack flag it returns STOP, so no animation plays between attacks.
     */
    private <E extends GinkgoNutSpriteEntity>PlayState animController(final AnimationState<E> event) {
        if (this.f_19804_.m_135370_(DATA_ATTACKING)) {
            event.getController().setAnimation(RawAnimation.begin().thenPlay("attack"));
            return PlayState.CONTINUE;
        }
        
        return PlayState.STOP;
    }
    
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // These are the same six classes that GinkgoKillerEntity refuses; damage whose m_7639_ is
        // a GinkgoNutSpriteEntity is not among them and goes to the superclass.
        if (!(source.m_7639_() instanceof PiranhaEntity ||
                source.m_7639_() instanceof LeaveGolemEntity ||
                source.m_7639_() instanceof GinkgoKillerEntity ||
                source.m_7639_() instanceof DoveTreeFighterEntity ||
                source.m_7639_() instanceof SeaRealmAlgaeEntity ||
                source.m_7639_() instanceof SnowRabbitEntity)) {
            return super.m_6469_(source, amount);
        }
        return false;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public boolean m_7307_(Entity pEntity) {
        // As in GinkgoKillerEntity, null is never an ally and BotanistEntity always is; anything
        // else is decided by the superclass.
        if (pEntity == null) return false;
        if (pEntity instanceof BotanistEntity) return true;
        return super.m_7307_(pEntity);
    }

    @Override
    public void m_7023_(Vec3 pTravelVector) {
        // Moves only when m_21515_ or m_6109_ holds. Velocity is scaled by 0.9 after each move, so
        // 0.3 falls to 0.27 and then 0.243 while m_8119_ stops renewing it within 1.0 of the
        // target.
        if (this.m_21515_() || this.m_6109_()) {
            this.m_19920_(this.m_6113_(), pTravelVector);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(0.9));
        }
    }
}
