// Stand-in for Minecraft's LargeFireball (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Fireball exploding on any hit with its set power.
 */
public class LargeFireball extends Fireball {
    /**
     * Minecraft saves this power; this stub does not, so reloaded fireballs use 1.
     */
    private int explosionPower = 1;

    public LargeFireball(Level level, LivingEntity shooter, double dx, double dy, double dz, int explosionPower) {
        super(EntityType.f_20463_, shooter, dx, dy, dz, level);
        this.explosionPower = explosionPower;
    }

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }

    /** onHit: explodes with its power where it is, then is gone. */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), this.explosionPower,
                    Level.ExplosionInteraction.MOB);
            this.m_146870_();
        }
    }

    /** onHitEntity: 6 damage from the owner. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        result.m_82443_().m_6469_(this.m_269291_().m_269299_(this, owner instanceof LivingEntity living ? living : null),
                6.0F);
    }
}
