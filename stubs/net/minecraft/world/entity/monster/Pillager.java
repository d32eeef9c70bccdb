// Stand-in for Minecraft's Pillager (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Pillager extends AbstractIllager implements CrossbowAttackMob {
    private static final EntityDataAccessor<Boolean> DATA_CHARGING = SynchedEntityData.m_135353_(Pillager.class, EntityDataSerializers.f_135035_);

    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_33307_() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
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
        // Minecraft's pillager also has a goal that holds ground during raids; this stub has none.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(3, new RangedCrossbowAttackGoal<>(this, 1.0D, 8.0F));
        this.f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 15.0F, 1.0F));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Mob.class, 15.0F));
        AbstractIllager.addIllagerTargets(this);
    }

    /** isChargingCrossbow */
    public boolean m_33309_() {
        return this.f_19804_.m_135370_(DATA_CHARGING);
    }

    /** setChargingCrossbow */
    public void m_6136_(boolean charging) {
        this.f_19804_.m_135381_(DATA_CHARGING, charging);
    }

    /** shootCrossbowProjectile */
    public void m_5811_(LivingEntity target, ItemStack crossbow, Projectile projectile, float angle) {
        this.m_32322_(this, target, projectile, angle, 1.6F);
    }

    /** performRangedAttack; with a crossbow in hand, shoots one arrow at the target. */
    public void m_6504_(LivingEntity target, float velocity) {
        ItemStack crossbow = this.m_21205_();
        // Shoots one plain arrow at angle zero whenever a crossbow is held. Minecraft fires
        // whatever the crossbow has loaded, so multishot and firework rockets apply, and the
        // crossbow takes damage.
        if (crossbow.m_150930_(Items.f_42717_)) {
            Arrow arrow = new Arrow(this.m_9236_(), this);
            this.m_5811_(target, crossbow, arrow, 0.0F);
            this.m_9236_().m_7967_(arrow);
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
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42717_));
    }

    /** applyRaidBuffs */
    @Override
    public void m_7895_(int wave, boolean unused) {
        // Only fills an empty hand, with a plain crossbow. Minecraft always hands over a new
        // crossbow and, by raid wave and chance, may enchant it.
        if (this.m_21205_().m_41619_()) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42717_));
        }
    }

    /** getCelebrateSound */
    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12308_;
    }

    /** getArmPose */
    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        if (this.m_33309_()) {
            return AbstractIllager.IllagerArmPose.CROSSBOW_CHARGE;
        }
        if (this.m_21205_().m_150930_(Items.f_42717_)) {
            return AbstractIllager.IllagerArmPose.CROSSBOW_HOLD;
        }
        return this.m_5912_() ? AbstractIllager.IllagerArmPose.ATTACKING : AbstractIllager.IllagerArmPose.NEUTRAL;
    }
}
