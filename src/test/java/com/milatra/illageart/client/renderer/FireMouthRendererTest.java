/*
 * Checks that a fire mouth switches from the firemouth texture to firemouth_angry once m_34028_
 * reports true, after it has been given the player through m_6710_.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.FireMouthEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;

class FireMouthRendererTest {
    @Test
    void aChargingFireMouthIsDrawnWithTheAngryTexture() {
        TestWorld world = new TestWorld();
        FireMouthEntity mouth = world.spawn(ModEntities.FIRE_MOUTH.get(), 8.5, 66, 0.5);
        assertEquals(new ResourceLocation("illageart", "textures/entity/firemouth.png"), EntityRenderers.render(mouth, 0).texture());
        mouth.m_6710_(world.player);
        // Ticks one at a time until m_34028_ is true, capped at 200 ticks so that a mouth that
        // never charges fails the next assertion instead of looping.
        for (int i = 0; i < 200 && !mouth.m_34028_(); i++) world.tick(1);
        assertEquals(new ResourceLocation("illageart", "textures/entity/firemouth_angry.png"), EntityRenderers.render(mouth, 0).texture());
    }
}
