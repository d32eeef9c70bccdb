/*
 * A three-level raider built on the vindicator. Its level lives in synced entity data and is
 * rolled once at spawn; setLevel then applies that level's name, gear and attribute base values,
 * and a separate step adds effects. The two hand items are mirrored in fields that the hand and
 * slot getters return, and the arm-pose flag, updated every tick, blanks both hands. Level, pose
 * and non-empty hand items are written to the save tag, and loading restores them in an order that
 * keeps the saved values. Death, passive regeneration and loot drops all branch on the level.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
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
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class PioneerEntity extends Vindicator {

    /**
     * Kept in synced data so both sides read the same level; getTextureLocation, the loot table
     * and every level branch read it through getLevel.
     */
    private static final EntityDataAccessor<Integer> DATA_LEVEL = SynchedEntityData.m_135353_(PioneerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced flag that makes the hand and slot getters return empty stacks while it is true.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_ARM_POSE = SynchedEntityData.m_135353_(PioneerEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Cumulative thresholds against a roll of 0 to 99: below 55 gives level 1, 55 to 94 gives
     * level 2, and the remaining 5 values give level 3.
     */
    private static final int LEVEL_1_PROBABILITY = 55;
    private static final int LEVEL_2_PROBABILITY = 40;
    private static final int LEVEL_3_PROBABILITY = 5; 

    /**
     * Field copies of the hands. The getters below return these rather than the parent's stacks,
     * and both setters keep them in step.
     */
    private ItemStack mainHandItem = ItemStack.f_41583_;
    private ItemStack offHandItem = ItemStack.f_41583_;

    public PioneerEntity(EntityType<? extends Vindicator> entityType, Level level) {
        super(entityType, level);
        // The field gets 5 plus a random draw bounded by 3, giving 5, 6 or 7 when the draw is 0 to
        // 2.
        this.f_21364_ = 5 + this.f_19796_.m_188503_(3); 
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every pioneer starts at level 1 with arms uncrossed until the spawn roll or a loaded tag
        // changes it.
        this.f_19804_.m_135372_(DATA_LEVEL, 1); 
        this.f_19804_.m_135372_(DATA_IS_ARM_POSE, false);
    }

    public int getLevel() {
        return this.f_19804_.m_135370_(DATA_LEVEL);
    }

    public void setLevel(int level) {
        // The value is clamped to 1..3 before it is stored, so setLevel(7) stores 3 and
        // setLevel(0) stores 1. The level update runs on every call, so calling this again
        // re-equips the pioneer and heals it to full.
        this.f_19804_.m_135381_(DATA_LEVEL, Math.max(1, Math.min(3, level)));
        updateLevelBasedAttributes();
    }

    public boolean isArmPose() {
        return this.f_19804_.m_135370_(DATA_IS_ARM_POSE);
    }

    private void setArmPose(boolean armPose) {
        this.f_19804_.m_135381_(DATA_IS_ARM_POSE, armPose);
    }

    /**
     * Each call resets max health and then heals to full; on load the saved health is put back
     * afterwards. Equipment from a higher level is not removed when the level drops.
     */
    private void updateLevelBasedAttributes() {
        int level = getLevel();
        switch (level) {
            case 1:
                this.m_6593_(Component.m_237115_("entity.illageart.pioneer1"));
                this.m_20340_(true); 
                ItemStack woodenAxe = new ItemStack(Items.f_42423_); 
                this.mainHandItem = woodenAxe;
                // Goes through the overridden hand setter, so both mainHandItem and the parent's
                // slot end up holding a copy of the axe.
                this.m_21008_(InteractionHand.MAIN_HAND, woodenAxe);
                // Each lookup throws if the attribute is not registered for this type. The set
                // registered in m_34104_ covers all five used here.
                Objects.requireNonNull(this.m_21051_(Attributes.f_22276_)).m_22100_(24.0D); 
                Objects.requireNonNull(this.m_21051_(Attributes.f_22279_)).m_22100_(0.3D);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22281_)).m_22100_(7.0D);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22284_)).m_22100_(0.0D);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22285_)).m_22100_(0.0D);
                this.m_21153_(this.m_21233_());
                break;
            case 2:
                this.m_6593_(Component.m_237115_("entity.illageart.pioneer2"));
                this.m_20340_(true); 
                ItemStack ironAxe = new ItemStack(Items.f_42386_);
                this.mainHandItem = ironAxe;
                this.m_21008_(InteractionHand.MAIN_HAND, ironAxe);
                ItemStack ironHelmet = new ItemStack(Items.f_42468_);
                ItemStack ironChestplate = new ItemStack(Items.f_42469_);
                ItemStack ironLeggings = new ItemStack(Items.f_42470_);
                ItemStack ironBoots = new ItemStack(Items.f_42471_);
                // Only level 2 fills the armour slots. A later switch to level 3 leaves this iron
                // armour in place, and level 1 leaves it too.
                this.m_8061_(EquipmentSlot.HEAD, ironHelmet);
                this.m_8061_(EquipmentSlot.CHEST, ironChestplate);
                this.m_8061_(EquipmentSlot.LEGS, ironLeggings);
                this.m_8061_(EquipmentSlot.FEET, ironBoots);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22276_)).m_22100_(40.0D);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22279_)).m_22100_(0.32D);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22281_)).m_22100_(10.0D);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22284_)).m_22100_(15.0D);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22285_)).m_22100_(0.0D);
                this.m_21153_(this.m_21233_());
                break;
            case 3: 
                this.m_6593_(Component.m_237115_("entity.illageart.pioneer3"));
                this.m_20340_(true); 
                ItemStack diamondAxe = new ItemStack(Items.f_42391_);
                // The enchantments are added before the axe is handed over, because the setter
                // stores a copy and later changes to this stack would not reach it.
                diamondAxe.m_41663_(Enchantments.f_44977_, 3);
                diamondAxe.m_41663_(Enchantments.f_44981_, 1);
                this.mainHandItem = diamondAxe;
                this.m_21008_(InteractionHand.MAIN_HAND, diamondAxe);
                ItemStack totem = new ItemStack(Items.f_42747_);
                this.offHandItem = totem;
                // This off-hand totem is what m_6667_ checks for in order to skip death once.
                this.m_21008_(InteractionHand.OFF_HAND, totem);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22276_)).m_22100_(60.0D); 
                Objects.requireNonNull(this.m_21051_(Attributes.f_22279_)).m_22100_(0.34D);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22281_)).m_22100_(14.0D);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22284_)).m_22100_(20.0D);
                Objects.requireNonNull(this.m_21051_(Attributes.f_22285_)).m_22100_(8.0D);
                this.m_21153_(this.m_21233_());
                break;
        }
    }

    @OnlyIn(Dist.CLIENT)
    public ResourceLocation getTextureLocation() {
        int level = getLevel();
        switch (level) {
            case 1:
                return new ResourceLocation("illageart", "textures/entity/pioneer_level1.png");
            case 2:
                return new ResourceLocation("illageart", "textures/entity/pioneer_level2.png");
            case 3:
                return new ResourceLocation("illageart", "textures/entity/pioneer_level3.png");
            default:
                // Values outside 1..3 fall back to the level 1 texture.
                return new ResourceLocation("illageart", "textures/entity/pioneer_level1.png");
        }
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // While the arms are crossed, both hands report empty whatever the fields hold.
        if (isArmPose()) {
            return ItemStack.f_41583_;
        }
        if (hand == InteractionHand.MAIN_HAND) {
            return mainHandItem;
        } else if (hand == InteractionHand.OFF_HAND) {
            return offHandItem;
        }
        return super.m_21120_(hand);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        // Armour slots are never blanked by the pose. Only the two hand slots are.
        if (isArmPose() && (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND)) {
            return ItemStack.f_41583_;
        }
        if (slot == EquipmentSlot.MAINHAND) {
            return mainHandItem;
        } else if (slot == EquipmentSlot.OFFHAND) {
            return offHandItem;
        }
        return super.m_6844_(slot);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            // A copy is stored so that later edits to the caller's stack do not change the field.
            // The parent still receives the original stack.
            this.mainHandItem = stack.m_41777_();
        } else if (hand == InteractionHand.OFF_HAND) {
            this.offHandItem = stack.m_41777_();
        }
        super.m_21008_(hand, stack);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            this.mainHandItem = stack.m_41777_();
        } else if (slot == EquipmentSlot.OFFHAND) {
            this.offHandItem = stack.m_41777_();
        }
        super.m_8061_(slot, stack);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Runs only where the level's f_46443_ flag is false, so the synced pose is driven from
        // one side.
        if (!this.m_9236_().f_46443_) {
            // Arms are crossed while there is no live target and no swing in progress
            LivingEntity target = this.m_5448_();
            boolean shouldBeInArmPose = target == null || !target.m_6084_();

            // A swing in progress, or a positive f_20921_ count, overrides the target check. For
            // example, with a dead target but f_20921_ at 3, the arms stay uncrossed.
            if (this.f_20911_ || this.f_20921_ > 0) {
                shouldBeInArmPose = false;
            }

            // The flag is written only when it changes, not on every tick.
            if (this.isArmPose() != shouldBeInArmPose) {
                this.setArmPose(shouldBeInArmPose);
            }
        }
    }

    @Override
    public void m_6674_(InteractionHand hand) {
        super.m_6674_(hand);
        if (!this.m_9236_().f_46443_) {
            // The pose is cleared as soon as the swing starts, so the axe shows during the swing
            // instead of one tick later.
            this.setArmPose(false);
        }
    }

    @Override
    public ResourceLocation m_7582_() {
        int level = getLevel();
        switch (level) {
            case 1:
                return new ResourceLocation("illageart", "entities/pioneer_level1");
            case 2:
                return new ResourceLocation("illageart", "entities/pioneer_level2");
            case 3:
                return new ResourceLocation("illageart", "entities/pioneer_level3");
            default:
                // Any level outside 1..3 uses the parent's loot table.
                return super.m_7582_();
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // The raid is read before the base removal runs and is told afterwards. A pioneer in no
        // raid sends nothing.
        Raid raid = this.m_37885_();
        super.m_142687_(reason);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        spawnData = super.m_6518_(level, difficulty, reason, spawnData, tag);

        int levelToSet;
        // For example, a roll of 60 is not below 55 but is below 95, giving level 2. A roll of 97
        // gives level 3.
        int randomValue = this.f_19796_.m_188503_(100);
        if (randomValue < LEVEL_1_PROBABILITY) { 
            levelToSet = 1;
        } else if (randomValue < LEVEL_1_PROBABILITY + LEVEL_2_PROBABILITY) { 
            levelToSet = 2;
        } else { 
            levelToSet = 3;
        }

        this.setLevel(levelToSet);
        // Effects are added only from this spawn path. Loading a saved pioneer calls setLevel but
        // not this method.
        this.applyLevelEffects();

        return spawnData;
    }

    private void applyLevelEffects() {
        int level = getLevel();
        switch (level) {
            case 1:
                // Every effect lasts Integer.MAX_VALUE ticks, and the last two arguments are
                // false. Amplifiers count from 0, so an amplifier of 2 is the third tier of that
                // effect.
                this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 0, false, false));
                break;
            case 2:
                this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 1, false, false));
                this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 1, false, false));
                this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 0, false, false));
                break;
            case 3:
                // Level 3 gets five effects, level 2 three and level 1 one, and the shared effects
                // rise in amplifier with the level.
                this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 2, false, false));
                this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 2, false, false));
                this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 0, false, false));
                this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 2, false, false));
                this.m_7292_(new MobEffectInstance(MobEffects.f_19617_, Integer.MAX_VALUE, 3, false, false));
                break;
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Level and ArmPose are always written. m_7378_ treats the presence of ArmPose as the sign
        // that this method wrote the tag.
        tag.m_128405_("Level", this.getLevel());
        tag.m_128379_("ArmPose", this.isArmPose());
        // Empty hands are not written, so a missing key on load means that hand was empty.
        if (!mainHandItem.m_41619_()) {
            tag.m_128365_("MainHandItem", mainHandItem.m_41739_(new CompoundTag()));
        }
        if (!offHandItem.m_41619_()) {
            tag.m_128365_("OffHandItem", offHandItem.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Type 99 accepts any numeric tag and type 10 a compound tag. Keys with another type are
        // ignored.
        if (tag.m_128425_("Level", 99)) {
            // Level is restored before the hand items, because setLevel replaces the main hand
            // item and would overwrite the saved one otherwise. The saved health is put back
            // after it, since setLevel heals to full.
            this.setLevel(tag.m_128451_("Level"));
            if (tag.m_128425_("Health", 99)) {
                this.m_21153_(tag.m_128457_("Health"));
            }
        }
        if (tag.m_128425_("ArmPose", 99)) {
            this.setArmPose(tag.m_128471_("ArmPose"));
        }
        // Without a saved main hand, the axe that setLevel just equipped is kept.
        if (tag.m_128425_("MainHandItem", 10)) {
            mainHandItem = ItemStack.m_41712_(tag.m_128469_("MainHandItem"));
        }
        if (tag.m_128425_("OffHandItem", 10)) {
            offHandItem = ItemStack.m_41712_(tag.m_128469_("OffHandItem"));
        } else if (tag.m_128441_("ArmPose")) {
            // A saved pioneer does not save an empty off hand, so the totem that setLevel gave is
            // taken back.
            this.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            int level = getLevel();

            // The modulo checks fire once per 600 and once per 400 counted ticks. At a count of
            // 1200 both divide, so a level 3 pioneer gets both in the same tick.
            if (level >= 2 && this.f_19797_ % 600 == 0) {
                this.m_5634_(1.0F);
            }

            // Raises the m_6103_ value to 8 only when it is below 8, so a higher value is never
            // lowered.
            if (level == 3 && this.f_19797_ % 400 == 0 && this.m_6103_() < 8.0F) {
                this.m_7911_(8.0F);
            }
        }
    }

    @Override
    public void m_6667_(@NotNull DamageSource source) {
        int level = getLevel();

        // A level 3 pioneer holding a totem consumes it and survives instead of dying
        if (level == 3 && this.offHandItem.m_150930_(Items.f_42747_) && !this.m_9236_().f_46443_) {
            this.offHandItem = ItemStack.f_41583_;
            // Both the field and the parent's slot are cleared, so the totem cannot be used a
            // second time.
            this.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);

            this.m_5496_(SoundEvents.f_12513_, 1.0F, 1.0F);

            // In this branch the parent's death handling never runs and the raid is not notified,
            // so the pioneer stays in the world.
            this.m_21153_(1.0F);

            // m_21219_ runs before the new effects are added, so it cannot affect them. They last
            // 900, 100 and 800 ticks.
            this.m_21219_();

            this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
            this.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
            this.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
        } else {
            // Outside the totem case the raid is read before the normal death handling and
            // notified after it, as in the removal override, so that handling still sees the raid.
            Raid raid = this.m_37885_();
            super.m_6667_(source);
            if (raid != null) {
                raid.m_37740_(this, true);
            }
        }
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals conflict. The stroll goal sits at 5, below the look goals.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        // Targets are chosen in this order: whatever hurt it, then players, then villagers, then
        // iron golems. Only the player goal passes true as its third argument.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal(this, IronGolem.class, false));
    }

    /**
     * The base values match the level 1 case, so a pioneer that never has its level set still has
     * the attributes that the level update looks up.
     */
    public static AttributeSupplier.Builder m_34104_() {
        return Vindicator.m_34104_()
                .m_22268_(Attributes.f_22276_, 24.0D) 
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22285_, 0.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);

        int level = getLevel();

        // The chance grows by 0.05 for each looting level. For example, looting 3 gives 0.3 + 0.15
        // = 0.45. Level 2 drops one item and level 3 the other.
        if (level >= 2 && this.f_19796_.m_188501_() < 0.3F + looting * 0.05F) {
            this.m_19998_(level == 2 ? Items.f_42416_ : Items.f_42415_); 
        }

        // Each drop makes its own random draw, so a level 3 pioneer can drop every item listed
        // here in one death.
        if (level == 3 && this.f_19796_.m_188501_() < 0.1F) {
            this.m_19998_(Items.f_42747_);
        }

        // The 10% blade and the 80% shuriken rolls apply at every level.
        if (this.f_19796_.m_188501_() < 0.1f) {
            ItemStack bloodyChainBlade = new ItemStack(ModItems.BLOODY_CHAIN_BLADE.get());
            this.m_19983_(bloodyChainBlade);
        }

        if (this.f_19796_.m_188501_() < 0.8f) {
            ItemStack glassShurikens = new ItemStack(ModItems.GLASS_SHURIKEN.get());
            // The loop runs five times (i = 0..4), dropping a copy of the stack each time.
            for(int i = 0; i <= 4; i++){
                this.m_19983_(glassShurikens.m_41777_());
            }
        }
    }

    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    @Override
    protected void m_213946_(RandomSource random, DifficultyInstance difficulty) {
    }

    public SoundEvent m_7930_() {
        // Always returns the same sound, whatever the level.
        return SoundEvents.f_12577_;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        // Returns false for any distance to the closest player.
        return false;
    }
}
