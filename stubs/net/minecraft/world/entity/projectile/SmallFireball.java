// Stand-in for Minecraft's SmallFireball (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class SmallFireball extends Fireball {
    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.f_20527_, shooter, dx, dy, dz, level);
    }

    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    /** onHit: gone after any hit. */
    @Override
    protected void m_6532_(HitResult result) {
        // Block hits light no fire here, unlike Minecraft when mob griefing allows.
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    /** onHitEntity: sets the entity on fire for 5 seconds and hurts it for 5 from the owner. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        target.m_20254_(5);
        target.m_6469_(this.m_269291_().m_269299_(this, owner instanceof LivingEntity living ? living : null), 5.0F);
    }
}
