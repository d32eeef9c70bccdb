/*
 * Defines a ranged illager that fires three projectiles in one timed burst and cycles a synced
 * texture index while it has a target. m_6504_ only raises the synced ATTACKING flag. m_8119_ then
 * counts calls, fires at fixed counts through fireProjectile, and clears the flag after 30. Naming
 * the entity "Olivine" toggles OLIVINE_MODE, which adds a lasting effect and particles. The synced
 * flags also drive the GeckoLib animation predicate and the arm pose.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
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

public class DivineApostleEntity extends AbstractIllager implements GeoEntity, RangedAttackMob {

    /**
     * Built once per instance and handed back unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Idle and walk loop, while attack plays once; animationPredicate chooses between them.
     */
    protected static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    protected static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    protected static final RawAnimation ATTACK_ANIM = RawAnimation.begin().thenPlay("attack");

    /**
     * Synced value from 0 to 3. It is 0 while there is no target and cycles through 1 to 3 while a
     * target exists; getTextureIndex exposes it.
     */
    private static final EntityDataAccessor<Integer> TEXTURE_INDEX =
            SynchedEntityData.m_135353_(DivineApostleEntity.class, EntityDataSerializers.f_135028_);
    private int textureTick = 0;
    /**
     * With an interval of 1, textureTick reaches the limit on every counted call, so the index
     * advances on every call.
     */
    private static final int TEXTURE_SWITCH_INTERVAL = 1;

    /**
     * Set by m_6504_ and cleared by m_8119_ once attackAnimationTick reaches
     * ATTACK_ANIMATION_LENGTH. The animation, the arm pose and the burst all read it.
     */
    private static final EntityDataAccessor<Boolean> ATTACKING =
            SynchedEntityData.m_135353_(DivineApostleEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Boolean> OLIVINE_MODE =
            SynchedEntityData.m_135353_(DivineApostleEntity.class, EntityDataSerializers.f_135035_);


    /**
     * Counts m_8119_ calls since ATTACKING was raised; it is reset to 0 when the burst ends.
     */
    private int attackAnimationTick = 0;
    private static final int ATTACK_ANIMATION_LENGTH = 30;

    /**
     * Shots fall at counts 5, 12 and 19 of the 30-count burst; shotsFired keeps each shot from
     * repeating.
     */
    private static final int FIRST_SHOT_TICK = 5;
    private static final int SECOND_SHOT_TICK = 12;
    private static final int THIRD_SHOT_TICK = 19;
    private int shotsFired = 0;


    /**
     * Gives the three synced values their starting state: not attacking, not Olivine, and texture
     * 0.
     */
    public DivineApostleEntity(EntityType<? extends AbstractIllager> entityType, Level level) {
        super(entityType, level);
        this.f_19804_.m_135372_(ATTACKING, false);
        this.f_19804_.m_135372_(OLIVINE_MODE, false);
        this.f_19804_.m_135372_(TEXTURE_INDEX, 0);
    }


    /**
     * Lower numbers win in a GoalSelector, so floating outranks the ranged attack.
     * RangedAttackGoal is given a speed of 1.0, an interval of 20 and a radius of 30.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new RangedAttackGoal(this, 1.0D, 20, 30.0F));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));

        // Passing AbstractIllager leaves attackers of that class out of retaliation. Players come
        // next, then villagers, with iron golems last.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this,AbstractIllager.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    /**
     * Does nothing, so wave data has no effect on this entity.
     */
    @Override
    public void m_7895_(int wave, boolean unused) {

    }

    /**
     * Starts from Monster's base builder and overrides five attributes, with the values 36, 0.28,
     * 16, 6 and 0.6.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 36.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22277_, 16.0D)
                .m_22268_(Attributes.f_22284_, 6.0D)
                .m_22268_(Attributes.f_22278_, 0.6D);
    }

    /**
     * Fires nothing here; it only arms the burst that m_8119_ plays out.
     */
    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        this.f_19804_.m_135381_(ATTACKING, true);
        this.shotsFired = 0;
    }

    /**
     * Spawns one projectile owned by this entity and aims it from this entity's m_20188_ height
     * toward the target's. Each later shot in the burst is aimed tighter and sounds lower.
     */
    private void fireProjectile(LivingEntity target) {
        Level level = this.m_9236_();

        DisasterSpringProjectile projectile = new DisasterSpringProjectile(
                ModEntities.DISASTER_SPRING.get(),
                this,
                level
        );

        // Spawns 0.3 below the m_20188_ height, at this entity's x and z.
        projectile.m_6034_(this.m_20185_(), this.m_20188_() - 0.3D, this.m_20189_());

        double distX = target.m_20185_() - this.m_20185_();
        double distY = target.m_20188_() - this.m_20188_();
        double distZ = target.m_20189_() - this.m_20189_();


        // Shot 0 gets 0.5, shot 1 gets 0.35 and shot 2 gets 0.2.
        float inaccuracy = 0.5F - (shotsFired * 0.15F);

        projectile.m_6686_(distX, distY, distZ, 1.5F, inaccuracy);

        level.m_7967_(projectile);

        // Pitch drops with each shot: 1.2, then 1.1, then 1.0.
        level.m_5594_(null, this.m_20183_(),
                SoundEvents.f_11705_, this.m_5720_(),
                1.0F, 1.2F - (shotsFired * 0.1F));

        // Raising the count lets the next guard in m_8119_ pass and tightens the next shot.
        shotsFired++;
    }

    /**
     * Re-checks the mode after every name change.
     */
    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        checkOlivineMode();
    }

    /**
     * Re-checks after loading from a tag, so a saved "Olivine" name restores the mode.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        checkOlivineMode();
    }

    /**
     * Acts only when the flag and the name disagree, so the effect is added or removed once per
     * change rather than on every call. The match ignores case, so "OLIVINE" counts.
     */
    private void checkOlivineMode() {
        Component name = this.m_7770_();
        boolean isOlivine = (name != null && name.getString().equalsIgnoreCase("Olivine"));

        if (isOlivine && !this.f_19804_.m_135370_(OLIVINE_MODE)) {
            this.f_19804_.m_135381_(OLIVINE_MODE, true);
            // 무한 지속(-1) 저항 효과 부여
            this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, -1, 2));
        } else if (!isOlivine && this.f_19804_.m_135370_(OLIVINE_MODE)) {
            this.f_19804_.m_135381_(OLIVINE_MODE, false);
            // 저항 효과 제거
            this.m_21195_(MobEffects.f_19606_);
        }
    }

    public boolean isOlivineMode() {
        return this.f_19804_.m_135370_(OLIVINE_MODE);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 5 smooths the switch between animations.
        controllers.add(new AnimationController<>(this, "controller", 5, this::animationPredicate));
    }

    /**
     * Attack outranks walking, which outranks idle. Every branch returns CONTINUE, so the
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

    /**
     * Texture cycling runs only when the level's f_46443_ flag is false, and the particles only
     * when it is true. The burst logic runs whenever ATTACKING is set.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            LivingEntity target = this.m_5448_();

            if (target == null) {
                // The index is written only when it is not already 0, so an idle entity sends no
                // repeat updates.
                if (this.f_19804_.m_135370_(TEXTURE_INDEX) != 0) {
                    this.f_19804_.m_135381_(TEXTURE_INDEX, 0);
                }
            } else {
                textureTick++;

                if (textureTick >= TEXTURE_SWITCH_INTERVAL) {
                    textureTick = 0;
                    int currentIndex = this.f_19804_.m_135370_(TEXTURE_INDEX);

                    if (currentIndex == 0) {
                        this.f_19804_.m_135381_(TEXTURE_INDEX, 1);
                    } else {
                        // The sequence runs 1 to 2, 2 to 3, then 3 back to 1; index 0 is used only
                        // when there is no target.
                        int nextIndex = (currentIndex % 3) + 1;
                        this.f_19804_.m_135381_(TEXTURE_INDEX, nextIndex);
                    }
                }
            }
        }

        // 3연속 발사 처리 로직
        if (this.f_19804_.m_135370_(ATTACKING)) {
            attackAnimationTick++;

            // If the target is null at a shot count, that shot is skipped and shotsFired stays
            // where it was. For example, a missed count 5 leaves shotsFired at 0, so count 12
            // still fires, but with an inaccuracy of 0.5.
            if (attackAnimationTick == FIRST_SHOT_TICK && shotsFired < 1) {
                LivingEntity target = this.m_5448_();
                if (target != null) fireProjectile(target);
            }
            else if (attackAnimationTick == SECOND_SHOT_TICK && shotsFired < 2) {
                LivingEntity target = this.m_5448_();
                if (target != null) fireProjectile(target);
            }
            else if (attackAnimationTick == THIRD_SHOT_TICK && shotsFired < 3) {
                LivingEntity target = this.m_5448_();
                if (target != null) fireProjectile(target);
            }

            // Ends the burst at 30 and resets both counters so the next m_6504_ starts clean.
            if (attackAnimationTick >= ATTACK_ANIMATION_LENGTH) {
                this.f_19804_.m_135381_(ATTACKING, false);
                attackAnimationTick = 0;
                shotsFired = 0;
            }
        }

        if (this.f_19804_.m_135370_(OLIVINE_MODE) && this.m_9236_().f_46443_) {
            // 천천히 위로 떠오르는 입자
            for (int i = 0; i < 2; i++) {
                double offsetX = (this.f_19796_.m_188500_() - 0.5D) * 0.5D;
                double offsetY = this.f_19796_.m_188500_() * 0.5D; // 떠오르는 높이
                double offsetZ = (this.f_19796_.m_188500_() - 0.5D) * 0.5D;

                this.m_9236_().m_7106_(
                        ParticleTypes.f_123745_,
                        this.m_20185_() + offsetX,
                        this.m_20186_() + 1.5D + offsetY,
                        this.m_20189_() + offsetZ,
                        0.0D, 0.05D, 0.0D
                );
            }
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11861_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11866_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11864_;
    }

    /**
     * The step sound plays at a volume of 0.15.
     */
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_11863_, 0.15F, 1.0F);
    }

    /**
     * Returns the synced index from 0 to 3 for whatever draws the entity.
     */
    public int getTextureIndex() {
        return this.f_19804_.m_135370_(TEXTURE_INDEX);
    }

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }

    /**
     * Arms are shown attacking only while a burst runs and crossed otherwise.
     */
    @Override
    public IllagerArmPose m_6768_() {
        if (this.f_19804_.m_135370_(ATTACKING))
            return IllagerArmPose.ATTACKING;
        return IllagerArmPose.CROSSED;
    }

    /**
     * Bonus drops come only when recentlyHit is true. The crystal chance is 0.5 plus 0.05 per
     * looting level, capped at 0.7: looting 3 gives 0.65, and looting 4 or more gives 0.7.
     */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);

        if (recentlyHit) {
            float chance = 0.5F + (looting * 0.05F);
            chance = Math.min(chance, 0.7F);

            if (this.f_19796_.m_188501_() < chance) {
                this.m_19998_(ModItems.GARBLED_CRYSTAL.get());
            }

            // The apple has a 1% roll. Only if that fails does a separate 10% roll decide
            // ILLAGERTOU, so at most one of the two drops.
            if (this.f_19796_.m_188501_() < 0.01F) {
                this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
            } else if (this.f_19796_.m_188501_() < 0.1F) {
                this.m_19998_(ModItems.ILLAGERTOU.get());
            }
        }
    }
}
