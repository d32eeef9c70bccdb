/*
 * An illager mob, animated through GeckoLib, that attacks from range with SoulBlazeProjectile
 * shots and enters a faster fox mode while its custom name is "Fox". RangedAttackGoal calls
 * m_6504_, which raises the synced ATTACKING flag and restarts a 20-step attack cycle. m_8119_
 * advances that cycle, fires at step 10 in normal mode and ends the cycle at step 20. In fox mode
 * m_6504_ fires at once, and checkFoxMode has swapped in a goal with a shorter interval. ATTACKING
 * also selects the animation and the arm pose, and m_7472_ adds random drops.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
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

public class FeastLordEntity extends AbstractIllager implements GeoEntity, RangedAttackMob {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    protected static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    protected static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    protected static final RawAnimation ATTACK_ANIM = RawAnimation.begin().thenPlay("attack");
    /**
     * Raised by m_6504_ and cleared by m_8119_ after ATTACK_ANIMATION_LENGTH steps; because it is
     * synced, the animation predicate and m_6768_ can read it on the client.
     */
    private static final EntityDataAccessor<Boolean> ATTACKING =
            SynchedEntityData.m_135353_(FeastLordEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Changed only by checkFoxMode; it decides whether m_6504_ or m_8119_ fires the shot.
     */
    private static final EntityDataAccessor<Boolean> FOX_MODE =
            SynchedEntityData.m_135353_(FeastLordEntity.class, EntityDataSerializers.f_135035_);

    private int attackAnimationTick = 0;

    private static final int ATTACK_ANIMATION_LENGTH = 20;
    private static final int DAMAGE_TICK = 10;

    /**
     * Intervals given to RangedAttackGoal; fox mode attacks four times as often, 20 versus 80.
     */
    private static final int NORMAL_ATTACK_INTERVAL = 80;
    private static final int FOX_MODE_ATTACK_INTERVAL = 20;

    /**
     * Keeps each cycle to one shot; m_6504_ sets it in fox mode so that m_8119_ does not fire
     * again at DAMAGE_TICK.
     */
    private boolean hasFiredThisAttack = false;

    public FeastLordEntity(EntityType<? extends AbstractIllager> entityType, Level level) {
        super(entityType, level);

        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42779_));
        this.m_21409_(EquipmentSlot.MAINHAND, 0.5f);

        // Both flags start false here, and m_6504_, m_8119_, checkFoxMode and the animation
        // predicate all read them.
        this.f_19804_.m_135372_(ATTACKING, false);

        this.f_19804_.m_135372_(FOX_MODE, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // checkFoxMode replaces only the first RangedAttackGoal it finds here and re-adds it at
        // priority 1 with the other interval; 15.0F is the attack radius.
        this.f_21345_.m_25352_(1, new RangedAttackGoal(this, 1.0D, NORMAL_ATTACK_INTERVAL, 15.0F));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, AbstractIllager.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    @Override
    public void m_7895_(int index, boolean value) {
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 32.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22278_, 0.7D);
    }

    /**
     * Starts an attack cycle by raising ATTACKING and resetting the counter and the guard, so a
     * call during a running cycle restarts it from step 0. The shot leaves from here only in fox
     * mode.
     */
    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        this.f_19804_.m_135381_(ATTACKING, true);
        this.attackAnimationTick = 0;
        this.hasFiredThisAttack = false;

        if (this.f_19804_.m_135370_(FOX_MODE)) {
            fireProjectile(target);
            this.hasFiredThisAttack = true;
        }
    }

    /**
     * Launches one projectile owned by this entity and plays a sound; the target supplies only
     * coordinates, so the caller must check that it is alive.
     */
    private void fireProjectile(LivingEntity target) {
        Level level = this.m_9236_();
        SoulBlazeProjectile projectile = new SoulBlazeProjectile(ModEntities.SOUL_BLAZE_PROJECTILE.get(), this, level);

        projectile.m_6034_(
                this.m_20185_(),
                this.m_20188_() - 0.1D,
                this.m_20189_()
        );

        // The aim vector is target minus shooter, using the same accessors for both, with no added
        // arc; a target 6 blocks east and 2 higher gives (6, 2, 0).
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20188_() - this.m_20188_();
        double dz = target.m_20189_() - this.m_20189_();

        projectile.m_6686_(dx, dy, dz, 1.8F, 0.5F);

        level.m_7967_(projectile);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11705_, this.m_5720_(), 1.0F, 1.0F);
    }

    /**
     * Any rename re-runs the fox check, so setting or clearing the name can switch fox mode in
     * either direction.
     */
    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        checkFoxMode();
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Loading from saved data reapplies fox mode. The synced flag starts false, so the
        // regeneration effect and the fast goal are added again.
        checkFoxMode();
    }

    /**
     * Acts only when the name disagrees with FOX_MODE, so repeated calls do nothing and the effect
     * is not added again. Turning fox mode on adds an effect with duration -1 and amplifier 3 and
     * swaps in the FOX_MODE_ATTACK_INTERVAL goal. Turning it off removes that effect and restores
     * NORMAL_ATTACK_INTERVAL. If f_21345_ holds no RangedAttackGoal, the flag and the effect still
     * change but no goal is swapped.
     */
    private void checkFoxMode() {
        Component name = this.m_7770_();
        // Case is ignored: "FOX" and "fox" both match, but "Fox " with a trailing space does not.
        boolean isFox = name != null && name.getString().equalsIgnoreCase("Fox");

        if (isFox && !this.f_19804_.m_135370_(FOX_MODE)) {
            this.f_19804_.m_135381_(FOX_MODE, true);
            this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, -1, 3));
            this.f_21345_.m_148105_().stream()
                    .filter(goal -> goal.m_26015_() instanceof RangedAttackGoal)
                    .findFirst()
                    .ifPresent(goal -> {
                        this.f_21345_.m_25363_(goal.m_26015_());
                        this.f_21345_.m_25352_(1, new RangedAttackGoal(this, 1.0D, FOX_MODE_ATTACK_INTERVAL, 15.0F));
                    });
        } else if (!isFox && this.f_19804_.m_135370_(FOX_MODE)) {
            this.f_19804_.m_135381_(FOX_MODE, false);
            this.m_21195_(MobEffects.f_19605_);
            this.f_21345_.m_148105_().stream()
                    .filter(goal -> goal.m_26015_() instanceof RangedAttackGoal)
                    .findFirst()
                    .ifPresent(goal -> {
                        this.f_21345_.m_25363_(goal.m_26015_());
                        this.f_21345_.m_25352_(1, new RangedAttackGoal(this, 1.0D, NORMAL_ATTACK_INTERVAL, 15.0F));
                    });
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 5, this::animationPredicate));
    }

    /**
     * ATTACKING outranks movement. The attack animation plays during a cycle; otherwise the walk
     * animation plays when moving and the idle animation plays when not. Each branch returns
     * CONTINUE.
     */
    private <T extends GeoAnimatable> PlayState animationPredicate(AnimationState<T> state) {
        if (Boolean.TRUE.equals(f_19804_.m_135370_(ATTACKING))) {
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

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Advances the attack cycle once per call. In normal mode the tenth step fires at m_5448_ only
     * if the target exists and passes m_6084_. The equality test means a missed step is not
     * retried. The twentieth step clears ATTACKING, the counter and the guard.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.f_19804_.m_135370_(ATTACKING)) {
            attackAnimationTick++;

            if (!this.f_19804_.m_135370_(FOX_MODE)) {
                if (!hasFiredThisAttack && attackAnimationTick == DAMAGE_TICK) {
                    LivingEntity target = this.m_5448_();
                    if (target != null && target.m_6084_()) {
                        fireProjectile(target);
                        hasFiredThisAttack = true;
                    }
                }
            }

            if (attackAnimationTick >= ATTACK_ANIMATION_LENGTH) {
                this.f_19804_.m_135381_(ATTACKING, false);
                attackAnimationTick = 0;
                hasFiredThisAttack = false;
            }
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11861_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11866_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11864_;
    }

    @Override
    protected void m_7355_(BlockPos pPos, BlockState pBlock) {
        this.m_5496_(SoundEvents.f_11863_, 0.15F, 1.0F);
    }

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }

    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        if (this.f_19804_.m_135370_(ATTACKING)) {
            return AbstractIllager.IllagerArmPose.ATTACKING;
        } else {
            return AbstractIllager.IllagerArmPose.CROSSED;
        }
    }

    /**
     * Extra drops are rolled only when drops are allowed, and each m_188501_ call is a new draw.
     * ILLAGERTOU is tried only after the apple's 0.01 roll fails, so with uniform draws its chance
     * is 0.99 × 0.2 = 0.198. The crown (0.05) and HOT_POTATO (0.0099) roll independently and can
     * drop alongside either of the first two.
     */
    @Override
    protected void m_7472_(DamageSource damageSource, int lootingMultiplier, boolean allowDrops) {
        super.m_7472_(damageSource, lootingMultiplier, allowDrops);
        if (!allowDrops) {
            return;
        }
        if (this.f_19796_.m_188501_() < 0.01f) {
            this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
        }else if (this.f_19796_.m_188501_() < 0.2f) {
            this.m_19998_(ModItems.ILLAGERTOU.get());
        }
        if (this.f_19796_.m_188501_() < 0.05f) {
            this.m_19998_(ModItems.SOUL_BLAZE_CROWN.get());
        }
        if (this.f_19796_.m_188501_() < 0.0099f) {
            this.m_19998_(ModItems.HOT_POTATO.get());
        }
    }
}
