/*
 * Defines a crossbow pillager variant that gives itself an enchanted crossbow when its main hand
 * is empty, keeps a "raiders" string added through m_20049_, and holds its own charging flag. On
 * each tick where the level's f_46443_ flag is false, it counts charging time, clears a target
 * that fails m_6084_ and, on a countdown, shares targets with every Pillager within 32 blocks.
 * Each ranged attack through m_6504_ adds four extra arrows that start 4 blocks from the target at
 * quarter turns and fly at it. Damage from any tactician is refused, and its raid is notified from
 * both m_6667_ and m_142687_.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.IllageArt;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PathfindToRaidGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public class IllagerTacticianEntity extends Pillager {
    /**
     * Read by m_33309_ and written by m_6136_; the tick counts chargingTime only while it is true.
     */
    private boolean isChargingCrossbow = false;
    /**
     * Counts up while charging; the sound plays only on the call where it equals exactly 10.
     */
    private int chargingTime = 0;
    private Raid currentRaid = null;
    /**
     * Saved under "HasRaidersTag" so the "raiders" string can be restored after loading; set true
     * wherever that string is added.
     */
    private boolean hasRaidersTag = false;
    /**
     * Sync period: the countdown runs from 100 down to 0 before the next sync, so a sync happens
     * once every 101 qualifying ticks.
     */
    private static final int TARGET_SYNC_INTERVAL = 100;
    /**
     * Distance in blocks that the bounding box is grown on each side when searching for pillagers.
     */
    private static final int MAX_TARGET_SYNC_RANGE = 32;
    /**
     * Starts at 0, so the first qualifying tick syncs at once.
     */
    private int targetSyncCooldown = 0;

    public IllagerTacticianEntity(EntityType<? extends Pillager> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType spawnReason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        // The parent runs first, so the crossbow below is added only if the main hand is still
        // empty afterwards.
        SpawnGroupData data = super.m_6518_(world, difficulty, spawnReason, spawnData, dataTag);

        // Only these four spawn reasons arm the entity here; for any other reason the main hand
        // keeps whatever the parent left.
        if ((spawnReason == MobSpawnType.NATURAL || spawnReason == MobSpawnType.CHUNK_GENERATION ||
             spawnReason == MobSpawnType.SPAWNER || spawnReason == MobSpawnType.EVENT) && 
            this.m_6844_(EquipmentSlot.MAINHAND).m_41619_()) {
            ItemStack crossbow = new ItemStack(Items.f_42717_);
            crossbow.m_41663_(Enchantments.f_44959_, 1);
            this.m_8061_(EquipmentSlot.MAINHAND, crossbow);
        }

        // The flag guard stops a repeat call from adding the string again once it has been set.
        if (!hasRaidersTag) {
            this.m_20049_("raiders");
            hasRaidersTag = true;
        }

        return data;
    }

    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        // Gives the same crossbow as m_6518_, but adds the "raiders" string and sets the flag
        // unconditionally.
        if (this.m_6844_(EquipmentSlot.MAINHAND).m_41619_()) {
            ItemStack crossbow = new ItemStack(Items.f_42717_);
            crossbow.m_41663_(Enchantments.f_44959_, 1);
            this.m_8061_(EquipmentSlot.MAINHAND, crossbow);
        }
        this.m_20049_("raiders");
        hasRaidersTag = true;
    }

    @Override
    public boolean m_33309_() {
        return isChargingCrossbow;
    }

    @Override
    public void m_6136_(boolean charging) {
        this.isChargingCrossbow = charging;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("HasRaidersTag", hasRaidersTag);
        // If the flag is true but m_19880_ lacks the string, saving also puts the string back.
        if (hasRaidersTag && !m_19880_().contains("raiders")) {
            this.m_20049_("raiders");
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Data without the "HasRaidersTag" key counts as flagged: the string is added and the flag
        // is set true.
        if (compound.m_128441_("HasRaidersTag")) {
            hasRaidersTag = compound.m_128471_("HasRaidersTag");
            if (hasRaidersTag && !m_19880_().contains("raiders")) {
                this.m_20049_("raiders");
            }
        } else {
            this.m_20049_("raiders");
            hasRaidersTag = true;
        }
    }

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12308_;
    }

    /**
     * Lower numbers win when goals conflict; raid pathing at 1 outranks the crossbow attack at 2,
     * and LookAtTargetSink shares priority 6 with the stroll goal.
     */
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new RangedCrossbowAttackGoal<>(this, 1.0D, 8f));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new LookAtTargetSink(this));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.5600000023841858));
        this.f_21345_.m_25352_(1, new PathfindToRaidGoal<>(this));
        // A candidate must be a Player, IronGolem, Villager, WanderingTrader, Guardian, SnowGolem
        // or ElderGuardian; 36, true and false pass straight to the goal's constructor.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<LivingEntity>(this, LivingEntity.class, 36, true, false, 
            entity -> entity instanceof Player || 
                      entity instanceof IronGolem || 
                      entity instanceof Villager || 
                      entity instanceof WanderingTrader || 
                      entity instanceof Guardian ||
                      entity instanceof SnowGolem ||
                      entity instanceof ElderGuardian));
        // Retaliation shares priority 1 with the nearest-target goal.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public void m_5811_(LivingEntity target, ItemStack crossbow, Projectile projectile, float angle) {
        // Arrows from the normal shot get DISALLOWED pickup, so they cannot be collected.
        if (projectile instanceof AbstractArrow arrow) {
            arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        }
        // Passes a fixed 1.6F together with the given angle to m_32322_.
        m_32322_(this, target, projectile, angle, 1.6F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // chargingTime is only increased here; the sound fires when it equals 10, and not at 11 or
        // later.
        if (isChargingCrossbow) {
            chargingTime++;
            if (chargingTime == 10) {
                this.m_5496_(SoundEvents.f_11842_, 1.0F, 1.0F);
            }
        }
        // A target that fails m_6084_ is cleared on every tick without waiting for the goals to do
        // it.
        if (m_5448_() != null && !m_5448_().m_6084_()) {
            m_6710_(null);
        }
        // The countdown and the sync run only when the level's f_46443_ flag is false; otherwise
        // the cooldown does not change.
        if (!m_9236_().f_46443_) {
            if (targetSyncCooldown <= 0) {
                syncTargetsOptimized();
                targetSyncCooldown = TARGET_SYNC_INTERVAL;
            } else {
                targetSyncCooldown--;
            }
        }
        // Covers data loaded with "HasRaidersTag" false: m_7378_ leaves the flag false, and the
        // first tick here adds the string and sets it true.
        if (!this.m_9236_().f_46443_ && !this.hasRaidersTag) {
            this.m_20049_("raiders");
            this.hasRaidersTag = true;
        }
    }

    @Override
    public void m_6667_(DamageSource damageSource) {
        // The raid is read before super runs, so the reference passed to m_37740_ with true is the
        // one held before the parent's handling.
        Raid raid = this.m_37885_();
        super.m_6667_(damageSource);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    @Override
    public void m_142687_(RemovalReason removalReason) {
        // Same pattern as m_6667_, applied on removal for any RemovalReason.
        Raid raid = this.m_37885_();
        super.m_142687_(removalReason);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    // Shares targets with nearby pillagers: hands ours to idle ones, or takes one of theirs if we have none.
    private void syncTargetsOptimized() {
        // Returns early if this entity fails m_6084_ or the level's f_46443_ flag is set.
        if (!this.m_6084_() || this.m_9236_().f_46443_) return;
        LivingEntity myTarget = this.m_5448_();
        // m_82400_ grows the bounding box by 32 on each side; the filter drops this entity and any
        // pillager failing m_6084_, and because the class is Pillager, other tacticians are
        // included.
        List<Pillager> nearbyPillagers = this.m_9236_().m_6443_(
            Pillager.class, 
            this.m_20191_().m_82400_(MAX_TARGET_SYNC_RANGE),
            pillager -> pillager != this && pillager.m_6084_()
        );
        // Only pillagers with no target at all receive ours; any that already hold a target keep
        // it, even one failing m_6084_.
        if (myTarget != null && myTarget.m_6084_()) {
            for (Pillager pillager : nearbyPillagers) {
                if (pillager.m_5448_() == null) {
                    pillager.m_6710_(myTarget);
                }
            }
        } else {
            // Without a usable target of its own, it adopts the first valid target in list order
            // and stops, so m_6710_ is called at most once.
            for (Pillager pillager : nearbyPillagers) {
                LivingEntity theirTarget = pillager.m_5448_();
                if (theirTarget != null && theirTarget.m_6084_()) {
                    this.m_6710_(theirTarget);
                    break;
                }
            }
        }
    }

    /**
     * Goal that keeps the tactician facing its target; m_8036_ lets it start whenever a target
     * exists.
     */
    public static class LookAtTargetSink extends Goal {
        private final IllagerTacticianEntity illagerTactician;

        public LookAtTargetSink(IllagerTacticianEntity illagerTactician) {
            this.illagerTactician = illagerTactician;
        }

        public boolean m_8036_() {
            return this.illagerTactician.m_5448_() != null;
        }

        public void m_8037_() {
            LivingEntity target = this.illagerTactician.m_5448_();
            // Adds the "raiders" string on every call, regardless of hasRaidersTag.
            illagerTactician.m_20049_("raiders");
            if (target != null) {
                // Passes the target to m_24960_ with 75 for both angle arguments.
                this.illagerTactician.m_21563_().m_24960_(target, 75.0F, 75.0F);
            }
        }
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // The parent's normal shot comes first; the four extra arrows follow only when f_46443_ is
        // false and the target passes m_6084_.
        super.m_6504_(target, distanceFactor);
        
        if (!this.m_9236_().f_46443_ && target != null && target.m_6084_()) {
            // Offsets of 0, 90, 180 and 270 place the four start points a quarter turn apart
            // around the target, relative to its yaw.
            shootFromDirection(target, 0f);
            shootFromDirection(target, 90f);
            shootFromDirection(target, 180f);
            shootFromDirection(target, 270f);
        }
    }

    // Spawns an extra arrow at a point 4 blocks around the target and fires it at the target.
    private void shootFromDirection(LivingEntity target, float yawOffset) {
        // Repeats the caller's checks, so a direct call also returns early without firing.
        if (this.m_9236_().f_46443_ || target == null || !target.m_6084_()) return;

        double offsetDistance = 4.0;
        // Example: with target yaw 0 and offset 90, rad is π/2, sin is 1 and cos is 0, so the
        // arrow starts at the target's X + 4 and the target's Z.
        double rad = Math.toRadians(target.m_146908_() + yawOffset);
        double x = target.m_20185_() + offsetDistance * Math.sin(rad);
        double y = target.m_20186_() + target.m_20192_();
        double z = target.m_20189_() + offsetDistance * Math.cos(rad);

        ItemStack crossbow = this.m_6844_(EquipmentSlot.MAINHAND);
        // An extra arrow fires only if the main-hand item is Items.f_42717_ and passes m_246617_
        // for the level's m_246046_(); otherwise nothing happens.
        if (crossbow.m_41720_() == Items.f_42717_ && crossbow.m_246617_(this.m_9236_().m_246046_())) {
            AbstractArrow arrow = ProjectileUtil.m_37300_(this, crossbow, 1.0F);
            if (arrow != null) {
                // Adds 4.0 to the arrow's m_36789_ value, forbids pickup, then moves the arrow to
                // the computed start point rather than the shooter.
                arrow.m_36781_(arrow.m_36789_() + 4.0);
                arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
                arrow.m_6034_(x, y, z);

                double targetX = target.m_20185_();
                // Aims at the target's vertical middle: its Y plus half of m_20206_().
                double targetY = target.m_20186_() + target.m_20206_() * 0.5;
                double targetZ = target.m_20189_();

                double dx = targetX - x;
                double dy = targetY - y;
                double dz = targetZ - z;
                double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

                // Lifts the aim by a fifth of the horizontal distance: from 4 blocks away, dy
                // gains 0.8; 2F and 1.0F are passed to m_6686_.
                arrow.m_6686_(dx, dy + horizontalDistance * 0.20000000298023224, dz, 2F, 1.0F);
                arrow.m_5602_(this);
                this.m_9236_().m_7967_(arrow);
                // The pitch is 1/(r*0.4+0.8) for r in [0,1), so it lies between about 0.833 and
                // 1.25; one sound plays per extra arrow.
                this.m_5496_(SoundEvents.f_11847_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity entity = source.m_7639_();
        
        // Any damage whose m_7639_ entity is a tactician, including this one, is refused and
        // returns false.
        if (entity instanceof IllagerTacticianEntity) {
            return false;
        }
        
        return super.m_6469_(source, amount);
    }
    
    @Override
    protected void m_7472_(DamageSource source, int lootingMulti, boolean recentlyHit) {
        super.m_7472_(source, lootingMulti, recentlyHit);
        // 80% chance: when f_19796_.m_188501_() is below 0.8, one pillagerbutton item drops on top
        // of the parent's drops.
        if (f_19796_.m_188501_() < 0.8f) {
            ItemStack pillagerButton = new ItemStack(IllageArt.pillagerbutton.get());
            this.m_19983_(pillagerButton);
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12307_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12309_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12310_;
    }

    /**
     * Returns the Pillager builder unchanged, so the attributes match Pillager's.
     */
    public static AttributeSupplier.Builder m_33307_() {
        return Pillager.m_33307_();
    }
}
