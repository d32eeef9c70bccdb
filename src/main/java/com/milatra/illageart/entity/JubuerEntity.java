/*
 * Defines an illager mob, animated with GeckoLib, whose melee hit lands partway through a timed
 * swing. JubuerAttackGoal sets the synced ATTACKING flag when a target is close enough. The
 * per-tick method counts ticks while that flag is set, deals damage, COUNTER_MAGIC and knockback
 * once at tick 17, then clears the flag at tick 23. The same flag picks the animation and the arm
 * pose. An optional judgeTag, kept in saved data, ties the mob to ThunderJudgeEntity instances
 * with a matching getAllyTag(), and to entities whose m_19880_() contains the tag.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.effect.ModEffects;
import com.milatra.illageart.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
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

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class JubuerEntity extends AbstractIllager implements GeoEntity {
    /**
     * Created once per entity and returned by getAnimatableInstanceCache, so GeckoLib keeps this
     * mob's animation state in one place.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    protected static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    protected static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    /**
     * Built with thenPlay rather than thenLoop, so each swing plays the attack clip once while
     * ATTACKING stays true.
     */
    protected static final RawAnimation ATTACK_ANIM = RawAnimation.begin().thenPlay("attack");
    /**
     * Synced flag that marks a swing in progress. Only JubuerAttackGoal sets it to true, and only
     * the per-tick method sets it back to false.
     */
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(JubuerEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Advances only while ATTACKING is true and returns to 0 when a swing ends, so every swing
     * counts from 1 again.
     */
    private int attackAnimationTick = 0;
    private static final int ATTACK_ANIMATION_LENGTH = 23;
    /**
     * Must stay below ATTACK_ANIMATION_LENGTH, or the flag is cleared and the counter reset before
     * the hit tick is reached.
     */
    private static final int DAMAGE_TICK = 17;
    /**
     * A null value means the mob belongs to no judge. Saving skips it, and both the damage and
     * ally checks fall through to inherited behaviour.
     */
    private String judgeTag = null;

    public JubuerEntity(EntityType<? extends AbstractIllager> entityType, Level level) {
        super(entityType, level);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42398_));
        this.m_21409_(EquipmentSlot.MAINHAND, 0.01F);
        // Gives ATTACKING its starting value of false, so the animation predicate and the tick
        // check read a defined value from the first tick.
        this.f_19804_.m_135372_(ATTACKING, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The custom melee goal sits just below floating. It only raises the flag, and the damage
        // comes later from the tick counter.
        this.f_21345_.m_25352_(1, new JubuerAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        // Passes AbstractIllager.class, so a hit from another illager does not make that illager a
        // retaliation target.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[]{AbstractIllager.class}));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal(this, IronGolem.class, true));
    }

    /**
     * Empty body, so any ticks or active value passed in has no effect on this mob.
     */
    @Override
    public void m_7895_(int ticks, boolean active) {
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Monster defaults. The f_22281_ value of 8.0 is the attribute that
        // performAttackDamage reads as damage.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 32.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.3D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 sets the transition ticks GeckoLib blends over when the predicate switches
        // animations.
        controllers.add(new AnimationController<>(this, "controller", 5, this::animationPredicate));
    }

    /**
     * Checks in order: attack beats walk, walk beats idle. Every branch returns CONTINUE, so the
     * controller never stops.
     */
    private <T extends GeoAnimatable> PlayState animationPredicate(AnimationState<T> state) {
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

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Traced for one swing: ticks 1 to 16 only count, tick 17 calls performAttackDamage, and
        // tick 23 clears the flag and resets the counter to 0.
        if (this.f_19804_.m_135370_(ATTACKING)) {
            this.attackAnimationTick++;
            // Compared with ==, so damage happens exactly once per swing even though the counter
            // keeps rising until 23.
            if (this.attackAnimationTick == DAMAGE_TICK) {
                this.performAttackDamage();
            }
            if (this.attackAnimationTick >= ATTACK_ANIMATION_LENGTH) {
                this.f_19804_.m_135381_(ATTACKING, false);
                this.attackAnimationTick = 0;
            }
        }
    }

    private void performAttackDamage() {
        LivingEntity target = this.m_5448_();
        // Re-checks the current target when the blow lands. A target that has died, been cleared
        // or moved beyond 4.5 by m_20270_ since the swing began takes nothing.
        if (target != null && target.m_6084_() && this.m_20270_(target) <= this.getAttackRange()) {
            float damage = (float)this.m_21133_(Attributes.f_22281_);
            boolean hurt = target.m_6469_(this.m_269291_().m_269333_(this), damage);
            // The effect, knockback and sound apply only when m_6469_ reports the hit landed. A
            // refused hit gives none of them.
            if (hurt) {
                int amplifier = this.getAmplifierByDifficulty();
                // Lasts 300 ticks, with strength taken from the level's difficulty.
                target.m_7292_(new MobEffectInstance(ModEffects.COUNTER_MAGIC.get(), 300, amplifier));
                double knockback = 1.0D;
                double dx = target.m_20185_() - this.m_20185_();
                double dz = target.m_20189_() - this.m_20189_();
                // Horizontal push away from the attacker. For dx 3 and dz 4, distance is 5, so
                // (0.6, 0.3, 0.8) is added to the target's current m_20184_() velocity.
                double distance = Math.sqrt(dx * dx + dz * dz);
                // Skips the push when both stand on the same x and z, since dividing by a zero
                // distance would yield NaN.
                if (distance > 0) {
                    dx /= distance;
                    dz /= distance;
                    target.m_20256_(target.m_20184_().m_82520_(dx * knockback, 0.3, dz * knockback));
                }
                this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11913_, this.m_5720_(), 1.0F, 1.0F);
            }
        }
    }

    /**
     * Maps EASY to 0, NORMAL to 1 and HARD to 3. Any other difficulty gets 0. An amplifier of 3
     * gives effect level IV.
     */
    private int getAmplifierByDifficulty() {
        return switch (this.m_9236_().m_46791_()) {
            case EASY -> 0;
            case NORMAL -> 1;
            case HARD -> 3;
            default -> 0;
        };
    }

    /**
     * A fixed 4.5, applied at the damage tick. It is separate from the squared reach that
     * JubuerAttackGoal checks when starting the swing.
     */
    private double getAttackRange() {
        return 4.5;
    }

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

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12577_;
    }

    @Override
    public IllagerArmPose m_6768_() {
        // Shows the attacking pose for the whole 23-tick swing and crossed arms otherwise.
        return this.f_19804_.m_135370_(ATTACKING) ?
                IllagerArmPose.ATTACKING :
                IllagerArmPose.CROSSED;
    }

    /**
     * Replaces the inherited direct hit with raising ATTACKING on the owner, so the owner's tick
     * decides when damage lands.
     */
    static class JubuerAttackGoal extends MeleeAttackGoal {
        private final JubuerEntity jubuer;

        public JubuerAttackGoal(JubuerEntity jubuer, double speedModifier, boolean followingTargetEvenIfNotSeen) {
            super(jubuer, speedModifier, followingTargetEvenIfNotSeen);
            this.jubuer = jubuer;
        }

        @Override
        protected void m_6739_(LivingEntity target, double squaredDistance) {
            // Uses m_6639_ times 2.5 as a squared distance. With both widths at 0.6: (0.6*3.5)^2 +
            // 0.6 = 5.01, times 2.5 gives 12.525, about 3.54 blocks.
            double reach = this.m_6639_(target) * 2.5;
            // Acts only when m_25565_() is at most 0. m_25563_() runs first, so the next swing
            // waits for that counter again.
            if (squaredDistance <= reach && this.m_25565_() <= 0) {
                this.m_25563_();
                this.jubuer.f_19804_.m_135381_(ATTACKING, true);
            }
        }

        @Override
        protected double m_6639_(LivingEntity target) {
            // Works out as (own width * 3.5) squared plus the target's width. The target width is
            // added unsquared.
            return this.f_25540_.m_20205_() * 3.5F * this.f_25540_.m_20205_() * 3.5F + target.m_20205_();
        }

        @Override
        protected int m_25566_() {
            return 10;
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowDrops) {
        super.m_7472_(source, lootingMultiplier, allowDrops);
        // Custom drops run only after the inherited drops, and only when allowDrops is true.
        if (!allowDrops) return;
        // Each item has its own m_188501_() draw, 1% and then 5% and 5%, so several items can drop
        // from one death.
        if (this.f_19796_.m_188501_() < 0.01F) {
            this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
        }
        if (this.f_19796_.m_188501_() < 0.05F) {
            this.m_19998_(ModItems.HEAVY_RING.get());
        }
        if (this.f_19796_.m_188501_() < 0.05F) {
            this.m_19998_(ModItems.SUMMER_SPECIAL.get());
        }
        // A result of 0 from m_188503_(3) drops no fragments.
        int fragmentAmount = this.f_19796_.m_188503_(3);
        if (fragmentAmount > 0) {
            this.m_19983_(new ItemStack(ModItems.IRON_RING_FRAGMENT.get(), fragmentAmount));
        }
    }

    public void setJudgeTag(String tag) {
        // Passing null removes the allegiance, and the next save then writes no JudgeTag.
        this.judgeTag = tag;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Nothing is written for a null tag, so loading such data leaves judgeTag at its current
        // value.
        if (this.judgeTag != null) {
            tag.m_128359_("JudgeTag", this.judgeTag);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reads only when the key exists, so saved data without JudgeTag keeps the field null on a
        // new entity.
        if (tag.m_128441_("JudgeTag")) {
            this.judgeTag = tag.m_128461_("JudgeTag");
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 同阵营音爆判官不伤害
        if (source.m_7639_() instanceof ThunderJudgeEntity judge) {
            // An untagged Jubuer has no match, so it takes damage from every judge.
            if (this.judgeTag != null && judge.getAllyTag().equals(this.judgeTag)) {
                return false;
            }
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        if (this.judgeTag != null) {
            if (entity instanceof ThunderJudgeEntity judge) {
                // With a tag set, a judge is an ally only when the tags are equal. A mismatch
                // returns false at once and never reaches the inherited check.
                return judge.getAllyTag().equals(this.judgeTag);
            }
            // A non-judge entity counts as an ally when m_19880_() holds the same string.
            // Otherwise the inherited check decides.
            if (entity.m_19880_().contains(this.judgeTag)) {
                return true;
            }
        }
        return super.m_7307_(entity);
    }
}
