/*
 * Counts the entity types registered under the "illageart" namespace: 68 are expected. It then
 * spawns a sample of them and compares their size and category with the registered values.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.ForgeRegistries;

class ModEntitiesTest {
    @Test
    void sixtyEightTypesAreRegisteredWithTheirSizeAndCategory() {
        TestWorld world = new TestWorld();
        // Counts every registered type whose key namespace is "illageart", whichever mod
        // registered it.
        long count = ForgeRegistries.ENTITY_TYPES.getValues().stream()
                .filter(t -> ForgeRegistries.ENTITY_TYPES.getKey(t).m_135827_().equals("illageart")).count();
        assertEquals(68, count);
        TheFireKingEntity king = world.spawn(ModEntities.THE_FIRE_KING.get(), 4, 64, 0);
        assertSame(ModEntities.THE_FIRE_KING.get(), king.m_6095_());
        // The fire king's size is 0.6 wide by 1.95 tall.
        assertEquals(0.6F, king.m_20205_(), 1.0E-6);
        assertEquals(1.95F, king.m_20206_(), 1.0E-6);
        assertEquals(MobCategory.MONSTER, king.m_6095_().m_20674_());
        // The same type flag is set for the fire king and unset for the anger type.
        assertTrue(king.m_6095_().m_20672_());
        assertFalse(ModEntities.ANGER.get().m_20672_());
        check(world, ModEntities.HOLY_SPIRIT.get(), MobCategory.CREATURE, 0.35F, 0.6F);
        check(world, ModEntities.NET_TRAP.get(), MobCategory.MISC, 1.0F, 0.01F);
    }

    /**
     * Spawns the type at x -4, on the side away from the fire king at x 4. It then compares the
     * category, and the width and height within 1e-6.
     */
    private static void check(TestWorld world, EntityType<?> type, MobCategory category, float width, float height) {
        Entity entity = world.spawn(type, -4, 64, 0);
        assertEquals(category, type.m_20674_());
        assertEquals(width, entity.m_20205_(), 1.0E-6);
        assertEquals(height, entity.m_20206_(), 1.0E-6);
    }
}
