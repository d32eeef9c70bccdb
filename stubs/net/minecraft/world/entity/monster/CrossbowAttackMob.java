// Stand-in for Minecraft's CrossbowAttackMob (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

public interface CrossbowAttackMob extends RangedAttackMob {
    /** shootCrossbowProjectile */
    void m_5811_(LivingEntity target, ItemStack crossbow, Projectile projectile, float angle);

    /** setChargingCrossbow */
    void m_6136_(boolean charging);

    /** shootCrossbowProjectile */
    default void m_32322_(LivingEntity user, LivingEntity target, Projectile projectile, float angle, float velocity) {
    }
}
