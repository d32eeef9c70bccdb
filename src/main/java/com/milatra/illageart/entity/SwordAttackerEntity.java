/*
 * A hostile illager that fights with a sword up close and throws water balls from range, driving a
 * GeckoLib animation from a synced ATTACKING flag. Its two attack goals split by distance: the
 * melee goal refuses targets more than 4 blocks away, while the ranged goal starts only beyond 4
 * blocks and keeps running until the target is within 3. The melee goal only sets ATTACKING and
 * attackingTarget, and the ranged shot does the same besides firing; the tick method then applies
 * melee damage at tick 7 and clears that state at tick 15. A custom name of exactly "Sword Ed"
 * switches water-ball damage from linear to doubling growth, driven by waterShotCount.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SwordAttackerEntity extends AbstractIllager implements GeoEntity, RangedAttackMob {
    
    // Animation cache
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    // Animation definitions
    protected static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    protected static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    /**
     * Played once rather than looped; the predicate keeps requesting it for as long as ATTACKING
     * stays set, which is the 15-tick window counted in the tick method.
     */
    protected static final RawAnimation ATTACK_MELEE_ANIM = RawAnimation.begin().thenPlay("attack");

    // Synced data
    private static final EntityDataAccessor<Boolean> ATTACKING = 
        SynchedEntityData.m_135353_(SwordAttackerEntity.class, EntityDataSerializers.f_135035_);
    
    /**
     * Never saved by this class; it is recomputed from the custom name whenever the name is set or
     * the entity is loaded.
     */
    private static final EntityDataAccessor<Boolean> SWORD_ED_MODE = 
        SynchedEntityData.m_135353_(SwordAttackerEntity.class, EntityDataSerializers.f_135035_);

    // Animation timer
    private int attackAnimationTick = 0;
    private static final int ATTACK_ANIMATION_LENGTH = 15; // 15 ticks = 0.75 seconds
    /**
     * Compared for equality, so the hit fires exactly once per attack: on the 7th tick counted
     * after the flag is seen set, about halfway through the 15-tick window.
     */
    private static final int DAMAGE_TICK = 7; // Tick at which melee damage is applied

    // Water Ball parameters
    private int waterShotCount = 0;
    private static final float BASE_WATER_DAMAGE = 8.0F; // 4 hearts
    /**
     * Caps only normal mode; Sword Ed mode ignores this and uses its own cap of 512 in
     * calculateWaterDamage.
     */
    private static final float MAX_WATER_DAMAGE = 24.0F; // 12 hearts limit
    /**
     * Remembered when an attack starts, read by performMeleeAttack at the damage tick and cleared
     * when the window ends; null means no melee hit is pending.
     */
    private LivingEntity attackingTarget = null;

    public SwordAttackerEntity(EntityType<? extends AbstractIllager> entityType, Level level) {
        super(entityType, level);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        this.m_21409_(EquipmentSlot.MAINHAND, 0.1F);

    // Keep data synchronized
    this.f_19804_.m_135372_(ATTACKING, false);
    // Both flags start false; Sword Ed mode is only switched on later by checkSwordEdMode.
    this.f_19804_.m_135372_(SWORD_ED_MODE, false);
    }

    @Override
    protected void m_8099_() {
        // The melee and ranged goals below share priority 1; their distance checks keep them from
        // starting in the same range, melee within 4 blocks and ranged beyond 4.
        super.m_8099_();
        
        // Add goals
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        
        // Melee attack goal
        this.f_21345_.m_25352_(1, new CustomMeleeAttackGoal(this, 1.2D, false));
        
        // Ranged attack goal
        this.f_21345_.m_25352_(1, new CustomRangedAttackGoal(this, 1.0D, 30, 15.0F));
        
        // Other goals
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        
        // Target selector
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, AbstractIllager.class));
        // Retaliation against attackers comes first, then players, villagers and iron golems in
        // falling priority; villagers are the one search registered with false as the last
        // argument.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    @Override
    public void m_7895_(int wave, boolean unused) {
        // Not supported
    }

    // Entity attributes
    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the monster defaults and overrides seven attributes; the 4.0 given with
        // f_22281_ is the value performMeleeAttack reads as its melee damage.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 36.0D)
                .m_22268_(Attributes.f_22279_, 0.29D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22283_, 2.0D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.3D);
    }

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // Re-evaluated on every name change, so renaming to or from "Sword Ed" switches the damage
        // scaling at once.
        checkSwordEdMode();
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // After the parent restores the name from the tag, the mode is derived again from it;
        // waterShotCount is not read from the tag, so a loaded entity starts again from count 0.
        checkSwordEdMode();
    }

    /**
     * Detects the [Sword Ed] mode based on the entity's name.
     */
    private void checkSwordEdMode() {
        Component name = this.m_7770_();
        // The match is exact and case-sensitive on the whole name text, so "sword ed" or "Sword Ed
        // " with a trailing space leaves the mode off.
        boolean isSwordEd = name != null && name.getString().equals("Sword Ed");
        
        // Only real transitions write the flag. Entering the mode resets the count so doubling
        // restarts at 16; leaving it keeps the count, so after five shots normal damage resumes at
        // the 24 cap rather than at 8.
        if (isSwordEd && !this.f_19804_.m_135370_(SWORD_ED_MODE)) {
            this.f_19804_.m_135381_(SWORD_ED_MODE, true);
            // Reset shot count when mode changes
            waterShotCount = 0;
        } else if (!isSwordEd && this.f_19804_.m_135370_(SWORD_ED_MODE)) {
            this.f_19804_.m_135381_(SWORD_ED_MODE, false);
        }
    }

    /**
     * Also sets ATTACKING, so the tick counter runs and performMeleeAttack fires at tick 7 after a
     * shot too; it deals damage only if the target is within 4 blocks at that moment.
     */
    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // Start attack animation
        this.f_19804_.m_135381_(ATTACKING, true);
        this.attackingTarget = target;
        
        // Shoot water ball
        fireWaterProjectile(target);
    }

    /**
     * Damage and mode are read before the counter is incremented, so the first shot uses count 0
     * and deals 8 in normal mode or 16 in Sword Ed mode; the same count is handed to the ball.
     */
    private void fireWaterProjectile(LivingEntity target) {
        Level level = this.m_9236_();
        
        // Calculate damage based on sword ed mode
        float waterDamage = calculateWaterDamage();
        boolean isSwordEd = this.f_19804_.m_135370_(SWORD_ED_MODE);
        
        // Create water ball projectile
        SwordWaterBallEntity waterBall = new SwordWaterBallEntity(level, this, waterDamage, isSwordEd, waterShotCount);
        // Spawns at the shooter's horizontal position, 0.2 below the same vertical reference point
        // that is used for aiming.
        waterBall.m_6034_(this.m_20185_(), this.m_20188_() - 0.2D, this.m_20189_());
        
        // Calculate velocity
        double dx = target.m_20185_() - this.m_20185_();
        // The aim vector is the plain difference between the two entities' positions; target
        // motion is not taken into account.
        double dy = target.m_20188_() - this.m_20188_();
        double dz = target.m_20189_() - this.m_20189_();
        
        // Shoot water ball
        waterBall.m_6686_(dx, dy, dz, 1.5F, 1.0F);
        
        // The ball is added to the level before the sound plays, and the shot is counted only
        // after both.
        level.m_7967_(waterBall);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_12277_, 
                      this.m_5720_(), 1.0F, 1.0F);
        
        // Never decremented, and nothing but entering Sword Ed mode resets it, so normal damage
        // climbs 8, 12, 16, 20, 24 and then stays at 24 for every later shot.
        waterShotCount++;
    }

    /**
     * Calculates the water ball's damage.
     * When in Sword Ed mode, damage doubles for each shot, up to a maximum of 256 hearts.
     * In normal mode, damage increases linearly with the shot count, up to the maximum value.
     */
    private float calculateWaterDamage() {
        boolean isSwordEd = this.f_19804_.m_135370_(SWORD_ED_MODE);
        
        // Sword Ed trace: counts 0 to 5 give 16, 32, 64, 128, 256 and 512; count 6 would give 1024
        // and is clamped to 512, as is every later shot.
        if (isSwordEd) {
            // Sword Ed mode: Double the damage for each shot
            // Formula: damage = BASE_DAMAGE * 2^(shotCount + 1)
            float rawDamage = BASE_WATER_DAMAGE * (float)Math.pow(2, waterShotCount + 1);
            // Clamp the damage to a maximum of 256 hearts (512 HP).
            return Math.min(rawDamage, 512.0F);
        } else {
            // Normal mode: Increase the damage linearly, up to a maximum of 12 hearts.
            return Math.min(BASE_WATER_DAMAGE + (waterShotCount * 4), MAX_WATER_DAMAGE);
        }
    }

    /**
     * Called only from the tick handler at DAMAGE_TICK. It does nothing if there is no target, if
     * the target fails the m_6084_ check, or if it is more than 4 blocks away.
     */
    private void performMeleeAttack() {
        // Check if there is a valid target.
        if (attackingTarget != null && this.attackingTarget.m_6084_() && this.m_20270_(attackingTarget) <= 4.0D) {
            // Apply melee damage
            float damage = (float) this.m_21133_(Attributes.f_22281_);
            // Damage is the current attribute value, 4.0 by default from createAttributes, dealt
            // with this mob as the source.
            this.attackingTarget.m_6469_(this.m_269291_().m_269333_(this), damage);
            
            // knockback effect
            double knockback = 0.3D;
            double dx = this.attackingTarget.m_20185_() - this.m_20185_();
            double dz = this.attackingTarget.m_20189_() - this.m_20189_();
            // Knockback uses the horizontal direction only: an offset of dx 3 and dz 4 gives
            // distance 5 and unit vector (0.6, 0.8), so the target's motion gains (0.18, 0.1,
            // 0.24).
            double distance = Math.sqrt(dx * dx + dz * dz);
            // Skipped when both entities share the same horizontal position, where the division
            // would otherwise give a non-finite direction.
            if (distance > 0.0D) {
                dx /= distance;
                dz /= distance;
                this.attackingTarget.m_20256_(this.attackingTarget.m_20184_()
                    .m_82520_(dx * knockback, 0.1D, dz * knockback));
            }
            
            // attack sound
            this.m_9236_().m_5594_(null, this.attackingTarget.m_20183_(), 
                SoundEvents.f_12317_, this.m_5720_(), 1.0F, 1.0F);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with zero transition ticks; the predicate below picks the animation
        // each time it is evaluated.
        controllers.add(new AnimationController<>(this, "controller", 0, this::animationPredicate));
    }

    /**
     * Reads only the synced flag and movement state, so clients choose the attack animation
     * without running the server-side timer.
     */
    private PlayState animationPredicate(AnimationState<SwordAttackerEntity> state) {
        // Priority: attack animation > walk animation > idle animation
        if (Boolean.TRUE.equals(this.f_19804_.m_135370_(ATTACKING))) {
            state.getController().setAnimation(ATTACK_MELEE_ANIM);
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
        // Counts only while ATTACKING is set: ticks 1 to 6 wait, tick 7 applies the melee hit, and
        // tick 15 ends the attack.
        super.m_8119_();
        
        // Attack animation timing.
        if (this.f_19804_.m_135370_(ATTACKING)) {
            attackAnimationTick++;
            
            // Apply damage partway through the animation.
            if (attackAnimationTick == DAMAGE_TICK) {
                performMeleeAttack();
            }
            
            // End animation
            if (attackAnimationTick >= ATTACK_ANIMATION_LENGTH) {
                // Flag, counter and target are cleared together so the next attack starts counting
                // from tick 0 with a fresh target.
                this.f_19804_.m_135381_(ATTACKING, false);
                attackAnimationTick = 0;
                attackingTarget = null;
            }
        }
    }

    /**
     * Custom Melee Attack AI 
     */
    class CustomMeleeAttackGoal extends MeleeAttackGoal {
        
        public CustomMeleeAttackGoal(SwordAttackerEntity mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
            super(mob, speedModifier, followingTargetEvenIfNotSeen);
        }

        /**
         * Replaces the parent's strike step so that it only starts the timed attack: when
         * squaredDistance is within the reach value and m_25565_ returns zero or less, it sets
         * ATTACKING and the target. Damage follows later from the tick handler at tick 7.
         */
        @Override
        protected void m_6739_(LivingEntity target, double squaredDistance) {
            double reach = this.m_6639_(target);
            if (squaredDistance <= reach && this.m_25565_() <= 0) {
                // Start attacking.
                SwordAttackerEntity.this.f_19804_.m_135381_(ATTACKING, true);
                SwordAttackerEntity.this.attackingTarget = target;
            }
        }

        /**
         * Refuses to start while the current target is more than 4 blocks away, leaving that range
         * to the ranged goal; with no target the parent check decides.
         */
        @Override
        public boolean m_8036_() {
            LivingEntity target = SwordAttackerEntity.this.m_5448_();
            if (target != null && SwordAttackerEntity.this.m_20270_(target) > 4.0D) return false;
            return super.m_8036_();
        }

        /**
         * The same 4-block limit ends the goal once the target moves farther away.
         */
        @Override
        public boolean m_8045_() {
            LivingEntity target = SwordAttackerEntity.this.m_5448_();
            if (target != null && SwordAttackerEntity.this.m_20270_(target) > 4.0D) return false;
            return super.m_8045_();
        }

        @Override
        protected int m_25566_() {
            return 5; // Attack cooldown
        }
    }

    /**
     * Starts only beyond 4 blocks but stops only within 3, so a target between 3 and 4 blocks
     * neither starts this goal nor ends one already running.
     */
    class CustomRangedAttackGoal extends RangedAttackGoal {
        /**
         * The same object as the outer entity, held as a field and used instead of
         * SwordAttackerEntity.this.
         */
        private final SwordAttackerEntity swordAttacker;
        
        public CustomRangedAttackGoal(SwordAttackerEntity mob, double speed, int interval, float range) {
            super(mob, speed, interval, range);
            this.swordAttacker = mob;
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = swordAttacker.m_5448_();
            if (target == null) return false;
            
            double distance = swordAttacker.m_20270_(target);
            // Use ranged attacks only when the distance is more than 4 blocks. (Melee attacks are used within 4 blocks.)
            if (distance > 4.0D) {
                return super.m_8036_();
            }
            return false;
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = swordAttacker.m_5448_();
            if (target == null) return false;
            
            double distance = swordAttacker.m_20270_(target);
            if (distance <= 3.0D) return false;
            
            return super.m_8045_();
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12307_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12310_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12309_;
    }

    public SoundEvent m_7930_() {
        return SoundEvents.f_12308_;
    }

    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        // Follows the synced flag, so melee and ranged attacks both show the attacking pose for
        // the 15-tick window; at all other times the arms are crossed.
        if (this.f_19804_.m_135370_(ATTACKING)) {
            return AbstractIllager.IllagerArmPose.ATTACKING;
        }
        return AbstractIllager.IllagerArmPose.CROSSED;
    }

    /**
     * Custom drops are added on top of the base loot and skipped entirely unless a player hit the
     * mob recently.
     */
    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean recentlyHit) {
        super.m_7472_(source, lootingMultiplier, recentlyHit);

        if (!recentlyHit) return;

        // Each m_188501_ call draws a separate value. The golden apple drops at 1 in 100, and only
        // when that roll misses does a second roll give ILLAGERTOU at 10 percent, about 9.9
        // percent overall, so the two never drop together.
        if (this.f_19796_.m_188501_() < 0.01F) {
            this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
        } else if (this.f_19796_.m_188501_() < 0.1F) {
            this.m_19998_(ModItems.ILLAGERTOU.get());
        }

        // The sword and DISASTER_WINTER rolls are independent of the first pair and of each other,
        // at 4 and 3 percent.
        if (this.f_19796_.m_188501_() < 0.04F) {
            this.m_19998_(ModItems.KNIGHT_LONG_SWORD.get());
        }
        if (this.f_19796_.m_188501_() < 0.03F) {
            this.m_19998_(ModItems.DISASTER_WINTER.get());
        }
    }
}
