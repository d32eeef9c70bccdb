// Stand-in for Minecraft's LlamaSpit (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LlamaSpit extends Projectile {
    public LlamaSpit(EntityType<? extends LlamaSpit> type, Level level) {
        super(type, level);
    }

    /** defineSynchedData: nothing synched. */
    @Override
    protected void m_8097_() {
    }

    /** tick: hits what lies on this tick's motion, then moves by it; drag 0.99, gravity 0.06. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.impact(hit);
        }
        Vec3 motion = this.m_20184_();
        Vec3 next = this.m_20182_().m_82549_(motion);
        motion = motion.m_82490_(0.99D);
        // Unlike Minecraft, the spit is not removed on entering water.
        this.m_20256_(this.m_20068_() ? motion : motion.m_82520_(0.0D, -0.06D, 0.0D));
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    /** onHitEntity: 1 damage from a living owner. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.m_19749_() instanceof LivingEntity owner) {
            result.m_82443_().m_6469_(this.m_269291_().m_269299_(this, owner), 1.0F);
        }
    }

    /** onHitBlock: gone. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }
}
