// Stand-in for Minecraft's ThrowableProjectile (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    /** Thrown by a living entity: starts just below its eyes, owned by it. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_(), level);
        this.m_5602_(shooter);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /** tick: hits what lies on this tick's motion, then moves by it; drag 0.99 (0.8 in water), then gravity. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.impact(hit);
        }
        Vec3 motion = this.m_20184_();
        Vec3 next = this.m_20182_().m_82549_(motion);
        motion = motion.m_82490_(this.m_20069_() ? 0.8D : 0.99D);
        this.m_20256_(this.m_20068_() ? motion : motion.m_82520_(0.0D, -this.m_7139_(), 0.0D));
        // No rotation update here; Minecraft turns the projectile to face its motion each tick.
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    /** getGravity */
    protected float m_7139_() {
        return 0.03F;
    }
}
