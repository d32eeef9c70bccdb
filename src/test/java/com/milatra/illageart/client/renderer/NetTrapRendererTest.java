/*
 * Counts vertices per render type for the trap-like entities and compares whole maps, so any extra
 * render type or count fails. Net trap and rotating blade are checked right after spawning. The
 * shadow hand draws nothing until two ticks have passed. The dark city adds aura geometry and a
 * block light of 12 while protecting.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.DarkCityEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** the trap renderers. */
class NetTrapRendererTest {
    /**
     * Spawns in a new TestWorld on each call, renders at partial tick 0 and keeps only the
     * per-type vertex counts.
     */
    private static Map<RenderType, Integer> drawn(EntityType<?> type) {
        TestWorld world = new TestWorld();
        return EntityRenderers.render(world.spawn(type, 3.5, 64, 0.5), 0).verticesByType();
    }

    private static ResourceLocation own(String name) {
        return new ResourceLocation("illageart", "textures/entity/" + name + ".png");
    }

    @Test
    void netTrapIsOneFlatPlane() {
        // 24 vertices are six four-vertex quads, all under the one m_110452_ type with the nettrap
        // texture.
        assertEquals(Map.of(RenderType.m_110452_(own("nettrap")), 24), drawn(ModEntities.NET_TRAP.get()));
    }

    @Test
    void rotatingBladeIsOneTranslucentSlab() {
        // Same 24-vertex count as the net trap, but under m_110470_ with the rotatingblade
        // texture.
        assertEquals(Map.of(RenderType.m_110470_(own("rotatingblade")), 24), drawn(ModEntities.ROTATING_BLADE.get()));
    }

    @Test
    void shadowHandIsTheFangModelWithItsOwnTexture() {
        TestWorld world = new TestWorld();
        Entity hand = world.spawn(ModEntities.SHADOW_HAND.get(), 3.5, 64, 0.5);
        // Straight after spawning, the map is empty, meaning no render type at all was used.
        assertEquals(Map.of(), EntityRenderers.render(hand, 0).verticesByType(), "nothing before its bite starts");
        world.tick(2);
        // After two ticks, 72 vertices, eighteen quads, appear under m_110458_ with the
        // shadow_hand texture.
        assertEquals(Map.of(RenderType.m_110458_(own("shadow_hand")), 72), EntityRenderers.render(hand, 0).verticesByType());
    }

    @Test
    void darkCityIsATranslucentCubeWithAnAuraDiscWhileProtecting() {
        TestWorld world = new TestWorld();
        DarkCityEntity city = world.spawn(ModEntities.DARK_CITY.get(), 3.5, 64, 0.5);
        RenderType translucent = RenderType.m_110470_(own("dark_city"));
        city.setProtecting(true);
        EntityRenderers.Rendered protecting = EntityRenderers.render(city, 0);
        assertEquals(24 + 32, protecting.verticesByType().get(translucent), "6 faces of 4, and 8 wedges of 4");
        // Packed light keeps block light in bits 4 to 7, so (packed >> 4) & 0xF extracts it;
        // protecting draws at block light 12.
        assertEquals(12, (protecting.packedLight() >> 4) & 0xF);
        city.setProtecting(false);
        // Without protection the 32 aura vertices drop out, and only the cube's 24 remain under
        // the same type.
        assertEquals(24, EntityRenderers.render(city, 0).verticesByType().get(translucent));
    }
}
