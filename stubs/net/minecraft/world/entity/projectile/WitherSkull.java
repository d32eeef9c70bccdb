// Stand-in for Minecraft's WitherSkull (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class WitherSkull extends AbstractHurtingProjectile {
    public WitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.f_20498_, shooter, dx, dy, dz, level);
    }

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    /** shouldBurn */
    @Override
    protected boolean m_5931_() {
        return false;
    }

    /** onHit: a power-1 explosion where it is, then it is gone. */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1.0F,
                    Level.ExplosionInteraction.MOB);
            this.m_146870_();
        }
    }

    /**
     * onHitEntity: 8 damage from a living owner (5 magic without one); a living entity hit then withers,
     * 10 seconds on Normal, 40 on Hard, not at all on lower difficulties.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        if (owner instanceof LivingEntity living) {
            target.m_6469_(this.m_269291_().m_269299_(this, living), 8.0F);
        } else {
            target.m_6469_(this.m_269291_().m_269425_(), 5.0F);
        }
        Difficulty difficulty = this.m_9236_().m_46791_();
        int seconds = difficulty == Difficulty.HARD ? 40 : difficulty == Difficulty.NORMAL ? 10 : 0;
        // Withers even when the hurt failed; Minecraft needs a landed hit and heals the owner 5 on
        // a kill.
        if (seconds > 0 && target instanceof LivingEntity living) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 20 * seconds, 1));
        }
    }
}
