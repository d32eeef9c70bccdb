/*
 * Tests five mob renderers that draw a vanilla model. Each test spawns the mob in a fresh world
 * and renders it once. It then checks the reported texture and that vertices were actually emitted
 * under the render type built from that texture.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** the vanilla-model renderers draw their mob with the mod's texture. */
class AngerRendererTest {
    private static void drawsWith(EntityType<?> type, String texture) {
        TestWorld world = new TestWorld();
        // Spawned at (3, 64, 0), beside the player, and rendered with a partial tick of 0.
        EntityRenderers.Rendered r = EntityRenderers.render(world.spawn(type, 3, 64, 0), 0);
        ResourceLocation expected = new ResourceLocation("illageart", "textures/entity/" + texture + ".png");
        assertEquals(expected, r.texture());
        // getOrDefault turns a missing render type into 0, so drawing with another texture or
        // render type fails this check instead of throwing.
        assertTrue(r.verticesByType().getOrDefault(RenderType.m_110458_(expected), 0) > 0, "the vanilla model drawn with " + expected);
    }

    @Test
    void anger() {
        drawsWith(ModEntities.ANGER.get(), "anger");
    }

    @Test
    void fireBower() {
        drawsWith(ModEntities.FIRE_BOWER.get(), "firebower");
    }

    @Test
    void firer() {
        drawsWith(ModEntities.FIRER.get(), "firer");
    }

    @Test
    void holySpirit() {
        drawsWith(ModEntities.HOLY_SPIRIT.get(), "holy_spirit");
    }

    @Test
    void lightSpider() {
        drawsWith(ModEntities.LIGHT_SPIDER.get(), "lightspider");
    }
}
