// Stand-in for Minecraft's EntityTypeTags (host), only what the mod uses.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public interface EntityTypeTags {
    /** RAIDERS */
    TagKey<EntityType<?>> f_13121_ = TagKey.m_203882_(ResourceKey.m_135788_(new ResourceLocation("minecraft", "entity_type")),
            new ResourceLocation("minecraft", "raiders"));
}
