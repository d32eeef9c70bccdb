/*
 * Tests the transforms GeckoLib renderers apply, not their textures. It checks the x scale of the
 * model pose for eight mobs, and the snow rabbit's scale plus its translation before and after it
 * starts charging. It also checks the full pose of two mobs that turn toward the camera.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.SnowRabbitEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** GeckoLib size tweaks, and the two that turn to face the camera. */
class CharmRendererTest {
    private static float scale(EntityType<?> type) {
        TestWorld world = new TestWorld();
        return EntityRenderers.render(world.spawn(type, 3.5, 64, 0.5), 0).modelPose().getScale(new Vector3f()).x;
    }

    @Test
    void charm() {
        // Each scale test compares within 1e-4 to absorb float error from reading the scale back
        // out of the matrix.
        assertEquals(1.15F, scale(ModEntities.CHARM.get()), 1e-4);
    }

    @Test
    void disasterSpring() {
        assertEquals(1.1F, scale(ModEntities.DISASTER_SPRING.get()), 1e-4);
    }

    @Test
    void guard() {
        assertEquals(1.1F, scale(ModEntities.GUARD.get()), 1e-4);
    }

    @Test
    void jubuer() {
        assertEquals(1.1F, scale(ModEntities.JUBUER.get()), 1e-4);
    }

    @Test
    void mimic() {
        assertEquals(1.1F, scale(ModEntities.MIMIC.get()), 1e-4);
    }

    @Test
    void oldLibrary() {
        assertEquals(1.25F, scale(ModEntities.OLD_LIBRARY.get()), 1e-4);
    }

    @Test
    void seaRealmAlgae() {
        assertEquals(1.4F, scale(ModEntities.SEA_REALM_ALGAE.get()), 1e-4);
    }

    @Test
    void wraithWither() {
        assertEquals(1.7F, scale(ModEntities.WRAITH_WITHER.get()), 1e-4);
    }

    @Test
    void snowRabbitAtOneAndAHalfShakesWhileCharging() {
        TestWorld world = new TestWorld();
        // Placed at (8.5, 64, 0.5), eight blocks from the player along x.
        SnowRabbitEntity rabbit = world.spawn(ModEntities.SNOW_RABBIT.get(), 8.5, 64, 0.5);
        EntityRenderers.Rendered calm = EntityRenderers.render(rabbit, 0);
        assertEquals(1.5F, calm.modelPose().getScale(new Vector3f()).x, 1e-4);
        // Before any target is set, the pose has no translation at all.
        assertEquals(new Vector3f(), calm.modelPose().getTranslation(new Vector3f()));
        rabbit.m_6710_(world.player);
        // Runs at most 600 ticks and stops early once isCharging is true; the assertion after the
        // loop fails only if charging never started in that time.
        for (int i = 0; i < 600 && !rabbit.isCharging(); i++) {
            world.player.m_21153_(20);
            world.tick(1);
        }
        assertTrue(rabbit.isCharging());
        // While charging, the pose must carry a non-zero translation.
        assertNotEquals(new Vector3f(), EntityRenderers.render(rabbit, 0).modelPose().getTranslation(new Vector3f()));
    }

    /**
     * Expected pose: uniform scale, then the camera rotation, then a turn about y by 180 degrees
     * minus the entity's f_20883_. With f_20883_ at 0, that is a half turn.
     */
    private static Matrix4f facing(Entity entity, Quaternionf camera, float scale) {
        return new Matrix4f().scale(scale).rotate(camera).rotateY((float) Math.toRadians(180.0F - ((LivingEntity) entity).f_20883_));
    }

    @Test
    void theDoveTreeFighterAndTheNutSpriteTurnToTheCamera() {
        TestWorld world = new TestWorld();
        Entity dove = world.spawn(ModEntities.DOVE_TREE_FIGHTER.get(), 3.5, 64, 0.5);
        Entity sprite = world.spawn(ModEntities.GINKGO_NUT_SPRITE.get(), -3.5, 64, 0.5);
        // This is the live camera orientation object, changed in place. The finally block resets
        // it to identity so later renders are not left rotated.
        Quaternionf camera = Minecraft.m_91087_().m_91290_().m_253208_();
        camera.rotationYXZ(0.8F, 0.3F, 0.0F);
        try {
            assertTrue(EntityRenderers.render(dove, 0).modelPose().equals(facing(dove, camera, 1.0F), 1e-4F));
            // The sprite's expected pose uses a scale of 0.6, the dove's 1.0.
            assertTrue(EntityRenderers.render(sprite, 0).modelPose().equals(facing(sprite, camera, 0.6F), 1e-4F));
        } finally {
            camera.identity();
        }
    }
}
