// Stand-in for Minecraft's AbstractHurtingProjectile (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    /** The constant push added to the motion each tick (the host's xPower, yPower, zPower). */
    private Vec3 power = new Vec3(0.0D, 0.0D, 0.0D);

    /** At (x, y, z), pushed along (dx, dy, dz) by 0.1 a tick. */
    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        this(type, level);
        this.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
        Vec3 direction = new Vec3(dx, dy, dz);
        if (direction.m_82556_() > 0.0D) {
            this.power = direction.m_82541_().m_82490_(0.1D);
        }
    }

    /** At the shooter's feet, owned by it, facing as it faces. */
    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        this.m_5602_(shooter);
        this.m_19915_(shooter.m_146908_(), shooter.m_146909_());
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    /** defineSynchedData: nothing synched. */
    @Override
    protected void m_8097_() {
    }

    /**
     * tick: gone once its owner is removed; else burns if it should, hits what lies on this tick's motion,
     * moves by it, and the motion becomes (motion + power) x inertia (0.8 in water), without gravity.
     */
    @Override
    public void m_8119_() {
        Entity owner = this.m_19749_();
        if (!this.m_9236_().f_46443_ && owner != null && owner.m_213877_()) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
        if (this.m_5931_()) {
            this.m_20254_(1);
        }
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.impact(hit);
        }
        Vec3 motion = this.m_20184_();
        Vec3 next = this.m_20182_().m_82549_(motion);
        float inertia = this.m_20069_() ? 0.8F : this.m_6884_();
        this.m_20256_(motion.m_82549_(this.power).m_82490_(inertia));
        ParticleOptions trail = this.m_5967_();
        if (trail != null) {
            this.m_9236_().m_7106_(trail, next.f_82479_, next.f_82480_ + 0.5D, next.f_82481_, 0.0D, 0.0D, 0.0D);
        }
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    /** shouldBurn */
    protected boolean m_5931_() {
        return true;
    }

    /** getTrailParticle */
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123762_;
    }

    /** getInertia */
    protected float m_6884_() {
        return 0.95F;
    }
}
