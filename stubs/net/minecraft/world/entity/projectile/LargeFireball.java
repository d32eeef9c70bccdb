// Stand-in for Minecraft's LargeFireball (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LargeFireball extends Fireball {
    public LargeFireball(Level level, LivingEntity shooter, double dx, double dy, double dz, int explosionPower) {
        super(EntityType.f_20463_, level);
    }

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
    }


    /** getItem */
    public ItemStack m_7846_() {
        return null;
    }
}
