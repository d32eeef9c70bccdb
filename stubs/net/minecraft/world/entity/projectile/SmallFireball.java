// Stand-in for Minecraft's SmallFireball (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmallFireball extends Fireball {
    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.f_20527_, level);
    }

    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }


    /** getItem */
    public ItemStack m_7846_() {
        return null;
    }
}
