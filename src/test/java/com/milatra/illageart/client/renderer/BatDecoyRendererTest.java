/*
 * Runs one shared check per decoy type. It spawns the decoy beside the player and renders it once.
 * It then compares the reported texture and requires vertices under the render type made from that
 * texture.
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

/** each decoy is drawn with the vanilla model and texture of what it imitates. */
class BatDecoyRendererTest {
    private static void drawsWith(EntityType<?> type, String vanillaTexture) {
        TestWorld world = new TestWorld();
        EntityRenderers.Rendered r = EntityRenderers.render(world.spawn(type, 3, 64, 0), 0);
        // The one-argument ResourceLocation takes the default minecraft namespace, so these paths
        // point at vanilla textures, unlike the illageart ones in the other renderer tests.
        ResourceLocation expected = new ResourceLocation("textures/entity/" + vanillaTexture + ".png");
        assertEquals(expected, r.texture());
        assertTrue(r.verticesByType().getOrDefault(RenderType.m_110458_(expected), 0) > 0);
    }

    @Test
    void bat() {
        drawsWith(ModEntities.BAT_DECOY.get(), "bat");
    }

    @Test
    void rabbit() {
        // Nested paths such as rabbit/brown pick one specific vanilla texture, so a decoy drawn
        // with another variant fails.
        drawsWith(ModEntities.RABBIT_DECOY.get(), "rabbit/brown");
    }

    @Test
    void zombie() {
        drawsWith(ModEntities.ZOMBIE_DECOY.get(), "zombie/zombie");
    }

    @Test
    void ironGolem() {
        drawsWith(ModEntities.IRON_GOLEM_DECOY.get(), "iron_golem/iron_golem");
    }

    @Test
    void wither() {
        drawsWith(ModEntities.WITHER_DECOY.get(), "wither/wither");
    }
}
