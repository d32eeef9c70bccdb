// Stand-in for Minecraft's Pillager (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Pillager extends AbstractIllager implements CrossbowAttackMob {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_33307_() {
        return null;
    }

    /** isChargingCrossbow */
    public boolean m_33309_() {
        return false;
    }

    /** setChargingCrossbow */
    public void m_6136_(boolean charging) {
    }

    /** shootCrossbowProjectile */
    public void m_5811_(LivingEntity target, ItemStack crossbow, Projectile projectile, float angle) {
    }

    /** performRangedAttack */
    public void m_6504_(LivingEntity target, float velocity) {
    }
}
