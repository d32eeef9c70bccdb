// Stand-in for Minecraft's Vex (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/** A flying spirit: no gravity, passes through blocks, charges at its target; a limited life wears it down. */
public class Vex extends Monster implements TraceableEntity {
    private static final EntityDataAccessor<Boolean> DATA_CHARGING = SynchedEntityData.m_135353_(Vex.class, EntityDataSerializers.f_135035_);

    private Mob owner;
    private boolean hasLimitedLife;
    /**
     * This stub has no save-data override, so a limited life is lost on reload; Minecraft saves
     * the life ticks left.
     */
    private int limitedLifeTicks;

    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_34040_() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 14.0D)
                .m_22268_(Attributes.f_22281_, 4.0D);
    }

    /** defineSynchedData */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CHARGING, false);
    }

    /** registerGoals */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Minecraft's vex also has a goal that moves it about at random when idle; this stub has
        // none.
        this.f_21345_.m_25352_(4, new ChargeAttackGoal());
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 3.0F, 1.0F));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, Raider.class));
        this.f_21346_.m_25352_(2, new CopyOwnerTargetGoal());
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** tick; passes through blocks, and a limited life that has run out hurts it once a second. */
    @Override
    public void m_8119_() {
        this.f_19794_ = true;
        super.m_8119_();
        this.f_19794_ = false;
        if (this.hasLimitedLife && --this.limitedLifeTicks <= 0) {
            this.limitedLifeTicks = 20;
            this.m_6469_(this.m_269291_().m_269264_(), 1.0F);
        }
    }

    /** finalizeSpawn: the default equipment, then its enchantments. */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        this.m_213945_(level.m_213780_(), difficulty);
        this.m_213946_(level.m_213780_(), difficulty);
        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    /** populateDefaultEquipmentSlots */
    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        // Minecraft also sets this weapon's drop chance to zero; this stub keeps the default
        // chance.
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
    }

    /** setLimitedLife */
    public void m_33987_(int ticks) {
        this.hasLimitedLife = true;
        this.limitedLifeTicks = ticks;
    }

    /** setOwner */
    public void m_33994_(Mob owner) {
        this.owner = owner;
    }

    /** getOwner */
    public Entity m_19749_() {
        return this.owner;
    }

    /** isCharging */
    public boolean m_34028_() {
        return this.f_19804_.m_135370_(DATA_CHARGING);
    }

    /** Sets the synched charging flag (the renderer shows the charging vex). */
    public void setIsCharging(boolean charging) {
        this.f_19804_.m_135381_(DATA_CHARGING, charging);
    }

    /** Now and then flies straight at its target and hurts it on reaching it. */
    private class ChargeAttackGoal extends Goal {
        ChargeAttackGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = Vex.this.m_5448_();
            return target != null && target.m_6084_() && Vex.this.f_19796_.m_188503_(7) == 0 && Vex.this.m_20280_(target) > 4.0D;
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = Vex.this.m_5448_();
            return Vex.this.m_34028_() && target != null && target.m_6084_();
        }

        @Override
        public void m_8056_() {
            Vex.this.setIsCharging(true);
        }

        @Override
        public void m_8041_() {
            Vex.this.setIsCharging(false);
        }

        @Override
        public void m_8037_() {
            LivingEntity target = Vex.this.m_5448_();
            if (target == null) {
                return;
            }
            // Hits once the squared distance is under 2, and otherwise sets a velocity of 0.4
            // straight at the target's eyes each tick. Minecraft steers with its move control
            // instead, hits on bounding-box contact, and plays a charge sound when the charge
            // starts.
            if (Vex.this.m_20280_(target) < 2.0D) {
                Vex.this.m_7327_(target);
                Vex.this.setIsCharging(false);
                return;
            }
            Vec3 eyes = new Vec3(target.m_20185_(), target.m_20188_(), target.m_20189_());
            Vex.this.m_20256_(eyes.m_82546_(Vex.this.m_20182_()).m_82541_().m_82490_(0.4D));
            Vex.this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }
    }

    /** Takes on the target of the mob that called it up. */
    private class CopyOwnerTargetGoal extends TargetGoal {
        CopyOwnerTargetGoal() {
            super(Vex.this, false);
        }

        @Override
        public boolean m_8036_() {
            LivingEntity ownerTarget = Vex.this.owner == null ? null : Vex.this.owner.m_5448_();
            return ownerTarget != null && ownerTarget != Vex.this.m_5448_() && Vex.this.m_6779_(ownerTarget);
        }

        @Override
        public void m_8056_() {
            Vex.this.m_6710_(Vex.this.owner.m_5448_());
        }
    }
}
