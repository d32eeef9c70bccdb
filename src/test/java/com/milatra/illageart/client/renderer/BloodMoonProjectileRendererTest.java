/*
 * Tests how each projectile is drawn, mostly by comparing the exact map from render type to vertex
 * count. With that comparison, an extra render type or pass fails just as a missing one does. Two
 * tests check the packed light and the total vertex count instead.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** the projectile renderers. */
class BloodMoonProjectileRendererTest {
    private static EntityRenderers.Rendered render(EntityType<?> type) {
        TestWorld world = new TestWorld();
        // Spawned at (3.5, 65, 0.5): a block centre, one block above the player's height.
        return EntityRenderers.render(world.spawn(type, 3.5, 65, 0.5), 0);
    }

    private static ResourceLocation own(String path) {
        return new ResourceLocation("illageart", path);
    }

    @Test
    void bloodMoonProjectileIsOneGlowingQuad() {
        // Four vertices under a single render type is one quad.
        assertEquals(Map.of(RenderType.m_234338_(own("textures/entity/blood_moon_projectile.png")), 4),
                render(ModEntities.BLOOD_MOON_PROJECTILE.get()).verticesByType());
    }

    @Test
    void bloodProjectileIsABatDrawnTwiceOnceGlowing() {
        ResourceLocation texture = own("textures/entity/bloodprojectile.png");
        // The same texture under two render types with 96 vertices each, that is 24 quads per
        // pass.
        assertEquals(Map.of(RenderType.m_110452_(texture), 96, RenderType.m_110488_(texture), 96),
                render(ModEntities.BLOOD_PROJECTILE.get()).verticesByType());
    }

    @Test
    void boomCandyIsItsItem() {
        // 24 vertices is six quads, the count the item-style projectiles all share.
        assertEquals(Map.of(RenderType.m_110452_(own("textures/item/boom_candy.png")), 24),
                render(ModEntities.THROWN_BOOM_CANDY.get()).verticesByType());
    }

    @Test
    void glassShurikenIsItsItem() {
        assertEquals(Map.of(RenderType.m_110452_(own("textures/item/glass_shuriken.png")), 24),
                render(ModEntities.GLASS_SHURIKEN.get()).verticesByType());
    }

    @Test
    void syringeIsItsItem() {
        assertEquals(Map.of(RenderType.m_110452_(own("textures/item/syringe.png")), 24),
                render(ModEntities.SYRINGE.get()).verticesByType());
    }

    @Test
    void theBottleOfFireIsAFullBrightItem() {
        EntityRenderers.Rendered r = render(ModEntities.THE_BOTTLE_OF_FIRE.get());
        // Block light sits in bits 4 to 7 of the packed value. For example, 0xF000F0 shifted right
        // by 4 is 0xF000F, and masking with 0xF leaves 15.
        assertEquals(15, (r.packedLight() >> 4) & 0xF, "block light full");
        assertEquals(24, r.vertices());
    }

    @Test
    void ballisticBulletDrawsNothing() {
        // Zero vertices in total, across every render type.
        assertEquals(0, render(ModEntities.BALLISTIC_BULLET.get()).vertices());
    }
}
