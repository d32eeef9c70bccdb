// Stand-in for Minecraft's Fireball (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Fireball extends AbstractHurtingProjectile implements ItemSupplier {
    protected Fireball(EntityType<? extends Fireball> type, Level level) {
        super(type, level);
    }

    /** Shot by a living entity along (dx, dy, dz). */
    protected Fireball(EntityType<? extends Fireball> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
        super(type, shooter, dx, dy, dz, level);
    }

    /** getItem: a fireball shows no item. */
    public ItemStack m_7846_() {
        // Always empty here; Minecraft gives a fire charge.
        return ItemStack.f_41583_;
    }
}
