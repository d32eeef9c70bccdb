// Stand-in for Minecraft's ThrownPotion (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(Level level, LivingEntity shooter) {
        super(EntityType.f_20486_, shooter, level);
    }

    public ThrownPotion(Level level, double x, double y, double z) {
        super(EntityType.f_20486_, x, y, z, level);
    }

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }


    /** getItem */
    public ItemStack m_7846_() {
        return null;
    }
}
