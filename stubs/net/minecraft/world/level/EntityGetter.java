// Stand-in for Minecraft's EntityGetter (host), only what the mod uses.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** players */
    List<? extends Player> m_6907_();

    /** getEntities: in the box, but for the one given, matching the filter */
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);

    /** getEntitiesOfClass */
    <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter);

    /** getEntitiesOfClass */
    default <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) {
        return m_6443_(cls, box, e -> !e.m_5833_());
    }

    /** getEntities */
    default List<Entity> m_45933_(@Nullable Entity except, AABB box) {
        return m_6249_(except, box, e -> !e.m_5833_());
    }

    /** getNearestPlayer: within the distance (negative = any) */
    @Nullable
    default Player m_45930_(Entity entity, double distance) {
        Player nearest = null;
        double best = -1.0D;
        for (Player player : m_6907_()) {
            if (player.m_5833_()) continue;
            double d = player.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            if ((distance < 0.0D || d < distance * distance) && (best == -1.0D || d < best)) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    /** getNearestPlayer: the nearest player the conditions accept */
    @Nullable
    default Player m_45946_(TargetingConditions conditions, LivingEntity entity) {
        Player nearest = null;
        double best = -1.0D;
        for (Player player : m_6907_()) {
            if (!conditions.test(entity, player)) continue;
            double d = player.m_20280_(entity);
            if (best == -1.0D || d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    /** getPlayerByUUID */
    @Nullable
    default Player m_46003_(UUID uuid) {
        for (Player player : m_6907_()) {
            if (uuid.equals(player.m_20148_())) return player;
        }
        return null;
    }
}
