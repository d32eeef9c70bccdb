/*
 * Defines a GeckoLib-animated AbstractIllager whose melee hit, block and periodic buffs are driven
 * by counters that m_8119_ advances once per call. The attack goal only raises the synced
 * ATTACKING flag. m_8119_ then counts calls and deals the damage midway through the swing. The
 * same flags choose the animation and the arm pose. Incoming hits go through m_6469_, which may
 * cancel them with a random block, and tryProtectAlly takes half of a hit aimed at a nearby
 * illager, using isProtecting so that share cannot be blocked. A name equal to "MoFy" in any case
 * sets MOFY_MODE, which raises the absorption amplifier used in the buffs.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CharmEntity extends AbstractIllager implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    protected static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    protected static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    protected static final RawAnimation ATTACK_ANIM = RawAnimation.begin().thenPlay("attack");
    protected static final RawAnimation BLOCK_ANIM = RawAnimation.begin().thenPlay("block");

    /**
     * Synced boolean flags shared by the server-side counters, the animation predicate and
     * m_6768_; ATTACKING is raised by CharmAttackGoal and cleared by m_8119_.
     */
    private static final EntityDataAccessor<Boolean> ATTACKING = SynchedEntityData.m_135353_(CharmEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BLOCKING = SynchedEntityData.m_135353_(CharmEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> MOFY_MODE = SynchedEntityData.m_135353_(CharmEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Counters advanced by m_8119_. The two animation counters run only while their flag is set,
     * and each returns to 0 when the flag is cleared.
     */
    private int attackAnimationTick = 0;
    private int blockAnimationTick = 0;
    private int tauntCooldown = 0;
    private int buffTick = 0;

    private static final int ATTACK_ANIMATION_LENGTH = 20;
    /**
     * Damage lands on the 10th call after ATTACKING is set, and the flag clears on the 20th, so
     * each swing spans 20 calls.
     */
    private static final int ATTACK_DAMAGE_TICK = 10;
    private static final int BLOCK_ANIMATION_LENGTH = 15;
    private static final int TAUNT_INTERVAL = 160;
    private static final int TAUNT_RADIUS = 16;
    private static final float BLOCK_CHANCE = 0.4f;
    /**
     * Hits above 35 damage skip the block roll entirely, so only smaller hits can be cancelled.
     */
    private static final int BLOCK_THRESHOLD = 35;

    private static final int GUARDIAN_RADIUS = 6;
    private static final float DAMAGE_ABSORB_RATIO = 0.5f;
    private boolean isProtecting = false;

    private static final int BUFF_INTERVAL = 400;
    /**
     * Used as the duration of the effect given on difficulty id 3 or higher, so once given it does
     * not run out between buff rounds.
     */
    private static final int FIRE_RESISTANCE_DURATION = Integer.MAX_VALUE;
    private static final int NORMAL_ABSORPTION_LEVEL = 8;
    private static final int MOFY_ABSORPTION_LEVEL = 14;

    public CharmEntity(EntityType<? extends AbstractIllager> entityType, Level level) {
        super(entityType, level);
        this.m_21153_(this.m_21233_());
        // MOFY_MODE is defined here rather than in m_8097_, so it starts false until m_6593_ or
        // m_7378_ recomputes it from the name.
        this.f_19804_.m_135372_(MOFY_MODE, false);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ATTACKING, false);
        this.f_19804_.m_135372_(BLOCKING, false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 48.0D)
                .m_22268_(Attributes.f_22284_, 20.0D)
                .m_22268_(Attributes.f_22278_, 0.85D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Priority 1 puts the custom melee goal just below floating and ahead of strolling and
        // looking.
        this.f_21345_.m_25352_(1, new CharmAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));

        // HurtByTargetGoal is given AbstractIllager.class as its argument.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, AbstractIllager.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));

    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Counting happens only while the flag is set. Because the damage check is an exact
        // equality against 10, each swing triggers performAttack exactly once.
        if (this.f_19804_.m_135370_(ATTACKING)) {
            this.attackAnimationTick++;
            if (this.attackAnimationTick == ATTACK_DAMAGE_TICK) {
                this.performAttack();
            }
            if (this.attackAnimationTick >= ATTACK_ANIMATION_LENGTH) {
                this.f_19804_.m_135381_(ATTACKING, false);
                this.attackAnimationTick = 0;
            }
        }

        if (this.f_19804_.m_135370_(BLOCKING)) {
            this.blockAnimationTick++;
            // A block started at counter 0 clears after 15 calls. tryBlockDamage resets the
            // counter, so a block during a block restarts the full 15.
            if (this.blockAnimationTick >= BLOCK_ANIMATION_LENGTH) {
                this.f_19804_.m_135381_(BLOCKING, false);
                this.blockAnimationTick = 0;
            }
        }

        // The cooldown starts at 0, so the first qualifying call taunts at once. After that, 160
        // decrements pass and the taunt fires again on the 161st call. While f_46443_ is true or
        // m_6084_ is false, the cooldown stays at 0 without taunting.
        if (this.tauntCooldown > 0) {
            this.tauntCooldown--;
        } else if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            this.performTaunt();
            this.tauntCooldown = TAUNT_INTERVAL;
        }

        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            // buffTick only rises when f_46443_ is false and m_6084_ is true, so the first buffs
            // apply on the 400th such call and then every 400 after that.
            this.buffTick++;
            if (this.buffTick >= BUFF_INTERVAL) {
                this.buffTick = 0;
                this.applySelfBuffs();
            }
        }
    }

    private void performTaunt() {
        // The box is the block at m_20183_ grown by 16 on every side, so corners reach past 16 in
        // straight-line distance.
        AABB area = new AABB(this.m_20183_()).m_82400_(TAUNT_RADIUS);
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, area, entity ->
                entity != this && 
                entity.m_6084_() && 
                (entity instanceof Player || entity instanceof AbstractVillager || entity instanceof IronGolem)
        );
        for (LivingEntity target : targets) {
            // Any target whose m_21188_ is some other entity gets it replaced with this one
            // through m_6703_.
            if (target.m_21188_() != null && target.m_21188_() != this) {
                target.m_6703_(this);
            }
            if (target instanceof Mob mob) {
                // Players are excluded from m_6710_, so only Mob-based targets such as villagers
                // or golems have their m_5448_ switched to this entity.
                if (mob.m_5448_() != this && !(target instanceof Player)) {
                    mob.m_6710_(this);
                }
            }
        }

        // Particles and sound are emitted only when the level is a ServerLevel.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123792_,
                    this.m_20185_(),
                    this.m_20186_() + 1.5,
                    this.m_20189_(),
                    20, 1.0, 1.0, 1.0, 0.1);

            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11862_, 
                    this.m_5720_(), 0.8f, 0.6f);
        }
    }

    /**
     * Durations are shorter than the 400-call interval: 380 for three effects and 360 for the
     * absorption one. Each effect therefore lapses 20 or 40 calls before the next round renews it.
     */
    private void applySelfBuffs() {
        this.m_7292_(new MobEffectInstance(
                MobEffects.f_19616_,
                BUFF_INTERVAL - 20,
                4,
                false,
                false
        ));

        this.m_7292_(new MobEffectInstance(
                MobEffects.f_19605_,
                BUFF_INTERVAL - 20,
                1,
                false,
                false
        ));

        // The absorption amplifier is 14 when MOFY_MODE is set and 8 otherwise.
        int absorptionLevel = this.f_19804_.m_135370_(MOFY_MODE) 
                ? MOFY_ABSORPTION_LEVEL 
                : NORMAL_ABSORPTION_LEVEL;

        this.m_7292_(new MobEffectInstance(
                MobEffects.f_19617_,
                BUFF_INTERVAL - 40,
                absorptionLevel,
                false,
                false
        ));

        // This effect is added only while m_5448_ is present and m_6084_ is true at buff time.
        if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
            this.m_7292_(new MobEffectInstance(
                    MobEffects.f_19606_,
                    BUFF_INTERVAL - 20,
                    2,
                    false,
                    false
            ));
        }

        // Checks the m_19028_ id of the level difficulty; only ids of 3 or more add the
        // long-lasting effect.
        if (this.m_9236_().m_46791_().m_19028_() >= 3) {
            this.m_7292_(new MobEffectInstance(
                    MobEffects.f_19607_,
                    FIRE_RESISTANCE_DURATION,
                    0,
                    false,
                    false
            ));
        }
    }

    private void performAttack() {
        LivingEntity target = this.m_5448_();
        // The target is re-checked when the hit lands, 10 calls after the swing began. If it has
        // moved beyond 3.0 by m_20270_ or lost m_6084_, the swing does nothing.
        if (target != null && target.m_6084_() && this.m_20270_(target) <= 3.0D) {
            // Damage is the current f_22281_ attribute value, which createAttributes sets to 3.0
            // before any modifiers.
            float damage = (float) this.m_21133_(Attributes.f_22281_);
            target.m_6469_(this.m_269291_().m_269333_(this), damage);
            
            this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12318_, 
                    this.m_5720_(), 1.0f, 1.0f);
            
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123750_,
                        target.m_20185_(),
                        target.m_20186_() + target.m_20206_() / 2.0F,
                        target.m_20189_(),
                        5, 0.3, 0.3, 0.3, 0.05);
            }
        }
    }

    private boolean tryBlockDamage(DamageSource source, float amount) {
        // Damage of type f_268515_ can never be blocked.
        if (source.m_276093_(DamageTypes.f_268515_)) {
            return false;
        }
        if (amount > BLOCK_THRESHOLD) {
            return false;
        }
        // With m_188501_ uniform in [0, 1), a roll below 0.4 blocks. A blocked hit makes m_6469_
        // return false, so none of it is applied.
        if (this.f_19796_.m_188501_() < BLOCK_CHANCE) {
            this.f_19804_.m_135381_(BLOCKING, true);
            this.blockAnimationTick = 0;
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12346_, 
                    this.m_5720_(), 1.0f, 1.2f);
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123797_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        10, 0.5, 0.5, 0.5, 0.1);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The m_6673_ check runs before the protect and block paths, so sources rejected here are
        // never blocked or shared.
        if (this.m_6673_(source)) {
            return false;
        }
        // 替盟友承伤时不触发格挡
        if (this.isProtecting) {
            return super.m_6469_(source, amount);
        }
        if (this.tryBlockDamage(source, amount)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Returns false and leaves the ally untouched when the source's m_7639_ is this entity, when
     * m_6084_ is false, when the ally is itself or not an AbstractIllager, or when m_20270_
     * exceeds 6.
     */
    public boolean tryProtectAlly(LivingEntity ally, DamageSource source, float amount) {
        if (source.m_7639_() == this) {
            return false;
        }
        if (!this.m_6084_()) {
            return false;
        }
        if (this == ally) {
            return false;
        }
        if (!(ally instanceof AbstractIllager)) {
            return false;
        }
        if (this.m_20270_(ally) > GUARDIAN_RADIUS) {
            return false;
        }
        // Splits the hit evenly: for amount 10, this entity takes 5 and the ally takes the
        // remaining 5.
        float absorbedDamage = amount * DAMAGE_ABSORB_RATIO;
        float remainingDamage = amount - absorbedDamage;
        // The flag is set only for the duration of this one call, so later hits on this entity can
        // be blocked again.
        this.isProtecting = true;
        boolean hurtResult = this.m_6469_(source, absorbedDamage);
        this.isProtecting = false;
        // The ally is hurt with its share only when this entity's own m_6469_ reported success;
        // otherwise nothing is dealt here and false is returned.
        if (hurtResult) {
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123809_,
                        ally.m_20185_(),
                        ally.m_20186_() + 1.0,
                        ally.m_20189_(),
                        15, 0.5, 0.5, 0.5, 0.1);
            }
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12513_,
                    this.m_5720_(), 0.8f, 1.2f);
            // The ally's share goes through the ally's own m_6469_, so an ally of this same class
            // can still block it with its own roll.
            ally.m_6469_(source, remainingDamage);
            return true;
        }
        return false;
    }

    public List<AbstractIllager> getAlliesInRange() {
        // Uses the same box shape as the taunt, grown by 6. Entities in the box corners can sit
        // farther than 6 by m_20270_, and tryProtectAlly then rejects them.
        AABB area = new AABB(this.m_20183_()).m_82400_(GUARDIAN_RADIUS);
        return this.m_9236_().m_6443_(AbstractIllager.class, area, ally -> ally != this && ally.m_6084_());
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // A null name clears MOFY_MODE, so removing the name turns the mode off.
        boolean isMoFy = name != null && name.getString().equalsIgnoreCase("MoFy");
        this.f_19804_.m_135381_(MOFY_MODE, isMoFy);
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        // This class writes no MOFY_MODE key, so after loading the flag is rebuilt from the
        // restored name.
        Component name = this.m_7770_();
        boolean isMoFy = name != null && name.getString().equalsIgnoreCase("MoFy");
        this.f_19804_.m_135381_(MOFY_MODE, isMoFy);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The third argument, 5, is the GeckoLib transition length used when switching between
        // animations.
        controllers.add(new AnimationController<>(this, "controller", 5, this::animationPredicate));
    }

    private <T extends GeoAnimatable> PlayState animationPredicate(AnimationState<T> event) {
        // Priority order is attack, then block, then walk, then idle. During an attack, BLOCKING
        // being set does not change the animation.
        if (this.f_19804_.m_135370_(ATTACKING)) {
            event.getController().setAnimation(ATTACK_ANIM);
            return PlayState.CONTINUE;
        }
        if (this.f_19804_.m_135370_(BLOCKING)) {
            event.getController().setAnimation(BLOCK_ANIM);
            return PlayState.CONTINUE;
        }
        if (event.isMoving()) {
            event.getController().setAnimation(WALK_ANIM);
            return PlayState.CONTINUE;
        }
        event.getController().setAnimation(IDLE_ANIM);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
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
    protected void m_7355_(BlockPos pos, BlockState blockIn) {
        this.m_5496_(SoundEvents.f_12361_, 0.15F, 1.0F);
    }

    @Override
    public void m_7895_(int wave, boolean isCaptain) {
    }

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12577_;
    }

    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        // Mirrors the animation priority: ATTACKING gives the attack pose, BLOCKING gives NEUTRAL,
        // and every other state shows CROSSED.
        if (this.f_19804_.m_135370_(ATTACKING)) {
            return AbstractIllager.IllagerArmPose.ATTACKING;
        }
        if (this.f_19804_.m_135370_(BLOCKING)) {
            return AbstractIllager.IllagerArmPose.NEUTRAL;
        }
        return AbstractIllager.IllagerArmPose.CROSSED;
    }

    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /**
     * Replaces direct melee damage with the flag-driven swing. This goal only starts a swing, and
     * CharmEntity.m_8119_ applies the hit later.
     */
    static class CharmAttackGoal extends MeleeAttackGoal {
        private final CharmEntity charm;

        public CharmAttackGoal(CharmEntity charm, double speedModifier, boolean followingTargetEvenIfNotSeen) {
            super(charm, speedModifier, followingTargetEvenIfNotSeen);
            this.charm = charm;
        }

        @Override
        protected void m_6739_(LivingEntity target, double squaredDistance) {
            double reach = this.m_6639_(target);
            // A new swing starts only when the squared distance is within m_6639_, m_25565_ has
            // reached 0, and no swing is already running. m_25563_ runs before the flag is set, so
            // the next swing waits out the interval from m_25566_.
            if (squaredDistance <= reach && this.m_25565_() <= 0 && !this.charm.f_19804_.m_135370_(ATTACKING)) {
                this.m_25563_();
                this.charm.f_19804_.m_135381_(ATTACKING, true);
            }
        }

        @Override
        protected double m_6639_(LivingEntity target) {
            // Both widths enter the result. For an attacker and target each 0.6 wide, reach is
            // 1.2, and the result is 1.2 * 1.2 + 0.6 = 2.04, compared against squared distance.
            double reach = this.f_25540_.m_20205_() * 2.0;
            return reach * reach + target.m_20205_();
        }

        @Override
        protected int m_25566_() {
            // Returns 15 as the interval consumed by m_25563_ between swings.
            return 15;
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowDrops) {
        // 先调父方法，保持原版战利品正常掉落
        super.m_7472_(source, lootingMultiplier, allowDrops);

        // 不允许掉落就直接返回
        if (!allowDrops) {
            return;
        }

        // ---------- 秋日盛宴：受抢夺加成 ----------
        float chance = 0.01F + lootingMultiplier * 0.01F;
        // Chance is 1% plus 1% per looting level, capped at 5%. Level 3 gives 0.04, and level 5
        // would give 0.06 but is cut to 0.05.
        chance = Math.min(chance, 0.05F);
        if (this.f_19796_.m_188501_() < chance) {
            this.m_19998_(ModItems.AUTUMN_FEAST.get());
        }

        // ---------- 艺术金苹果：固定 1% 掉落 ----------
        if (this.f_19796_.m_188501_() < 0.01f) {
            this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
        }

        // ---------- 烟雾之花：固定 20% 掉落 ----------
        if (this.f_19796_.m_188501_() < 0.20f) {
            this.m_19998_(ModItems.SMOKE_FLOW.get());
        }
    }
}
