// Stand-in for Minecraft's ProjectileUtil (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

public class ProjectileUtil {
    /** getMobArrow */
    public static AbstractArrow m_37300_(LivingEntity shooter, ItemStack arrowStack, float velocity) {
        return null;
    }

    /** getHitResultOnMoveVector */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        return null;
    }
}
