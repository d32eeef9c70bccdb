/*
 * Checks that the harvester's idle model pose is exactly a yaw turn plus a uniform 1.2 scale. Once
 * it is casting a skill, the scale stays 1.2 but the pose no longer matches that still matrix.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.HarvesterEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;

class HarvesterRendererTest {
    /**
     * Builds the expected idle pose: a rotation about Y by 180 minus f_20883_ degrees, then a
     * scale of 1.2. Both comparisons use it with a tolerance.
     */
    private static Matrix4f still(HarvesterEntity harvester) {
        return new Matrix4f().rotateY((float) Math.toRadians(180.0F - harvester.f_20883_)).scale(1.2F);
    }

    @Test
    void theHarvesterIsDrawnAtOnePointTwoTimesAndShakesWhileASkillRuns() {
        TestWorld world = new TestWorld();
        HarvesterEntity harvester = world.spawn(ModEntities.HARVESTER.get(), 6.5, 64, 0.5);
        EntityRenderers.Rendered idle = EntityRenderers.render(harvester, 0);
        assertEquals(new ResourceLocation("illageart", "textures/entity/harvester.png"), idle.texture());
        assertTrue(idle.modelPose().equals(still(harvester), 1e-4F));

        harvester.m_6710_(world.player);
        // Runs up to 600 ticks until getCurrentSkill leaves 0, with m_21153_(20) applied to the
        // player before every tick.
        for (int i = 0; i < 600 && harvester.getCurrentSkill() == 0; i++) {
            world.player.m_21153_(20);
            world.tick(1);
        }
        // If no skill starts within the cap, the test fails here with its message instead of at
        // the pose checks.
        assertTrue(harvester.getCurrentSkill() != 0, "the harvester casts a skill");
        // The test treats the shake as following cos(f_19797_ × 3.25). When that value is within
        // 0.05 of zero, the pose could nearly equal the still one, so one more tick moves off that
        // point.
        if (Math.abs(Math.cos(harvester.f_19797_ * 3.25)) < 0.05) world.tick(1);
        EntityRenderers.Rendered casting = EntityRenderers.render(harvester, 0);
        assertEquals(1.2F, casting.modelPose().getScale(new Vector3f()).x, 1e-4);
        assertFalse(casting.modelPose().equals(still(harvester), 1e-3F), "turned off its facing by the shake");
    }
}
