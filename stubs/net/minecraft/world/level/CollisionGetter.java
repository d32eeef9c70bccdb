// Stand-in for Minecraft's CollisionGetter (host), only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface CollisionGetter extends BlockGetter {
    /** noCollision: no solid block meets the box */
    boolean m_45772_(AABB box);

    /** isUnobstructed */
    default boolean m_45784_(Entity entity) {
        // Checks blocks here; Minecraft checks other entities, not blocks.
        return m_45772_(entity.m_20191_());
    }
}
