// Stand-in for Minecraft's WitherSkull (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherSkull extends AbstractHurtingProjectile {
    public WitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.f_20498_, level);
    }

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

}
