// Stand-in for Minecraft's CrossbowAttackMob (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

public interface CrossbowAttackMob extends RangedAttackMob {
    /** shootCrossbowProjectile */
    void m_5811_(LivingEntity target, ItemStack crossbow, Projectile projectile, float angle);

    /** setChargingCrossbow */
    void m_6136_(boolean charging);

    /**
     * shootCrossbowProjectile: aims the projectile at the target, turned by angle degrees about
     * the vertical, lifted for distance, and plays the crossbow sound.
     */
    default void m_32322_(LivingEntity user, LivingEntity target, Projectile projectile, float angle, float velocity) {
        double dx = target.m_20185_() - user.m_20185_();
        double dz = target.m_20189_() - user.m_20189_();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double dy = target.m_20227_(1.0D / 3.0D) - projectile.m_20186_() + distance * 0.2D;
        double radians = Math.toRadians(angle);
        double x = dx * Math.cos(radians) - dz * Math.sin(radians);
        double z = dx * Math.sin(radians) + dz * Math.cos(radians);
        projectile.m_6686_(x, dy, z, velocity, 14 - user.m_9236_().m_46791_().m_19028_() * 4);
        user.m_5496_(SoundEvents.f_11847_, 1.0F, 1.0F / (user.m_217043_().m_188501_() * 0.4F + 0.8F));
    }
}
