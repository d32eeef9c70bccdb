/*
 * Implements an illager archer that answers a hit by morphing into a random creature and hiding
 * inside a matching decoy entity. When it is damaged, off cooldown and unmorphed, m_6469_ calls
 * startTransformation, which sets IS_TRANSFORMING and picks targetState. On the next m_8119_ call,
 * finishTransformation applies that state and calls spawnDecoy. Each later call teleports the
 * illager onto the decoy, passes its target to the decoy and counts decoyLifeTime down, until
 * removeDecoy resets everything to NONE. Morph state and the transforming flag are synched entity
 * data read by the animation predicate; the other fields are plain and saved in the tag.
 */
package com.milatra.illageart.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MorphIllagerEntity extends AbstractIllager implements RangedAttackMob, GeoEntity {
    /**
     * Holds a MorphState id rather than the enum; getMorphState maps it back through byId, so an
     * unknown id reads as NONE.
     */
    private static final EntityDataAccessor<Integer> MORPH_STATE = SynchedEntityData.m_135353_(MorphIllagerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Set between startTransformation and finishTransformation; while set, m_6469_ rejects all
     * damage and m_6087_ returns false.
     */
    private static final EntityDataAccessor<Boolean> IS_TRANSFORMING = SynchedEntityData.m_135353_(MorphIllagerEntity.class, EntityDataSerializers.f_135035_);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Not written to the tag, so it is null after a load; m_8119_ then respawns a decoy if a morph
     * and lifetime remain.
     */
    private LivingEntity currentDecoy;
    /**
     * Decremented once per m_8119_ call and set to 100 by finishTransformation; a new morph may
     * start only when it is zero or below.
     */
    private int transformationCooldown;
    /**
     * Set to the state's duration by spawnDecoy and decremented once per call while the decoy
     * lives; at zero the decoy is removed.
     */
    private int decoyLifeTime;
    /**
     * The state chosen by startTransformation and applied by finishTransformation; it keeps that
     * value afterwards rather than returning to NONE.
     */
    private MorphState targetState = MorphState.NONE;

    /**
     * Each constant holds the id used in synched data and the tag, the decoy lifetime and effect
     * length, and the percentage of damage cut while its decoy exists; BAT, RABBIT and ZOMBIE cut
     * nothing.
     */
    public enum MorphState {
        NONE(0, 0, 0),
        BAT(1, 200, 0),
        RABBIT(2, 200, 0),
        ZOMBIE(3, 200, 0),
        IRON_GOLEM(4, 300, 88), // 12% урона
        WITHER(5, 300, 98); // 2% урона

        private final int id;
        private final int duration;
        private final int damageReduction;

        MorphState(int id, int duration, int damageReduction) {
            this.id = id;
            this.duration = duration;
            this.damageReduction = damageReduction;
        }

        public int getId() { return id; }
        public int getDuration() { return duration; }
        public int getDamageReduction() { return damageReduction; }

        /**
         * Linear search over the constants; any id not matched, such as 7, falls back to NONE.
         */
        public static MorphState byId(int id) {
            for (MorphState state : values()) {
                if (state.id == id) return state;
            }
            return NONE;
        }
    }

    public MorphIllagerEntity(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
    }

    /**
     * Starts from AbstractIllager's base attribute builder and overrides four attributes with the
     * values given.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractIllager.m_21552_()
                .m_22268_(Attributes.f_22276_, 85.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22281_, 5.0D);
    }

    /**
     * True in any of three cases: mid-transformation, m_6117_ true while a bow is held, or a
     * target that passes m_6084_; only the animation predicate uses it.
     */
    public boolean isInCombatState() {
        if (isTransforming()) {
            return true;
        }

        if (this.m_6117_() && isHoldingBow()) {
            return true;
        }

        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            return true;
        }

        return false;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new RaiderOpenDoorGoal(this));
        // Bow attack with speed modifier 0.88, attack interval 20 and attack radius 15, gated so
        // the illager never shoots while morphed.
        this.f_21345_.m_25352_(2, new RangedBowAttackGoal<MorphIllagerEntity>(this, 0.88D, 20, 15.0F) {
            @Override
            public boolean m_8036_() {
                // Starting needs no morph, the parent's own conditions and a bow in hand.
                return getMorphState() == MorphState.NONE &&
                        super.m_8036_() &&
                        isHoldingBow();
            }

            @Override
            public boolean m_8045_() {
                // Continuing needs only no morph, so finishing a transformation stops an attack in
                // progress.
                return getMorphState() == MorphState.NONE && super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(8, new RandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 15.0F));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, AbstractIllager.class).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, true));

        // A second golem-targeting goal at the same priority as villagers, overridden so it cannot
        // settle on the illager's own decoy.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<IronGolem>(this, IronGolem.class, true) {
            @Override
            public boolean m_8045_() {
                LivingEntity target = this.f_26135_.m_5448_();

                // If the current target is the illager's own decoy, the target is cleared and the
                // goal stops.
                if (target == currentDecoy) {
                    this.f_26135_.m_6710_(null);
                    return false;
                }

                return super.m_8045_();
            }

            @Override
            protected void m_26073_() {
                // This goal was built with IronGolem.class, so the check holds; when the current
                // target is a golem decoy, the search is skipped and that target is kept.
                if (this.f_26048_ == IronGolem.class) {
                    LivingEntity potentialTarget = this.f_26135_.m_5448_();
                    if (potentialTarget instanceof IronGolemDecoyEntity) {
                        return;
                    }
                }
                super.m_26073_();
            }
        });
    }

    private boolean isHoldingBow() {
        // Matches if the predicate finds a BowItem among the held items.
        return this.m_21093_(item -> item.m_41720_() instanceof BowItem);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both synched values default to unmorphed and not transforming; the getters below depend
        // on them being registered here.
        this.f_19804_.m_135372_(MORPH_STATE, MorphState.NONE.getId());
        this.f_19804_.m_135372_(IS_TRANSFORMING, false);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The morph state is restored without a decoy; the next m_8119_ call either respawns one
        // or resets to NONE, depending on DecoyLifeTime.
        this.setMorphState(MorphState.byId(tag.m_128451_("MorphState")));
        this.transformationCooldown = tag.m_128451_("TransformationCooldown");
        this.setIsTransforming(tag.m_128471_("IsTransforming"));
        this.decoyLifeTime = tag.m_128451_("DecoyLifeTime");
        this.targetState = MorphState.byId(tag.m_128451_("TargetState"));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Writes the same five keys that m_7378_ reads; the decoy entity itself is not stored.
        tag.m_128405_("MorphState", getMorphState().getId());
        tag.m_128405_("TransformationCooldown", transformationCooldown);
        tag.m_128379_("IsTransforming", isTransforming());
        tag.m_128405_("DecoyLifeTime", decoyLifeTime);
        tag.m_128405_("TargetState", targetState.getId());
    }

    @Override
    public void m_8119_() {
        // Order matters: count down the cooldown, repair a morph that has no decoy, follow or
        // expire the decoy, finish a pending transformation, then re-arm. A decoy spawned by
        // finishTransformation is first followed on the next call.
        super.m_8119_();

        // When the level's f_46443_ flag is set, none of the morph logic below runs.
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (transformationCooldown > 0) {
            transformationCooldown--;
        }

        if (getMorphState() != MorphState.NONE) {
            if (currentDecoy == null && !this.m_9236_().f_46443_) {
                // spawnDecoy resets decoyLifeTime to the full duration, so a BAT morph saved with
                // 150 left resumes with 200.
                if (decoyLifeTime > 0) {
                    spawnDecoy();
                } else {
                    setMorphState(MorphState.NONE);
                    setIsTransforming(false);
                }
            }
        }

        if (currentDecoy != null) {
            // A dead decoy or an expired lifetime triggers removeDecoy, which also resets the
            // morph state to NONE.
            if (!currentDecoy.m_6084_() || decoyLifeTime <= 0) {
                removeDecoy();
            } else {
                // The illager stays hidden inside its decoy while the morph lasts
                teleportToWithFallImmunity(currentDecoy.m_20185_(), currentDecoy.m_20186_(), currentDecoy.m_20189_());
                // Hands the illager's target to the decoy each call, so the decoy keeps attacking
                // whatever the illager was after.
                if (this.m_5448_() != null && currentDecoy instanceof Mob decoyMob) {
                    decoyMob.m_6710_(this.m_5448_());
                }
                decoyLifeTime--;
            }
        }

        // A transformation finishes on the first update call after the hit that started it.
        if (isTransforming() && targetState != MorphState.NONE) {
            finishTransformation();
        }

        // Refills the main hand with the f_42411_ item whenever no bow is detected.
        if (!isHoldingBow()) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
        }
    }

    /**
     * Zeroes f_19789_ before each move, because this runs on every update call while the decoy
     * lasts.
     */
    private void teleportToWithFallImmunity(double x, double y, double z) {
        this.f_19789_ = 0.0F;
        this.m_6021_(x, y, z);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_){
            return false;
        }

        // These three damage types are ignored outright, before any morph logic runs.
        if (source.m_276093_(DamageTypes.f_268671_) || source.m_276093_(DamageTypes.f_268468_) || source.m_276093_(DamageTypes.f_268631_)) {
            return false;
        }

        // Damage whose source entity is any decoy class is ignored, whether or not that decoy
        // belongs to this illager.
        if (source.m_7639_() instanceof RabbitDecoyEntity ||
                source.m_7639_() instanceof IronGolemDecoyEntity ||
                source.m_7639_() instanceof WitherDecoyEntity ||
                source.m_7639_() instanceof ZombieDecoyEntity ||
                source.m_7639_() instanceof BatDecoyEntity) {
            return false;
        }

        if (isTransforming()) {
            return false;
        }

        // The hit that triggers a morph still lands at full strength, because the decoy only
        // appears on the next update call.
        if (transformationCooldown <= 0 && getMorphState() == MorphState.NONE) {
            startTransformation();
        }

        if (currentDecoy != null && source.m_7639_() != this) {
            // Applies only while a decoy exists and the source entity is not the illager itself;
            // for example 10 damage during WITHER becomes 10 * (100 - 98) / 100 = 0.2.
            float reducedDamage = amount * (100 - getMorphState().getDamageReduction()) / 100.0F;
            return super.m_6469_(source, reducedDamage);
        }
        return super.m_6469_(source, amount);
    }

    private void startTransformation() {
        if (this.m_9236_().f_46443_){
            return;
        }

        this.setIsTransforming(true);
        MorphState[] states = MorphState.values();
        // Any state except NONE
        targetState = states[1 + this.f_19796_.m_188503_(states.length - 1)];
    }

    private void finishTransformation() {
        if (this.m_9236_().f_46443_){
            return;
        }

        this.setMorphState(targetState);
        this.setIsTransforming(false);
        // The 100-call cooldown runs out before any 200- or 300-call morph ends, but a new morph
        // still waits for the state to return to NONE.
        this.transformationCooldown = 100;
        spawnDecoy();
    }

    private void spawnDecoy() {
        // Any previous decoy is discarded first, so at most one decoy per illager is tracked.
        if (currentDecoy != null) {
            currentDecoy.m_146870_();
        }

        MorphState state = getMorphState();
        Entity decoy = null;

        if (state == MorphState.BAT) {
            decoy = new BatDecoyEntity(ModEntities.BAT_DECOY.get(), this.m_9236_());
        } else if (state == MorphState.RABBIT) {
            decoy = new RabbitDecoyEntity(ModEntities.RABBIT_DECOY.get(), this.m_9236_());
        } else if (state == MorphState.ZOMBIE) {
            decoy = new ZombieDecoyEntity(ModEntities.ZOMBIE_DECOY.get(), this.m_9236_());
        } else if (state == MorphState.IRON_GOLEM) {
            decoy = new IronGolemDecoyEntity(ModEntities.IRON_GOLEM_DECOY.get(), this.m_9236_());
        } else if (state == MorphState.WITHER) {
            decoy = new WitherDecoyEntity(ModEntities.WITHER_DECOY.get(), this.m_9236_());
        } else {
            // NONE spawns nothing and leaves decoyLifeTime unchanged.
            return;
        }

        decoy.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());

        // Each decoy class gets the same owner and lifetime; the lifetime matches decoyLifeTime
        // set below.
        if (decoy instanceof BatDecoyEntity batDecoy) {
            batDecoy.setOwner(this);
            batDecoy.setLifeTime(state.getDuration());
        } else if (decoy instanceof RabbitDecoyEntity rabbitDecoy) {
            rabbitDecoy.setOwner(this);
            rabbitDecoy.setLifeTime(state.getDuration());
        } else if (decoy instanceof ZombieDecoyEntity zombieDecoy) {
            zombieDecoy.setOwner(this);
            zombieDecoy.setLifeTime(state.getDuration());
        } else if (decoy instanceof IronGolemDecoyEntity golemDecoy) {
            golemDecoy.setOwner(this);
            golemDecoy.setLifeTime(state.getDuration());
        } else if (decoy instanceof WitherDecoyEntity witherDecoy) {
            witherDecoy.setOwner(this);
            witherDecoy.setLifeTime(state.getDuration());
        }

        if (decoy instanceof Mob decoyMob) {
            decoyMob.m_6710_(this.m_5448_());
        }

        this.m_9236_().m_7967_(decoy);
        currentDecoy = (LivingEntity)decoy;
        decoyLifeTime = state.getDuration();

        // The f_19609_ effect lasts as long as the decoy; removeDecoy strips it early if the decoy
        // dies.
        this.m_7292_(new MobEffectInstance(MobEffects.f_19609_,
                state.getDuration(), 0, false, false));
    }

    /**
     * Does not clear IS_TRANSFORMING; it only ends the decoy and the morph.
     */
    private void removeDecoy() {
        if (currentDecoy != null) {
            currentDecoy.m_146870_();
            currentDecoy = null;
        }
        this.setMorphState(MorphState.NONE);
        this.m_21195_(MobEffects.f_19609_);
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        if (!isHoldingBow()) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
        }

        Arrow arrow = new Arrow(this.m_9236_(), this);
        double dx = target.m_20185_() - this.m_20185_();
        // Aims at 15% of the target's m_20192_ height above its position, then adds 10% of the
        // horizontal distance as lift; a target 20 blocks away gets 2 extra.
        double dy = target.m_20186_() + target.m_20192_() * 0.15 - this.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        arrow.m_6686_(dx, dy + distance * 0.1, dz, 1.8F, 0.0F);
        // Every arrow carries the f_19610_ effect for 100 with amplifier 1.
        arrow.m_36870_(new MobEffectInstance(MobEffects.f_19610_, 100, 1));

        int powerLevel = EnchantmentHelper.getTagEnchantmentLevel(Enchantments.f_44988_, this.m_21205_());
        if (powerLevel > 0) {
            // Each enchantment level adds 0.5 on top of a base 0.5; level 2 adds 1.5 to the
            // arrow's damage value.
            arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5 + 0.5);
        }

        int punchLevel = EnchantmentHelper.getTagEnchantmentLevel(Enchantments.f_44989_, this.m_21205_());
        if (punchLevel > 0) {
            arrow.m_36735_(punchLevel);
        }

        // Any level of this enchantment sets the arrow on fire for 100.
        if (EnchantmentHelper.getTagEnchantmentLevel(Enchantments.f_44990_, this.m_21205_()) > 0) {
            arrow.m_20254_(100);
        }

        // The pitch is 1 divided by a random value scaled into 0.8 plus up to 0.4, so it varies
        // slightly around 1.
        this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.m_9236_().m_7967_(arrow);
    }

    public IllagerArmPose m_6768_() {
        // The bow pose needs both m_5912_ and a held bow; otherwise the arms are crossed.
        if (this.m_5912_() && isHoldingBow()) {
            return IllagerArmPose.BOW_AND_ARROW;
        }
        return IllagerArmPose.CROSSED;
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Refuses its own decoy and any other decoy class before deferring to the parent check.
        if (target == currentDecoy) {
            return false;
        }
        if (target instanceof BatDecoyEntity ||
                target instanceof RabbitDecoyEntity ||
                target instanceof ZombieDecoyEntity ||
                target instanceof IronGolemDecoyEntity ||
                target instanceof WitherDecoyEntity) {
            return false;
        }
        return super.m_6779_(target);
    }

    @Override
    public boolean m_6087_() {
        return !isTransforming() && super.m_6087_();
    }

    @Override
    public double getTick(Object entity) {
        // GeckoLib animation time follows the entity's f_19797_ counter.
        return this.f_19797_;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a transition length of 10, driven by animationPredicate.
        controllers.add(new AnimationController<MorphIllagerEntity>(this, "controller", 10, this::animationPredicate));
    }

    private PlayState animationPredicate(AnimationState<MorphIllagerEntity> state) {
        // Priority is spell, then attack, then walk or idle; isInCombatState is also true while
        // transforming, so spell must be checked first.
        if (isTransforming()) {
            state.getController().setAnimation(RawAnimation.begin().then("spell", Animation.LoopType.PLAY_ONCE));
            return PlayState.CONTINUE;
        }

        if (isInCombatState()) {
            state.getController().setAnimation(RawAnimation.begin().then("attack", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        if (state.isMoving()) {
            state.getController().setAnimation(RawAnimation.begin().then("walk", Animation.LoopType.LOOP));
        } else {
            state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        }

        return PlayState.CONTINUE;
    }

    private PlayState attackPredicate(AnimationState<MorphIllagerEntity> state) {
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12577_;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Returns false for any distance.
        return false;
    }

    @Override
    public void m_7895_(int wave, boolean unused) {
    }

    public MorphState getMorphState() {
        // Any id not matched by byId reads as NONE.
        return MorphState.byId(this.f_19804_.m_135370_(MORPH_STATE));
    }

    public void setMorphState(MorphState state) {
        this.f_19804_.m_135381_(MORPH_STATE, state.getId());
    }

    public boolean isTransforming() {
        return this.f_19804_.m_135370_(IS_TRANSFORMING);
    }

    public void setIsTransforming(boolean transforming) {
        this.f_19804_.m_135381_(IS_TRANSFORMING, transforming);
    }
}
