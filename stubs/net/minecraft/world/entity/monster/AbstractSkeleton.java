// Stand-in for Minecraft's AbstractSkeleton (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class AbstractSkeleton extends Monster implements RangedAttackMob {
    private Goal weaponGoal;

    protected AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
        this.reassessWeaponGoal();
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_32166_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25D);
    }

    /** registerGoals */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // Minecraft's skeleton also shelters from and flees the sun, avoids wolves and targets
        // turtles; those goals are not added here.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    /** reassessWeaponGoal: a bow in the main hand makes it shoot, anything else makes it fight up close. */
    public void reassessWeaponGoal() {
        if (this.weaponGoal != null) {
            this.f_21345_.m_25363_(this.weaponGoal);
        }
        // The bow goal keeps a fixed 20-tick interval, where Minecraft's skeleton uses 20 only on
        // hard difficulty and 40 otherwise.
        this.weaponGoal = this.m_21205_().m_150930_(Items.f_42411_)
                ? new RangedBowAttackGoal<>(this, 1.0D, 20, 15.0F)
                : new MeleeAttackGoal(this, 1.2D, false);
        this.f_21345_.m_25352_(4, this.weaponGoal);
    }

    /** setItemSlot */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        super.m_8061_(slot, stack);
        if (slot == EquipmentSlot.MAINHAND && this.weaponGoal != null) {
            this.reassessWeaponGoal();
        }
    }

    /** getMobType */
    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    /** finalizeSpawn: arms the skeleton with its default equipment. */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        // Skips the equipment enchantments and the loot-pickup roll that Minecraft's skeleton adds
        // at spawn.
        this.m_213945_(this.m_217043_(), difficulty);
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    /** populateDefaultEquipmentSlots */
    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        // Sets only the bow; Minecraft's version first rolls random armor for the difficulty.
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
    }

    /** performRangedAttack */
    public void m_6504_(LivingEntity target, float velocity) {
        // The velocity argument and the bow's enchantments are ignored, though Minecraft's
        // skeleton feeds them into its arrow.
        shootArrow(this, target);
    }

    /** Shoots an arrow from the shooter at the target, lifted for distance, as skeletons and illusioners do. */
    static void shootArrow(Mob shooter, LivingEntity target) {
        Arrow arrow = new Arrow(shooter.m_9236_(), shooter);
        double dx = target.m_20185_() - shooter.m_20185_();
        double dz = target.m_20189_() - shooter.m_20189_();
        double dy = target.m_20227_(1.0D / 3.0D) - arrow.m_20186_();
        arrow.m_6686_(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2D, dz, 1.6F, 14 - shooter.m_9236_().m_46791_().m_19028_() * 4);
        shooter.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (shooter.m_217043_().m_188501_() * 0.4F + 0.8F));
        shooter.m_9236_().m_7967_(arrow);
    }
}
