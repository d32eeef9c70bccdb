/*
 * A projectile tied to a living owner that steers toward a target on every fifth m_8119_ call
 * while m_9236_().f_46443_ is false, and calls m_146870_ once more than 555 calls have passed. A
 * MechanistEntity or SpiderSummonerEntity owner supplies its own live m_5448_ target. Otherwise,
 * living entities near the projectile are filtered by isValidTarget and the nearest one is chosen.
 * On an entity hit, m_6532_ deals damage by target type, heals the owner through m_5634_ and
 * spawns particles, skipping the mechanical bosses when a MechanistEntity owns the projectile.
 */
package com.milatra.illageart.entity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BloodProjectileEntity extends AbstractHurtingProjectile {
    /**
     * Counts m_8119_ calls. Steering reads it modulo 5, and expiry compares it with MAX_LIFE.
     */
    private int life = 0;
    private static final int MAX_LIFE = 555;
    /**
     * Set only by the constructors. It is null when built through the type-and-level constructor,
     * and getOwner then falls back to the superclass m_19749_.
     */
    private final LivingEntity immutableOwner;

    public BloodProjectileEntity(EntityType<? extends BloodProjectileEntity> type, Level world) {
        super(type, world);
        immutableOwner = null;
    }
    public BloodProjectileEntity(Level world, LivingEntity owner, double dx, double dy, double dz) {
        super(ModEntities.BLOOD_PROJECTILE.get(), owner, dx, dy, dz, world);
        immutableOwner = owner;
    }

    @Nullable
    public LivingEntity getOwner() {
        return immutableOwner != null ? immutableOwner : (LivingEntity) super.m_19749_();
    }

    // The owner is fixed at construction in immutableOwner; later owner changes are ignored.
    @Override
    public void m_5602_(@Nullable Entity owner) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        life++;

        if (!m_9236_().f_46443_ && life % 5 == 0) {
            List<LivingEntity> potentialTargets = findValidTargets();
            if (!potentialTargets.isEmpty()) {
                LivingEntity target = findNearestTarget(potentialTargets);
                if (target != null) {
                    // Aims at the target's vertical midpoint: its position raised by half of
                    // m_20206_, minus this projectile's position, normalised to length 1.
                    Vec3 toTarget = target.m_20182_().m_82520_(0, target.m_20206_()/2, 0)
                            .m_82546_(m_20182_())
                            .m_82541_();
                    // Scales the direction to 0.5 and adds jitter terms of (m_188500_() - 0.5)
                    // times 0.05, 0.02 and 0.05. For example, a draw of 0.9 adds 0.02 on x.
                    m_20256_(toTarget.m_82490_(0.5).m_82549_(
                            new Vec3(
                                    (f_19796_.m_188500_() - 0.5) * 0.05,
                                    (f_19796_.m_188500_() - 0.5) * 0.02,
                                    (f_19796_.m_188500_() - 0.5) * 0.05
                            )
                    ));
                }
            }
        }

        // Checked after steering, so removal happens on the call where life becomes 556.
        if (life > MAX_LIFE) m_146870_();
    }

    private List<LivingEntity> findValidTargets() {
        LivingEntity owner = getOwner();

        // Owner-supplied targets bypass isValidTarget entirely. Only a null or m_6084_-failing
        // target falls through to the area scan.
        if (owner instanceof MechanistEntity mechanist) {
            LivingEntity target = mechanist.m_5448_();
            if (target != null && target.m_6084_()) {
                return List.of(target);
            }
        }

        if (owner instanceof SpiderSummonerEntity summoner) {
            LivingEntity target = summoner.m_5448_();
            if (target != null && target.m_6084_()) {
                return List.of(target);
            }
        }

        // Inflates the bounding box by 20 on every side and keeps the entities accepted by
        // isValidTarget.
        return m_9236_().m_6443_(
                LivingEntity.class,
                m_20191_().m_82400_(20),
                this::isValidTarget
        );
    }

    private boolean isValidTarget(LivingEntity entity) {
        LivingEntity owner = getOwner();
        // Rejects the owner itself and any entity failing m_6084_ before the owner-specific
        // exclusions.
        if (entity == owner || !entity.m_6084_()) return false;

        if (owner instanceof MechanistEntity) {
            if (entity instanceof WraithWitherEntity ||
                    entity instanceof VigilantSentryEntity ||
                    entity instanceof MechanistEntity) {
                return false;
            }
        }

        if (owner instanceof SpiderSummonerEntity && entity instanceof SpiderSummonerEntity) {
            return false;
        }

        // Candidates that survive the exclusions still need m_142066_ to be true.
        return entity.m_142066_();
    }

    private LivingEntity findNearestTarget(List<LivingEntity> targets) {
        LivingEntity nearest = null;
        double minDistance = Double.MAX_VALUE;

        for (LivingEntity target : targets) {
            // Also applies to a target handed over by an owner's m_5448_. A list holding only a
            // SpiderSummonerEntity therefore yields null, and no steering happens that call.
            if (target instanceof SpiderSummonerEntity) continue;
            if (getOwner() instanceof MechanistEntity &&
                    (target instanceof WraithWitherEntity ||
                            target instanceof VigilantSentryEntity ||
                            target instanceof MechanistEntity)) {
                continue;
            }

            // The comparison is strict, so among equal distances the first entity in list order is
            // kept.
            double distance = target.m_20280_(this);
            if (distance < minDistance) {
                nearest = target;
                minDistance = distance;
            }
        }
        return nearest;
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);

        if (m_9236_().f_46443_) return;

        if (result.m_6662_() == HitResult.Type.ENTITY) {
            Entity hitEntity = ((EntityHitResult) result).m_82443_();

            if (hitEntity instanceof LivingEntity target) {
                LivingEntity owner = getOwner();
                boolean isMechanistOwner = owner instanceof MechanistEntity;
                boolean isSpiderSummoner = hitEntity instanceof SpiderSummonerEntity;
                boolean isMechanicalBoss = hitEntity instanceof WraithWitherEntity || hitEntity instanceof VigilantSentryEntity || hitEntity instanceof MechanistEntity;

                // Returns before damage, healing, particles and m_146870_, so the projectile is
                // not removed by this hit.
                if (isMechanistOwner && isMechanicalBoss) {
                    return;
                }

                DamageSource source = m_9236_().m_269111_().m_269299_(this, owner);
                // Stays 0 against a SpiderSummonerEntity, which still triggers healing and
                // particles below. It becomes 7 against a Player and 16 against anything else.
                float damage = 0;
                if (!isSpiderSummoner) {
                    if (hitEntity instanceof Player) {
                        damage = 7;
                    } else {
                        damage = 16;
                    }
                }

                // When f_19802_ is positive and f_19797_ is odd, nothing happens and the
                // projectile survives to hit again.
                if (target.f_19802_ <= 0 || target.f_19797_ % 2 == 0) {
                    if (damage > 0) target.m_6469_(source, damage);

                    if (owner != null) {
                        if (hitEntity instanceof Player) {
                            // 2 * 0.125 gives 0.25 after a player hit, compared with 2.0 for any
                            // other target.
                            owner.m_5634_(2 * 0.125F);
                        } else {
                            owner.m_5634_(2.0F);
                        }

                        if (isMechanistOwner) {
                            ((ServerLevel) m_9236_()).m_8767_(
                                    ParticleTypes.f_123808_,
                                    hitEntity.m_20185_(),
                                    hitEntity.m_20186_() + hitEntity.m_20206_() / 2,
                                    hitEntity.m_20189_(),
                                    15,
                                    0.3, 0.3, 0.3, 0.1
                            );
                        }
                    }

                    // Ten calls of five particles each put 50 particles at the projectile's
                    // position before m_146870_.
                    for (int i = 0; i < 10; i++) {
                        ((ServerLevel) m_9236_()).m_8767_(
                                ParticleTypes.f_123800_,
                                m_20185_(), m_20186_(), m_20189_(),
                                5,
                                0.2, 0.2, 0.2, 0.1
                        );
                    }
                    m_146870_();
                }
            }
        }
    }

    @Override
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123800_;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    public Entity m_19749_() {
        return getOwner();
    }
}
