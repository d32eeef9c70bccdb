// Stand-in for Minecraft's ProjectileUtil (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** getMobArrow: an arrow from the shooter, its base damage 2 x velocity plus 0.11 per difficulty step. */
    public static AbstractArrow m_37300_(LivingEntity shooter, ItemStack arrowStack, float velocity) {
        // Ignores arrowStack, so always a plain arrow; Minecraft builds the stack's own arrow
        // kind.
        Arrow arrow = new Arrow(shooter.m_9236_(), shooter);
        // Minecraft also adds random spread to this damage and applies the bow's enchantments.
        arrow.m_36781_(velocity * 2.0D + shooter.m_9236_().m_46791_().m_19028_() * 0.11D);
        return arrow;
    }

    /**
     * getHitResultOnMoveVector: what the projectile meets on its way from its position along its motion;
     * the nearest accepted entity whose box, grown by 0.3, lies on the way before any block; else the
     * level's block clip, a miss when nothing is met.
     */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 motion = projectile.m_20184_();
        Vec3 to = from.m_82549_(motion);
        HitResult block = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, projectile));
        if (block.m_6662_() != HitResult.Type.MISS) {
            to = block.m_82450_();
        }
        if (motion.m_82556_() > 0.0D) {
            HitResult entity = m_37304_(level, projectile, from, to,
                    projectile.m_20191_().m_82369_(motion).m_82400_(1.0D), filter);
            if (entity != null) {
                return entity;
            }
        }
        return block;
    }

    /**
     * getEntityHitResult: the nearest accepted entity in the box, other than the projectile, whose
     * box grown by 0.3 the way from one point to the other crosses; null when there is none.
     */
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box,
            Predicate<Entity> filter) {
        EntityHitResult nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Entity entity : level.m_6249_(projectile, box, filter)) {
            Optional<Vec3> at = entity.m_20191_().m_82400_(0.3D).m_82371_(from, to);
            if (at.isPresent() && from.m_82557_(at.get()) < nearestDistance) {
                nearestDistance = from.m_82557_(at.get());
                nearest = new EntityHitResult(entity, at.get());
            }
        }
        return nearest;
    }
}
