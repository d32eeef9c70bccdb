/*
 * Checks that, once a TestWorld is set up, there are exactly 68 entity types under the illageart
 * namespace and each of them has a renderer provider registered.
 */
package com.milatra.illageart.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

class ClientModEventsTest {
    @Test
    void everyOneOfTheSixtyEightEntityTypesGetsARenderer() {
        // The instance is not kept; it is built only so that its setup runs before the registries
        // are read.
        new TestWorld();
        List<EntityType<?>> own = ForgeRegistries.ENTITY_TYPES.getValues().stream()
                .filter(t -> ForgeRegistries.ENTITY_TYPES.getKey(t).m_135827_().equals("illageart")).toList();
        // The count is pinned, so adding or removing an entity type means this number must change
        // too.
        assertEquals(68, own.size());
        for (EntityType<?> type : own) {
            assertTrue(EntityRenderers.providers().containsKey(type), "renderer for " + ForgeRegistries.ENTITY_TYPES.getKey(type));
        }
    }
}
