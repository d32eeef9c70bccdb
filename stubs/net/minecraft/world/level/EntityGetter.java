// Stand-in for Minecraft's EntityGetter (host), only what the mod uses.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** getEntities */
    default List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return null;
    }

    /** getEntitiesOfClass */
    default <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        return null;
    }

    /** players */
    default List<? extends Player> m_6907_() {
        return null;
    }

    /** getNearestPlayer */
    default Player m_45930_(Entity entity, double distance) {
        return null;
    }

    /** getEntities */
    default List<Entity> m_45933_(Entity except, AABB box) {
        return null;
    }

    /** getNearestPlayer */
    default Player m_45946_(TargetingConditions conditions, LivingEntity entity) {
        return null;
    }

    /** getEntitiesOfClass */
    default <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) {
        return null;
    }

    /** getPlayerByUUID */
    default Player m_46003_(UUID uuid) {
        return null;
    }
}
