/*
 * A larger Spider subclass with its own attribute values and a ground-slam attack. On the server,
 * each tick may start a slam while the target is within 3 blocks. startGroundSlam sets a 20-step
 * animation and a 120-step cooldown, and the hit lands at the midpoint, when performGroundSlam
 * damages, knocks back and applies effects to nearby living entities. The animation counter
 * reaches clients through DATA_SLAM_ANIMATION and m_7350_, where it drives particles and
 * getSlamProgress. Incoming damage is halved during a slam and rejected from summoner, light
 * spider and net trap sources.
 */
package com.milatra.illageart.entity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DarkSpiderEntity extends Spider {
    public DarkSpiderEntity(EntityType<? extends Spider> type, Level world) {
        super(type, world);
        this.f_21364_ = 15;
    }
    /**
     * Counts down once per call; a new slam can start only when it has reached zero.
     */
    private int groundSlamCooldown = 0;
    private static final int GROUND_SLAM_COOLDOWN = 120;
    private static final float SLAM_RANGE = 3.0f;
    private static final float SLAM_DAMAGE = 5.0f;
    private static final float SLAM_KNOCKBACK = 1.5f;
    /**
     * Counts down from 20: values 11 to 20 are the wind-up, and the hit lands when it reaches 10.
     */
    private int slamAnimation = 0;
    /**
     * Set when a slam starts and cleared when the hit lands; both happen only on the server.
     */
    private boolean isSlamming = false;
    /**
     * Sends the starting value 20 to clients and is reset to 0 after the hit.
     */
    private static final EntityDataAccessor<Integer> DATA_SLAM_ANIMATION =
            SynchedEntityData.m_135353_(DarkSpiderEntity.class, EntityDataSerializers.f_135028_);
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SLAM_ANIMATION, 0);
    }
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Only positive values are copied, so the server's reset to 0 is ignored and the client's
        // copy counts down to 0 locally.
        if (DATA_SLAM_ANIMATION.equals(key) && this.m_9236_().f_46443_) {
            int value = this.f_19804_.m_135370_(DATA_SLAM_ANIMATION);
            if (value > 0) {
                slamAnimation = value;
            }
        }
    }
    /**
     * Starts from the base Spider attribute builder and sets six attribute values on top of it.
     */
    public static AttributeSupplier.Builder m_33815_() {
        return Spider.m_33815_()
                .m_22268_(Attributes.f_22276_, 130.0)
                .m_22268_(Attributes.f_22281_, 13.0)
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 0.8)
                .m_22268_(Attributes.f_22284_, 15.0);
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (groundSlamCooldown > 0) {
            groundSlamCooldown--;
        }
        if (slamAnimation > 0) {
            slamAnimation--;
            // The slam lands halfway through the 20-tick animation
            if (!this.m_9236_().f_46443_ && slamAnimation == 10) {
                performGroundSlam();
                isSlamming = false;
                this.f_19804_.m_135381_(DATA_SLAM_ANIMATION, 0);
            }
            if (this.m_9236_().f_46443_) {
                spawnSlamParticles();
            }
        }
        // With a 2% chance per call, a slam starts while the target is within squared distance 9,
        // i.e. 3 blocks, and the cooldown has run out; on average about 50 qualifying calls pass
        // first.
        if (!this.m_9236_().f_46443_ && !isSlamming && groundSlamCooldown <= 0) {
            LivingEntity target = this.m_5448_();
            if (target != null) {
                double distanceSqr = this.m_20280_(target);
                if (distanceSqr <= 9.0 && this.f_19796_.m_188501_() < 0.02f) {
                    startGroundSlam();
                }
            }
        }
        // Client-only ambient particles on every third value of f_19797_.
        if (this.m_9236_().f_46443_ && this.f_19797_ % 3 == 0) {
            spawnDarkParticles();
        }
    }
    private void startGroundSlam() {
        isSlamming = true;
        slamAnimation = 20;
        this.f_19804_.m_135381_(DATA_SLAM_ANIMATION, 20);
        // The cooldown starts with the slam, not with the hit, so slam starts are at least 120
        // calls apart.
        groundSlamCooldown = GROUND_SLAM_COOLDOWN;
        this.m_21573_().m_26573_();
        // The only caller is server-gated, so this branch always runs and the ServerLevel cast
        // relies on that.
        if (!this.m_9236_().f_46443_) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            for (int i = 0; i < 20; i++) {
                // Steps of 18 degrees give 20 points around a full circle of radius 1.5.
                double angle = i * 18 * Math.PI / 180;
                double radius = 1.5;
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double z = this.m_20189_() + Math.sin(angle) * radius;
                serverLevel.m_8767_(ParticleTypes.f_123762_,
                        x, this.m_20186_() + 0.5, z, 3, 0.2, 0.1, 0.2, 0.05);
                serverLevel.m_8767_(ParticleTypes.f_123745_,
                        x, this.m_20186_() + 0.2, z, 1, 0.1, 0.05, 0.1, 0.02);
            }
        }
    }
    private void performGroundSlam() {
        if (this.m_9236_().f_46443_) return;
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        AABB area = this.m_20191_().m_82400_(SLAM_RANGE);
        // Skips other dark spiders, summoners, the spider itself and anything failing m_6084_.
        List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, area,
                e -> !(e instanceof DarkSpiderEntity) && !(e instanceof SpiderSummonerEntity) && e != this
                        && e.m_6084_());
        for (LivingEntity entity : entities) {
            // Linear falloff over twice the slam range: at distance 0 the factor is 1 and the
            // damage 7.5; at distance 3 the factor is 0.5 and the damage 5.0. Targets in the
            // corners of the grown box can be farther than 3 and get a smaller factor.
            float distanceFactor = (float) (1.0 - m_20270_(entity) / (SLAM_RANGE * 2));
            float actualDamage = SLAM_DAMAGE * (0.5f + distanceFactor);
            entity.m_6469_(m_269291_().m_269333_(this),
                    actualDamage);
            // Horizontal offset plus a fixed 0.3 lift, normalized. The horizontal push scales with
            // distanceFactor, while the vertical part uses a flat 0.8 multiplier, so a target
            // almost on top of the spider is thrown mostly upward.
            Vec3 knockbackDir = new Vec3(
                    entity.m_20185_() - this.m_20185_(),
                    0.3,
                    entity.m_20189_() - this.m_20189_()
            ).m_82541_();
            entity.m_20334_(
                    knockbackDir.f_82479_ * SLAM_KNOCKBACK * distanceFactor,
                    knockbackDir.f_82480_ * SLAM_KNOCKBACK * 0.8,
                    knockbackDir.f_82481_ * SLAM_KNOCKBACK * distanceFactor
            );
            entity.f_19864_ = true;
            // Every entity hit gets f_19597_ for 60 with amplifier 1.
            entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                    net.minecraft.world.effect.MobEffects.f_19597_, 60, 1));
        }
        // Thirty particle pairs at random points within the slam radius.
        for (int i = 0; i < 30; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            double distance = this.f_19796_.m_188500_() * SLAM_RANGE;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            serverLevel.m_8767_(ParticleTypes.f_123813_,
                    x, this.m_20186_() + 0.1, z, 1, 0, 0.1, 0, 0.05);
            serverLevel.m_8767_(ParticleTypes.f_123777_,
                    x, this.m_20186_() + 0.05, z, 2, 0.1, 0.05, 0.1, 0.02);
        }
        // Rings at radius 1, 2 and 3 carry 20, 40 and 60 particles, keeping the spacing along each
        // ring roughly equal.
        for (int ring = 1; ring <= 3; ring++) {
            float ringRadius = ring * 1.0f;
            int particleCount = 20 * ring;
            for (int i = 0; i < particleCount; i++) {
                double angle = i * 360.0 / particleCount * Math.PI / 180;
                double x = this.m_20185_() + Math.cos(angle) * ringRadius;
                double z = this.m_20189_() + Math.sin(angle) * ringRadius;
                serverLevel.m_8767_(ParticleTypes.f_123783_,
                        x, this.m_20186_() + 0.01, z, 1, 0.1, 0, 0.1, 0);
                serverLevel.m_8767_(ParticleTypes.f_123759_,
                        x, this.m_20186_() + 0.1, z, 2, 0.2, 0.1, 0.2, 0.05);
            }
        }
        // Fifty bursts from the center with random spreads; every third one also emits f_123799_,
        // which gives 17 of them.
        for (int i = 0; i < 50; i++) {
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 2;
            double offsetY = this.f_19796_.m_188500_() * 1.5;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 2;
            serverLevel.m_8767_(ParticleTypes.f_123762_,
                    this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                    5, offsetX * 0.5, offsetY * 0.3, offsetZ * 0.5, 0.1);
            if (i % 3 == 0) {
                serverLevel.m_8767_(ParticleTypes.f_123799_,
                        this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(),
                        1, offsetX * 0.3, offsetY * 0.2, offsetZ * 0.3, 0.05);
            }
        }
        this.m_5496_(SoundEvents.f_11913_, 1.0F,
                0.8F + this.f_19796_.m_188501_() * 0.4F);
        // Players are gathered from a box grown by 16, but only those within squared distance 9,
        // i.e. 3 blocks, get f_19604_ for 40 with amplifier 0.
        for (Player player : this.m_9236_().m_45976_(Player.class,
                this.m_20191_().m_82400_(16.0))) {
            if (player.m_20280_(this) <= 25.0) {
                if (player.m_20280_(this) <= SLAM_RANGE * SLAM_RANGE) {
                    player.m_7292_(new MobEffectInstance(
                            MobEffects.f_19604_, 40, 0));
                }
            }
        }
    }
    private void spawnSlamParticles() {
        // During the wind-up, three particles spiral outward, from radius 1.0 at counter 20 to
        // 1.45 at counter 11; from 10 down, each call emits five random bursts instead.
        if (slamAnimation > 10) {
            for (int i = 0; i < 3; i++) {
                double angle = (this.f_19797_ * 10 + i * 120) * Math.PI / 180;
                double radius = 1.0 + (20 - slamAnimation) * 0.05;
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double z = this.m_20189_() + Math.sin(angle) * radius;
                this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                        x, this.m_20186_() + 0.8, z, 0, 0.05, 0);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                double offsetX = (this.f_19796_.m_188500_() - 0.5) * 1.5;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 1.5;
                this.m_9236_().m_7106_(ParticleTypes.f_123755_,
                        this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                        offsetX * 0.2, 0.1, offsetZ * 0.2);
            }
        }
    }
    private void spawnDarkParticles() {
        for (int i = 0; i < 2; i++) {
            double x = this.m_20208_(1.0);
            double y = this.m_20187_();
            double z = this.m_20262_(1.0);
            this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                    x, y, z, 0, 0.02, 0);
            if (this.f_19796_.m_188501_() < 0.1) {
                this.m_9236_().m_7106_(ParticleTypes.f_123745_,
                        x, y, z, 0, 0.01, 0);
            }
        }
        // A ground particle appears with 30% chance per call while m_165925_ of the motion exceeds
        // 0.01.
        if (this.f_19796_.m_188501_() < 0.3 && this.m_20184_().m_165925_() > 0.01) {
            this.m_9236_().m_7106_(ParticleTypes.f_123783_,
                    this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(),
                    0.02, 0, 0.02);
        }
    }
    /**
     * True from the start of a slam until the counter reaches 0, including the ten calls after the
     * hit.
     */
    public boolean isSlamming() {
        return isSlamming || slamAnimation > 0;
    }
    /**
     * Rises over the wind-up and falls after the hit, each across 10 steps: counter 15 with
     * partialTicks 0.5 gives 0.55, counter 5 gives 0.45, and 0 returns 0.
     */
    public float getSlamProgress(float partialTicks) {
        if (slamAnimation <= 0) return 0;
        if (slamAnimation > 10) {
            return (20 - slamAnimation + partialTicks) / 10.0f;
        } else {
            return (slamAnimation - partialTicks) / 10.0f;
        }
    }
    @Override
    public boolean m_6469_(DamageSource source, float amount) {

        // Halving comes before every other check, so it also applies to the pass-through branch.
        if (this.isSlamming()) {
            amount *= 0.5f;
        }

        // Attackers whose m_150110_().f_35937_ is set skip the source exemptions below.
        if (source.m_7639_() instanceof Player player && player.m_150110_().f_35937_) {
            return super.m_6469_(source, amount);
        }

        Entity entity = source.m_7639_();
        // Damage from these three source types is rejected and returns false.
        if (entity instanceof SpiderSummonerEntity) {
            return false;
        }
        if (entity instanceof LightSpiderEntity) {
            return false;
        }
        if (entity instanceof NetTrapEntity) {
            return false;
        }

        return super.m_6469_(source, amount);    }
    /**
     * Eye height is 1.8 for every pose.
     */
    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) {
        return 1.8f;
    }
    /**
     * Inherited dimensions scaled by 2.5.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(2.5f);
    }
    /**
     * Returns a constant 2.5.
     */
    @Override
    public float m_6134_() {
        return 2.5f;
    }
}
