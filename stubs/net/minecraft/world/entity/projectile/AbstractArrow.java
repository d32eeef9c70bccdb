// Stand-in for Minecraft's AbstractArrow (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** pickup */
    public AbstractArrow.Pickup f_36705_;

    /** setKnockback */
    public void m_36735_(int knockback) {
    }

    /** setCritArrow */
    public void m_36762_(boolean critArrow) {
    }

    /** setPierceLevel */
    public void m_36767_(byte pierceLevel) {
    }

    /** setBaseDamage */
    public void m_36781_(double baseDamage) {
    }

    /** getBaseDamage */
    public double m_36789_() {
        return 0.0D;
    }

    public static enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY;
    }
}
