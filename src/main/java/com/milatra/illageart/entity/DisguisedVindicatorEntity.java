/*
 * Implements an illager mob that starts disguised, with both flags as set in m_8097_ and the
 * constructor, and after a 20-tick transformation fights with melee attacks and thrown potions.
 * Two flags in the entity's synched data, DATA_DISGUISED and DATA_TRANSFORMING, carry the state
 * from disguised to transforming to undisguised, and every goal, targeting hook, sound and arm
 * pose reads them. A transformation starts when the mob takes damage or when a player or iron
 * golem comes within 2 blocks. The per-tick method m_8119_ advances the transformation timer, the
 * potion cooldown and the name refresh, and it keeps the main hand empty while disguised and armed
 * afterwards. Save and load carry the flags and counters, then reapply the hand and name.
 */
package com.milatra.illageart.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;

public class DisguisedVindicatorEntity extends AbstractIllager {
    /**
     * Read and written only through isDisguised and setDisguised, and checked by every goal and
     * hook below; m_8097_ gives it a default of true.
     */
    private static final EntityDataAccessor<Boolean> DATA_DISGUISED = SynchedEntityData.m_135353_(DisguisedVindicatorEntity.class, EntityDataSerializers.f_135035_);
    /**
     * True only during the 20-tick window between startTransformation and completeTransformation;
     * while it is true, DATA_DISGUISED also stays true.
     */
    private static final EntityDataAccessor<Boolean> DATA_TRANSFORMING = SynchedEntityData.m_135353_(DisguisedVindicatorEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Serves twice in checkForHostileProximity: as the amount by which the search box is inflated,
     * and squared (4.0) as the largest allowed squared distance.
     */
    private static final double TRANSFORM_DISTANCE = 2.0;
    /**
     * Measured in ticks: m_8119_ adds one to transformTimer per tick and finishes the change when
     * it reaches this value.
     */
    private static final int TRANSFORM_DURATION = 20;
    private static final int POTION_THROW_COOLDOWN = 60;
    /**
     * Used only as a lower bound: ThrowPotionGoal throws only when the squared distance exceeds 8
     * * 8 = 64.
     */
    private static final int POTION_THROW_RANGE = 8;

    /**
     * Counts up from 0 in startTransformation; the timer and both cooldown counters below are
     * plain fields, not synched data.
     */
    private int transformTimer = 0;
    private int potionThrowCooldown = 0;
    /**
     * Reset to 20 by refreshCustomName and counted down only while disguised, so the villager name
     * is reapplied every 20 ticks; it is not saved.
     */
    private int disguiseNameTimer = 0;

    private boolean hasSpawnedDisguised = false;

    public DisguisedVindicatorEntity(EntityType<? extends DisguisedVindicatorEntity> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = 20;

        // The flags and hasSpawnedDisguised are set only when level.f_46443_ is false.
        if (!level.f_46443_) {
            setDisguised(true);
            setTransforming(false);
            hasSpawnedDisguised = true;
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractIllager.m_21552_()
                .m_22268_(Attributes.f_22276_, 50.0)
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22281_, 7.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // These defaults match what the constructor sets, so a fresh mob reads as disguised and
        // not transforming before any other call.
        this.f_19804_.m_135372_(DATA_DISGUISED, true);
        this.f_19804_.m_135372_(DATA_TRANSFORMING, false);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Reacts only to changes of the disguise flag; a change of DATA_TRANSFORMING does nothing
        // extra here.
        if (DATA_DISGUISED.equals(key)) {
            refreshCustomName();

            // Once the disguise is gone, this equips the Items.f_42383_ stack with drop chance
            // 0.085F unless the main hand already holds one, so a repeated notification does not
            // replace it.
            if (!this.isDisguised() && !this.m_21205_().m_150930_(Items.f_42383_)) {
                ItemStack ironSword = new ItemStack(Items.f_42383_);
                this.m_8061_(EquipmentSlot.MAINHAND, ironSword);
                this.m_21409_(EquipmentSlot.MAINHAND, 0.085F);
            }
        }
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));

        // Shares priority 1 with TransformGoal; the wander goal yields as soon as the transforming
        // flag is set.
        this.f_21345_.m_25352_(1, new DisguisedWanderGoal(this, 0.6));
        this.f_21345_.m_25352_(1, new TransformGoal(this));
        this.f_21345_.m_25352_(3, new ThrowPotionGoal(this));

        // Melee is restricted to an undisguised, non-transforming mob with a live target within 6
        // blocks (squared distance 36); the start and continue checks repeat the same gates, so
        // the attack stops once the target moves beyond 6 blocks.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, true) {
            @Override
            public boolean m_8036_() {
                if (isDisguised() || isTransforming()) {
                    return false;
                }

                LivingEntity target = DisguisedVindicatorEntity.this.m_5448_();
                if (target == null || !target.m_6084_()) {
                    return false;
                }

                double distanceSqr = DisguisedVindicatorEntity.this.m_20280_(target);
                if (distanceSqr > 36.0) {
                    return false;
                }

                return super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                if (isDisguised() || isTransforming()) {
                    return false;
                }

                LivingEntity target = DisguisedVindicatorEntity.this.m_5448_();
                if (target == null || !target.m_6084_()) {
                    return false;
                }

                double distanceSqr = DisguisedVindicatorEntity.this.m_20280_(target);
                if (distanceSqr > 36.0) {
                    return false;
                }

                return super.m_8045_();
            }

            // Returns a fixed 3.0 for every enemy instead of anything derived from the enemy.
            @Override
            protected double m_6639_(LivingEntity enemy) {
                return 3.0;
            }
        });

        this.f_21345_.m_25352_(5, new MoveTowardsTargetGoal(this, 0.9, 32.0F));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // Every target goal in this selector is wrapped to refuse while disguised; the disguise
        // flag stays true during transforming, so no target is chosen until completeTransformation
        // clears it.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, Raider.class) {
            @Override
            public boolean m_8036_() {
                if (isDisguised()) {
                    return false;
                }
                return super.m_8036_();
            }
        }.m_26044_());

        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                if (isDisguised()) {
                    return false;
                }
                return super.m_8036_();
            }
        });

        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<net.minecraft.world.entity.npc.AbstractVillager>(this, net.minecraft.world.entity.npc.AbstractVillager.class, true) {
            @Override
            public boolean m_8036_() {
                if (isDisguised()) {
                    return false;
                }
                return super.m_8036_();
            }
        });

        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<IronGolem>(this, IronGolem.class, true) {
            @Override
            public boolean m_8036_() {
                if (isDisguised()) {
                    return false;
                }
                return super.m_8036_();
            }
        });
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // While disguised and not transforming, iron golems and villagers are treated as allies;
        // during transforming and afterwards, the base rule applies.
        if (this.isDisguised() && !this.isTransforming()) {
            if (entity instanceof IronGolem) {
                return true;
            }
            if (entity instanceof net.minecraft.world.entity.npc.AbstractVillager) {
                return true;
            }
        }
        return super.m_7307_(entity);
    }

    @Override
    public boolean m_6935_(Player player) {
        // Returns false while disguised and not transforming; from the start of the
        // transformation, the base rule applies.
        if (this.isDisguised() && !this.isTransforming()) {
            return false;
        }
        return super.m_6935_(player);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            // Applies the initial disguise once at tick count 1 when the constructor did not, such
            // as when f_46443_ was true at construction.
            if (!this.hasSpawnedDisguised && this.f_19797_ == 1) {
                this.setDisguised(true);
                this.setTransforming(false);
                this.hasSpawnedDisguised = true;
                refreshCustomName();
            }

            if (this.isDisguised() && this.disguiseNameTimer > 0) {
                this.disguiseNameTimer--;
                if (this.disguiseNameTimer <= 0) {
                    refreshCustomName();
                }
            }

            // The timer runs for 20 ticks: start sets 0, and ticks 1 to 20 raise it to 20, which
            // calls completeTransformation; particles still spawn on that last tick, with the
            // timer already reset to 0.
            if (this.isTransforming()) {
                this.transformTimer++;

                if (this.transformTimer >= TRANSFORM_DURATION) {
                    this.completeTransformation();
                }

                spawnTransformationParticles();
            }

            // After a throw sets the cooldown to 60, sixty ticks pass before canThrowPotion allows
            // another throw.
            if (this.potionThrowCooldown > 0) {
                this.potionThrowCooldown--;
            }

            // The proximity scan runs only on ticks divisible by 5, so a player stepping close is
            // noticed within at most 5 ticks.
            if (this.isDisguised() && !this.isTransforming() && this.f_19797_ % 5 == 0) {
                checkForHostileProximity();
            }

            // The hand is cleared on every tick while disguised, transforming included, so any
            // held item is removed at once.
            if (this.isDisguised() && !this.m_21205_().m_41619_()) {
                this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            }

            // Refills only an empty main hand and, unlike completeTransformation, sets no drop
            // chance.
            if (!this.isDisguised() && !this.isTransforming() && this.m_21205_().m_41619_()) {
                ItemStack ironSword = new ItemStack(Items.f_42383_);
                this.m_8061_(EquipmentSlot.MAINHAND, ironSword);
            }
        }
    }

    private void spawnTransformationParticles() {
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            double x = this.m_20185_();
            double y = this.m_20186_() + 1.0;
            double z = this.m_20189_();

            serverLevel.m_8767_(
                    net.minecraft.core.particles.ParticleTypes.f_123762_,
                    x, y, z, 3, 0.3, 0.3, 0.3, 0.02
            );

            // Every tick adds three of the first particle type; on every third tick, by
            // transformTimer, one of the second type is added as well.
            if (transformTimer % 3 == 0) {
                serverLevel.m_8767_(
                        net.minecraft.core.particles.ParticleTypes.f_123771_,
                        x, y, z, 1, 0.2, 0.2, 0.2, 0.01
                );
            }
        }
    }

    private void checkForHostileProximity() {
        // The inflated bounding box can hold entities up to about 2 blocks beyond the box edges,
        // so the squared-distance check below narrows it to a 2-block radius around the position.
        List<LivingEntity> nearbyEntities = this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(TRANSFORM_DISTANCE));

        for (LivingEntity entity : nearbyEntities) {
            if (!entity.m_6084_()) continue;

            if (entity instanceof Player player) {
                // Players for whom m_5833_ or m_7500_ is true never trigger the change; iron
                // golems are not filtered this way.
                if (player.m_5833_() || player.m_7500_()) continue;

                if (this.m_20280_(player) <= TRANSFORM_DISTANCE * TRANSFORM_DISTANCE) {
                    // Returns at the first trigger, so one scan starts at most one transformation.
                    startTransformation();
                    return;
                }
            }

            if (entity instanceof IronGolem) {
                if (this.m_20280_(entity) <= TRANSFORM_DISTANCE * TRANSFORM_DISTANCE) {
                    startTransformation();
                    return;
                }
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The flag is read before the damage is applied, and a transformation starts only if the
        // damage actually landed (hurt true) and the mob was disguised.
        boolean wasDisguised = this.isDisguised();

        boolean hurt = super.m_6469_(source, amount);

        if (hurt && wasDisguised && !this.isTransforming()) {
            startTransformation();
        }

        return hurt;
    }

    private void startTransformation() {
        // Guarded so that repeated triggers during a transformation neither restart the timer nor
        // replay the sounds and particles.
        if (this.isDisguised() && !this.isTransforming()) {
            this.setTransforming(true);
            this.transformTimer = 0;

            this.m_5496_(SoundEvents.f_11868_, 1.0F, 0.9F);
            this.m_5496_(SoundEvents.f_12644_, 0.8F, 1.1F);

            if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        net.minecraft.core.particles.ParticleTypes.f_123813_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        2, 0.3, 0.3, 0.3, 0.05
                );
            }
        }
    }

    private void completeTransformation() {
        // The disguise flag must be cleared before m_6710_ is called below; while disguised and
        // not transforming, that override replaces any target with null.
        this.setDisguised(false);
        this.setTransforming(false);
        this.transformTimer = 0;

        ItemStack ironSword = new ItemStack(Items.f_42383_);
        this.m_8061_(EquipmentSlot.MAINHAND, ironSword);
        this.m_21409_(EquipmentSlot.MAINHAND, 0.085F);

        // Looks up the nearest player within 24 blocks and sets it as target only when m_7500_ and
        // m_5833_ are both false; otherwise the mob stays without a target until its target goals
        // pick one.
        Player nearestPlayer = this.m_9236_().m_45930_(this, 24.0);
        if (nearestPlayer != null && !nearestPlayer.m_7500_() && !nearestPlayer.m_5833_()) {
            this.m_6710_(nearestPlayer);
            this.m_6703_(nearestPlayer);
        }

        // The buffs use health as it stands at completion, so damage taken during the
        // transformation raises the effect level.
        applyCombatBuffs();

        this.m_5496_(SoundEvents.f_11862_, 1.0F, 1.0F);
        this.m_5496_(SoundEvents.f_12576_, 1.0F, 0.9F);

        refreshCustomName();
        // The villager name and its visible flag go with the disguise.
        this.m_6593_(null);
        this.m_20340_(false);
    }

    private void applyCombatBuffs() {
        // Example with the 50.0 health from createAttributes: at 12 health, the ratio is 0.24,
        // which is below 0.3 and gives f_19600_ amplifier 2, and below 0.25 and also adds f_19605_
        // for 200 ticks; at 25 health, the ratio is 0.5 and gives amplifier 1.
        float healthPercentage = this.m_21223_() / this.m_21233_();

        if (healthPercentage < 0.3F) {
            this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 400, 2, false, false, true));
        } else if (healthPercentage < 0.6F) {
            this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 400, 1, false, false, true));
        } else {
            this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 400, 0, false, false, true));
        }

        if (healthPercentage < 0.25F) {
            this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0, false, false, true));
        }

        // Counts raiders in a box inflated by 16, excluding itself, dead raiders and any raider
        // whose m_7307_ does not accept this mob; two or more give f_19596_ amplifier 1, one gives
        // amplifier 0, and none gives no effect.
        List<Raider> nearbyRaiders = this.m_9236_().m_6443_(
                Raider.class,
                this.m_20191_().m_82400_(16.0),
                raider -> raider != this && raider.m_6084_() && raider.m_7307_(this)
        );

        int allyCount = nearbyRaiders.size();
        if (allyCount >= 2) {
            this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 1, false, false, true));
        } else if (allyCount >= 1) {
            this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 0, false, false, true));
        }
    }

    public boolean canThrowPotion() {
        return !this.isDisguised() && !this.isTransforming() && this.potionThrowCooldown <= 0;
    }

    public void throwPotion(LivingEntity target) {
        // Does nothing while disguised, transforming, still on cooldown, or when the target is
        // null.
        if (!this.canThrowPotion() || target == null) return;

        double distance = this.m_20280_(target);

        ThrownPotion potion = new ThrownPotion(this.m_9236_(), this);
        ItemStack potionItem = new ItemStack(Items.f_42736_);
        PotionUtils.m_43549_(potionItem, Potions.f_43586_);
        potion.m_37446_(potionItem);

        // Aims from mid-height to mid-height and raises the vertical component by a tenth of the
        // distance; for a target 10 blocks away on level ground, the aim vector is (10, 1.0, 0).
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20227_(0.5) - this.m_20227_(0.5);
        double dz = target.m_20189_() - this.m_20189_();
        double distance3d = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // The last two arguments, 0.75F and 6.0F, are passed unchanged for each throw.
        potion.m_6686_(dx, dy + distance3d * 0.1, dz, 0.75F, 6.0F);

        this.m_9236_().m_7967_(potion);

        // The cooldown starts only after the potion has been added to the level; m_8119_ counts it
        // down.
        this.potionThrowCooldown = POTION_THROW_COOLDOWN;
        this.m_5496_(SoundEvents.f_12553_, 1.0F, 0.9F);
    }

    private void refreshCustomName() {
        // Does nothing when not disguised, so a call after the disguise ends leaves whatever name
        // completeTransformation has set.
        if (this.isDisguised()) {
            Component disguisedName = Component.m_237115_("entity.minecraft.villager")
                    .m_130940_(ChatFormatting.ITALIC);
            this.m_6593_(disguisedName);
            // This is set only while disguised. completeTransformation clears it when the disguise
            // ends.
            this.m_20340_(true);
            this.disguiseNameTimer = 20;
        }
    }

    public boolean isDisguised() {
        return this.f_19804_.m_135370_(DATA_DISGUISED);
    }

    public void setDisguised(boolean disguised) {
        boolean wasDisguised = this.isDisguised();
        this.f_19804_.m_135381_(DATA_DISGUISED, disguised);

        // The name is refreshed only on an actual change; with the refresh's own guard, that means
        // only a change to disguised.
        if (wasDisguised != disguised) {
            refreshCustomName();
        }
    }

    public boolean isTransforming() {
        return this.f_19804_.m_135370_(DATA_TRANSFORMING);
    }

    public void setTransforming(boolean transforming) {
        this.f_19804_.m_135381_(DATA_TRANSFORMING, transforming);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Disguised", this.isDisguised());
        tag.m_128379_("Transforming", this.isTransforming());
        tag.m_128379_("HasSpawnedDisguised", this.hasSpawnedDisguised);
        tag.m_128405_("TransformTimer", this.transformTimer);
        tag.m_128405_("PotionCooldown", this.potionThrowCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The flags are restored through their setters, so a change of the disguise flag refreshes
        // the name; transformTimer is restored too, so a mob saved mid-transformation finishes the
        // remaining ticks.
        this.setDisguised(tag.m_128471_("Disguised"));
        this.setTransforming(tag.m_128471_("Transforming"));
        this.hasSpawnedDisguised = tag.m_128471_("HasSpawnedDisguised");
        this.transformTimer = tag.m_128451_("TransformTimer");
        this.potionThrowCooldown = tag.m_128451_("PotionCooldown");

        // Enforces the same hand rule as the tick method right after loading, so a loaded mob
        // never shows the wrong item for a tick.
        if (this.isDisguised()) {
            this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        } else if (this.m_21205_().m_41619_()) {
            ItemStack ironSword = new ItemStack(Items.f_42383_);
            this.m_8061_(EquipmentSlot.MAINHAND, ironSword);
        }

        refreshCustomName();
    }

    public net.minecraft.world.entity.monster.AbstractIllager.IllagerArmPose m_6768_() {
        // The transforming check must come first because a transforming mob still reads as
        // disguised; the attacking pose needs both m_5912_ and an Items.f_42383_ stack in the main
        // hand.
        if (this.isTransforming()) {
            return net.minecraft.world.entity.monster.AbstractIllager.IllagerArmPose.SPELLCASTING;
        } else if (this.isDisguised()) {
            return net.minecraft.world.entity.monster.AbstractIllager.IllagerArmPose.CROSSED;
        } else if (this.m_5912_() && this.m_21205_().m_150930_(Items.f_42383_)) {
            return net.minecraft.world.entity.monster.AbstractIllager.IllagerArmPose.ATTACKING;
        } else {
            return net.minecraft.world.entity.monster.AbstractIllager.IllagerArmPose.NEUTRAL;
        }
    }

    @Override
    public void m_7895_(int wave, boolean unusedFlag) {
    }

    @Override
    public net.minecraft.sounds.SoundEvent m_7930_() {
        return SoundEvents.f_12577_;
    }

    protected net.minecraft.sounds.SoundEvent m_7515_() {
        // While disguised, this returns a different sound from the one used after the
        // transformation.
        if (this.isDisguised()) {
            return SoundEvents.f_12503_;
        }
        return SoundEvents.f_12576_;
    }

    @Override
    public void m_6710_(LivingEntity target) {
        // Every target set while disguised and not transforming is replaced with null; during
        // transforming a target is kept.
        if (this.isDisguised() && !this.isTransforming()) {
            super.m_6710_(null);
        } else {
            super.m_6710_(target);
        }
    }

    /**
     * Runs alongside the general stroll goal at priority 6, but only while disguised and not
     * transforming, at speed 0.6 and priority 1.
     */
    static class DisguisedWanderGoal extends WaterAvoidingRandomStrollGoal {
        private final DisguisedVindicatorEntity disguisedVindicator;

        public DisguisedWanderGoal(DisguisedVindicatorEntity entity, double speed) {
            super(entity, speed);
            this.disguisedVindicator = entity;
        }

        @Override
        public boolean m_8036_() {
            return this.disguisedVindicator.isDisguised() && !this.disguisedVindicator.isTransforming() && super.m_8036_();
        }
    }

    /**
     * Claims the MOVE and LOOK flags for the whole transformation and repeats the same
     * m_21573_().m_26573_() call on start and on every tick.
     */
    static class TransformGoal extends Goal {
        private final DisguisedVindicatorEntity entity;

        public TransformGoal(DisguisedVindicatorEntity entity) {
            this.entity = entity;
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return this.entity.isTransforming();
        }

        @Override
        public void m_8056_() {
            this.entity.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            this.entity.m_21573_().m_26573_();
        }
    }

    /**
     * Caches the target when starting and clears it on stop; seeTime counts consecutive ticks in
     * which m_148306_ reports the target, resetting to 0 on a miss.
     */
    static class ThrowPotionGoal extends Goal {
        private final DisguisedVindicatorEntity entity;
        private LivingEntity target;
        private int seeTime;

        public ThrowPotionGoal(DisguisedVindicatorEntity entity) {
            this.entity = entity;
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (this.entity.isDisguised() || this.entity.isTransforming()) return false;

            LivingEntity target = this.entity.m_5448_();
            if (target == null || !target.m_6084_()) return false;

            this.target = target;
            return true;
        }

        @Override
        public boolean m_8045_() {
            return this.target != null && this.target.m_6084_() &&
                    !this.entity.isDisguised() && !this.entity.isTransforming();
        }

        @Override
        public void m_8056_() {
            this.seeTime = 0;
        }

        @Override
        public void m_8041_() {
            this.target = null;
            this.seeTime = 0;
        }

        @Override
        public void m_8037_() {
            if (this.target == null) return;

            double distanceSqr = this.entity.m_20280_(this.target);
            boolean canSee = this.entity.m_21574_().m_148306_(this.target);

            if (canSee) {
                this.seeTime++;
            } else {
                this.seeTime = 0;
            }

            this.entity.m_21563_().m_24960_(this.target, 30.0F, 30.0F);

            // A throw needs the target beyond 8 blocks (squared distance over 64), at least 5
            // consecutive sighted ticks and a finished cooldown; for example, at 10 blocks (100),
            // the first throw comes on the fifth sighted tick.
            if (distanceSqr > POTION_THROW_RANGE * POTION_THROW_RANGE && this.seeTime >= 5 && this.entity.canThrowPotion()) {
                this.entity.throwPotion(this.target);
            }

            // Below 4 blocks (squared distance 16), m_26573_ is called; beyond 6 blocks (36), the
            // mob moves toward the target at speed 1.0; in between, movement is left as it is.
            if (distanceSqr < 16.0) {
                this.entity.m_21573_().m_26573_();
            } else if (distanceSqr > 36.0) {
                this.entity.m_21573_().m_5624_(this.target, 1.0);
            }
        }
    }
}
