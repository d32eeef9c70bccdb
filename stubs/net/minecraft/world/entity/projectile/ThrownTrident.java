// Stand-in for Minecraft's ThrownTrident (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ThrownTrident extends AbstractArrow {
    private boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
    }

    /** canHitEntity: only until it has hit once. */
    @Override
    protected boolean m_5603_(Entity target) {
        return !this.dealtDamage && super.m_5603_(target);
    }

    /** onHitEntity: 8 damage from the owner whatever the speed, then it drops back. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        this.dealtDamage = true;
        Entity owner = this.m_19749_();
        // Minecraft adds the trident's enchantment damage bonus; this stub does not.
        result.m_82443_().m_6469_(this.m_269291_().m_269418_(this, owner == null ? this : owner),
                8.0F);
        this.m_20256_(this.m_20184_().m_82542_(-0.01D, -0.1D, -0.01D));
    }
}
