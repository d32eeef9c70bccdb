// Stand-in for Minecraft's EntityTypeTags (host), only what the mod uses.
package net.minecraft.tags;

import net.minecraft.world.entity.EntityType;

public interface EntityTypeTags {
    /** RAIDERS */
    TagKey<EntityType<?>> f_13121_ = null;
}
