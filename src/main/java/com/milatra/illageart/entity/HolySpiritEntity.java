/*
 * Defines a flying companion spirit, built on the Allay class, that heals itself, hits back at
 * whatever damages it and draws enemies away from its owner. Three synched flags (fleeing,
 * following, owner UUID) and two counters (fleeTime, tauntCooldown) are the state that m_8119_,
 * m_6469_ and the nested Goal classes all read and change. Damage in m_6469_ sets the fleeing flag
 * and a 40-count timer, which m_8119_ counts down and then clears. While the flag is set,
 * FleeFromAttackerGoal is the only goal whose check passes. The save and load overrides carry the
 * same state through a CompoundTag.
 */
package com.milatra.illageart.entity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HolySpiritEntity extends Allay {
    /**
     * Synched flag read by every nested goal: it blocks floating, taunting and following and
     * enables FleeFromAttackerGoal.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_FLEEING =
            SynchedEntityData.m_135353_(HolySpiritEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_IS_FOLLOWING =
            SynchedEntityData.m_135353_(HolySpiritEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Holds only the owner's UUID, so getOwner resolves the Player again on each call.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER_UUID =
            SynchedEntityData.m_135353_(HolySpiritEntity.class, EntityDataSerializers.f_135041_);

    private static final float HEALTH_REGEN = 4.0F;
    private static final float THORNS_DAMAGE = 3.0F;
    /**
     * Half the side length of the cube searched by tauntNearbyEnemies, so the cube is 36 units
     * wide.
     */
    private static final int TAUNT_RANGE = 18;
    /**
     * Counts left before another taunt can succeed, decremented once per m_8119_ call.
     */
    private static final int TAUNT_COOLDOWN = 40;

    /**
     * Set to 40 in m_6469_; m_8119_ decrements it only while the fleeing flag is set and clears
     * the flag once it reaches zero or below.
     */
    private int fleeTime = 0;
    private int tauntCooldown = 0;

    /**
     * The 30.0F given to m_21153_ matches the threshold below which m_8119_ regenerates and the
     * first attribute value in m_218388_.
     */
    public HolySpiritEntity(EntityType<? extends Allay> entityType, Level level) {
        super(entityType, level);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.m_21153_(30.0F);
        this.m_20242_(true);
    }

    /**
     * Registers the three synched values with their starting values: not fleeing, following, and
     * no owner, so getOwner returns null until setOwner or a load supplies a UUID.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_IS_FLEEING, false);
        this.f_19804_.m_135372_(DATA_IS_FOLLOWING, true);
        this.f_19804_.m_135372_(DATA_OWNER_UUID, Optional.empty());
    }

    public void setFollowing(boolean following) {
        this.f_19804_.m_135381_(DATA_IS_FOLLOWING, following);
    }

    public boolean isFollowing() {
        return this.f_19804_.m_135370_(DATA_IS_FOLLOWING);
    }

    /**
     * Returns null when no UUID is stored; otherwise returns whatever m_46003_ on m_9236_() finds
     * for that UUID, which the annotation marks as possibly null too.
     */
    @Nullable
    public Player getOwner() {
        Optional<UUID> uuid = this.f_19804_.m_135370_(DATA_OWNER_UUID);
        if (uuid.isPresent()) {
            return this.m_9236_().m_46003_(uuid.get());
        }
        return null;
    }

    /**
     * The player must be non-null, because its m_20148_() is called straight away; a later call
     * replaces the stored owner.
     */
    public void setOwner(Player player) {
        this.f_19804_.m_135381_(DATA_OWNER_UUID, Optional.of(player.m_20148_()));
    }

    /**
     * Registers the six goals with indices 0 to 5, fleeing first and looking at players last.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FleeFromAttackerGoal(this));
        this.f_21345_.m_25352_(1, new FollowOwnerGoal(this, 1.0, 5.0F, 1.0F));
        this.f_21345_.m_25352_(2, new RandomFloatingGoal(this));
        this.f_21345_.m_25352_(3, new TauntNearbyEnemiesGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomFlyingGoal(this, 1.0));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // On every 20th value of f_19797_, while m_21223_() is under 30, adds HEALTH_REGEN;
        // starting at 10 this takes five such rounds to reach 30.
        if (this.f_19797_ % 20 == 0 && this.m_21223_() < 30.0F) {
            this.m_5634_(HEALTH_REGEN);
            if (this.m_9236_().f_46443_) {
                createHealParticles();
            }
        }

        // Example: a hit sets fleeTime to 40, so after 40 calls here the flag drops back to false.
        if (this.f_19804_.m_135370_(DATA_IS_FLEEING)) {
            fleeTime--;
            if (fleeTime <= 0) {
                this.f_19804_.m_135381_(DATA_IS_FLEEING, false);
            }
        }

        // Never goes below zero, so the check in tauntNearbyEnemies sees 0 once the cooldown has
        // run out.
        if (tauntCooldown > 0) {
            tauntCooldown--;
        }

        if (this.m_9236_().f_46443_ && this.f_19797_ % 5 == 0) {
            createAuraParticles();
        }
    }

    /** Makes nearby enemies that target the owner switch their target to this spirit. */
    public void tauntNearbyEnemies() {
        // Returns early while the cooldown is running or when f_46443_ is set, and when there is
        // no resolvable owner.
        if (tauntCooldown > 0 || this.m_9236_().f_46443_) return;

        Player owner = getOwner();
        if (owner == null) return;

        AABB area = new AABB(
                this.m_20185_() - TAUNT_RANGE, this.m_20186_() - TAUNT_RANGE, this.m_20189_() - TAUNT_RANGE,
                this.m_20185_() + TAUNT_RANGE, this.m_20186_() + TAUNT_RANGE, this.m_20189_() + TAUNT_RANGE
        );

        // Keeps only Enemy mobs whose current m_5448_ target is the very same owner object and for
        // which m_6779_(owner) is true.
        List<Mob> enemies = this.m_9236_().m_6443_(Mob.class, area,
                mob -> (mob instanceof Enemy) &&
                        mob.m_5448_() == owner &&
                        mob.m_6779_(owner));

        // m_6710_(this) retargets each matching mob onto the spirit.
        for (Mob enemy : enemies) {
            enemy.m_6710_(this);
            if (this.m_9236_().f_46443_) {
                createTauntParticles(enemy);
            }
        }

        // The sound plays and the cooldown starts only when at least one mob was retargeted, so a
        // taunt that finds nothing can be retried on the next attempt.
        if (!enemies.isEmpty()) {
            this.m_5496_(SoundEvents.f_11868_, 0.7F, 1.2F);
            tauntCooldown = TAUNT_COOLDOWN;
        }
    }

    /**
     * Reacts before passing the hit on to super, whose result is returned unchanged.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every hit restarts fleeing at 40, even when no attacker can be found.
        if (!this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(DATA_IS_FLEEING, true);
            fleeTime = 40;

            // Prefers the entity from m_7639_ and falls back to m_7640_; it is used only if it is
            // a LivingEntity.
            LivingEntity attacker = null;
            if (source.m_7639_() instanceof LivingEntity) {
                attacker = (LivingEntity) source.m_7639_();
            } else if (source.m_7640_() instanceof LivingEntity) {
                attacker = (LivingEntity) source.m_7640_();
            }

            // Hits back for a flat THORNS_DAMAGE of 3, whatever amount was received.
            if (attacker != null) {
                attacker.m_6469_(this.m_269291_().m_269374_(this), THORNS_DAMAGE);

                if (attacker.m_9236_().f_46443_) {
                    createThornsParticles(attacker);
                }
            }

            // Taunting on a hit still obeys the cooldown and owner checks inside
            // tauntNearbyEnemies.
            tauntNearbyEnemies();

            this.m_5496_(SoundEvents.f_215675_, 1.0F, 0.5F);
        }

        return super.m_6469_(source, amount);
    }

    /**
     * Writes both flags and both counters; "Owner" is written only when a UUID is present.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("Fleeing", this.f_19804_.m_135370_(DATA_IS_FLEEING));
        compound.m_128379_("Following", this.f_19804_.m_135370_(DATA_IS_FOLLOWING));
        compound.m_128405_("FleeTime", fleeTime);
        compound.m_128405_("TauntCooldown", tauntCooldown);

        Optional<UUID> ownerUuid = this.f_19804_.m_135370_(DATA_OWNER_UUID);
        if (ownerUuid.isPresent()) {
            compound.m_128362_("Owner", ownerUuid.get());
        }
    }

    /**
     * Each key is read only if present, so a tag missing a key keeps the value set in m_8097_ or
     * the field initialiser.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128441_("Fleeing")) {
            this.f_19804_.m_135381_(DATA_IS_FLEEING, compound.m_128471_("Fleeing"));
        }
        if (compound.m_128441_("Following")) {
            this.f_19804_.m_135381_(DATA_IS_FOLLOWING, compound.m_128471_("Following"));
        }
        if (compound.m_128441_("FleeTime")) {
            fleeTime = compound.m_128451_("FleeTime");
        }
        if (compound.m_128441_("TauntCooldown")) {
            tauntCooldown = compound.m_128451_("TauntCooldown");
        }
        if (compound.m_128403_("Owner")) {
            this.f_19804_.m_135381_(DATA_OWNER_UUID, Optional.of(compound.m_128342_("Owner")));
        }
    }

    /**
     * Three particles spaced 120 degrees apart rotate 3 degrees per count; at f_19797_ = 10 the
     * second sits at 150 degrees, roughly (-0.26, 0.15) from the centre at radius 0.3.
     */
    private void createAuraParticles() {
        for (int i = 0; i < 3; ++i) {
            double angle = Math.toRadians(this.f_19797_ * 3 + i * 120);
            double radius = 0.3;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            this.m_9236_().m_7106_(ParticleTypes.f_175827_,
                    this.m_20185_() + x,
                    this.m_20186_() + 0.5,
                    this.m_20189_() + z,
                    0.0, 0.02, 0.0);
        }

        // Every 10th count adds a ring of eight particles, one every 45 degrees at radius 0.5,
        // turned by f_19797_ degrees.
        if (this.f_19797_ % 10 == 0) {
            for (int i = 0; i < 360; i += 45) {
                double angle = Math.toRadians(i + this.f_19797_);
                double radius = 0.5;
                double x = Math.cos(angle) * radius;
                double z = Math.sin(angle) * radius;
                this.m_9236_().m_7106_(ParticleTypes.f_175830_,
                        this.m_20185_() + x,
                        this.m_20186_() + 0.3,
                        this.m_20189_() + z,
                        0.0, 0.01, 0.0);
            }
        }
    }

    /**
     * Five particles scattered within 0.25 either side horizontally and up to 1.0 above the
     * spirit's m_20186_().
     */
    private void createHealParticles() {
        for (int i = 0; i < 5; ++i) {
            this.m_9236_().m_7106_(ParticleTypes.f_123748_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                    this.m_20186_() + this.f_19796_.m_188500_() * 1.0,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                    0.0, 0.1, 0.0);
        }
    }

    /**
     * Ten particles burst from one unit above the target with random sideways speed of up to 0.15
     * each way and a fixed upward 0.2.
     */
    private void createThornsParticles(LivingEntity target) {
        for (int i = 0; i < 10; ++i) {
            target.m_9236_().m_7106_(ParticleTypes.f_123798_,
                    target.m_20185_(),
                    target.m_20186_() + 1.0,
                    target.m_20189_(),
                    (target.m_9236_().f_46441_.m_188500_() - 0.5) * 0.3,
                    0.2,
                    (target.m_9236_().f_46441_.m_188500_() - 0.5) * 0.3);
        }
    }

    // Draws a line of particles from the enemy to this spirit
    private void createTauntParticles(Mob enemy) {
        // Both ends sit at half of each entity's m_20206_(); six points at progress 0, 0.2 … 1.0
        // mean a 10-unit gap puts a particle every 2 units, including both ends.
        Vec3 start = enemy.m_20182_().m_82520_(0, enemy.m_20206_() / 2.0F, 0);
        Vec3 end = this.m_20182_().m_82520_(0, this.m_20206_() / 2.0F, 0);
        Vec3 direction = end.m_82546_(start).m_82541_();
        double distance = start.m_82554_(end);
        for (int i = 0; i <= 5; i++) {
            double progress = i / 5.0;
            Vec3 point = start.m_82549_(direction.m_82490_(distance * progress));
            this.m_9236_().m_7106_(ParticleTypes.f_123792_,
                    point.f_82479_, point.f_82480_, point.f_82481_,
                    0.0, 0.02, 0.0);
        }
    }

    /**
     * Passes its check on about 2% of checks while not fleeing, then picks a point 1 to 3 units
     * away horizontally and up to 0.5 above or below.
     */
    private static class RandomFloatingGoal extends Goal {
        private final HolySpiritEntity holySpirit;

        public RandomFloatingGoal(HolySpiritEntity holySpirit) {
            this.holySpirit = holySpirit;
        }

        @Override
        public boolean m_8036_() {
            return !holySpirit.f_19804_.m_135370_(DATA_IS_FLEEING) &&
                    holySpirit.m_217043_().m_188501_() < 0.02F;
        }

        /**
         * The angle covers a full circle, so the point can lie in any horizontal direction; 0.5 is
         * passed to m_26519_ as the speed.
         */
        @Override
        public void m_8056_() {
            double angle = holySpirit.m_217043_().m_188500_() * Math.PI * 2.0;
            double distance = 1.0 + holySpirit.m_217043_().m_188500_() * 2.0;
            double x = Math.cos(angle) * distance;
            double z = Math.sin(angle) * distance;
            double y = holySpirit.m_20186_() + (holySpirit.m_217043_().m_188500_() - 0.5) * 1.0;
            holySpirit.m_21573_().m_26519_(
                    holySpirit.m_20185_() + x,
                    y,
                    holySpirit.m_20189_() + z,
                    0.5
            );
        }
    }

    /**
     * Active only while the fleeing flag is set; it moves away from m_271686_(), if that is
     * non-null.
     */
    private static class FleeFromAttackerGoal extends Goal {
        private final HolySpiritEntity holySpirit;

        public FleeFromAttackerGoal(HolySpiritEntity holySpirit) {
            this.holySpirit = holySpirit;
        }

        @Override
        public boolean m_8036_() {
            return holySpirit.f_19804_.m_135370_(DATA_IS_FLEEING);
        }

        @Override
        public void m_8056_() {
            LivingEntity attacker = holySpirit.m_271686_();
            if (attacker != null) {
                // Normalising first makes the flee point always 8 units away, whatever the
                // distance to the attacker; the speed passed is 1.8.
                Vec3 awayVector = holySpirit.m_20182_().m_82546_(attacker.m_20182_()).m_82541_();
                Vec3 fleePos = holySpirit.m_20182_().m_82549_(awayVector.m_82490_(8.0));
                holySpirit.m_21573_().m_26519_(fleePos.f_82479_, fleePos.f_82480_, fleePos.f_82481_, 1.8);
            }
        }
    }

    /**
     * Passes its check on about 5% of checks when an owner resolves and the spirit is not fleeing;
     * the cooldown is checked later in tauntNearbyEnemies.
     */
    private static class TauntNearbyEnemiesGoal extends Goal {
        private final HolySpiritEntity holySpirit;

        public TauntNearbyEnemiesGoal(HolySpiritEntity holySpirit) {
            this.holySpirit = holySpirit;
        }

        @Override
        public boolean m_8036_() {
            return holySpirit.getOwner() != null &&
                    !holySpirit.f_19804_.m_135370_(DATA_IS_FLEEING) &&
                    holySpirit.m_217043_().m_188501_() < 0.05F;
        }

        @Override
        public void m_8056_() {
            holySpirit.tauntNearbyEnemies();
        }
    }

    /**
     * Keeps the owner found by its check and in m_8037_ keeps looking at it, calling m_5624_
     * toward it beyond maxDistance and m_26573_ within it.
     */
    private static class FollowOwnerGoal extends Goal {
        private final HolySpiritEntity holySpirit;
        private final double speedModifier;
        private final float maxDistance;
        private final float minDistance;
        @Nullable
        private Player owner;

        public FollowOwnerGoal(HolySpiritEntity holySpirit, double speedModifier, float maxDistance, float minDistance) {
            this.holySpirit = holySpirit;
            this.speedModifier = speedModifier;
            this.maxDistance = maxDistance;
            this.minDistance = minDistance;
        }

        /**
         * Fails with no owner, with following off or while fleeing; it caches the owner only when
         * those pass.
         */
        @Override
        public boolean m_8036_() {
            Player player = holySpirit.getOwner();
            if (player == null || !holySpirit.isFollowing()) {
                return false;
            } else if (holySpirit.f_19804_.m_135370_(DATA_IS_FLEEING)) {
                return false;
            } else {
                this.owner = player;
                // Compares against the squared minDistance; with minDistance 1 an owner 3 units
                // away gives 9 > 1, so it passes.
                return holySpirit.m_20280_(player) > minDistance * minDistance;
            }
        }

        /**
         * Rechecks following and fleeing itself, because either can change after the check passed.
         */
        @Override
        public void m_8037_() {
            if (owner != null && holySpirit.isFollowing() && !holySpirit.f_19804_.m_135370_(DATA_IS_FLEEING)) {
                holySpirit.m_21563_().m_24960_(owner, 10.0F, holySpirit.m_8132_());
                // With maxDistance 5, an owner 3 units away gives 9, which is not above 25, so
                // m_26573_ is called; at 6 units, 36 > 25 triggers m_5624_.
                if (holySpirit.m_20280_(owner) > maxDistance * maxDistance) {
                    holySpirit.m_21573_().m_5624_(owner, speedModifier);
                } else {
                    holySpirit.m_21573_().m_26573_();
                }
            }
        }
    }

    /**
     * Starts from the builder returned by Monster.m_33035_ and sets seven attribute values, the
     * first of which is the same 30.0 used in the constructor.
     */
    public static AttributeSupplier.Builder m_218388_() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22280_, 0.3D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22282_, 1.0D)
                .m_22268_(Attributes.f_22278_, 0.5D);
    }
}
