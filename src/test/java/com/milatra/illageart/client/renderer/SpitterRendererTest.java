/*
 * Renders one spitter holding an item twice and compares vertex counts per render type: once at
 * rest, and once after targeting the player makes getSpitChargeTime positive. At rest the item
 * texture is drawn and the glow layer is not. While charging the item is gone and the glow is
 * drawn with exactly as many vertices as the body.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.SpitterEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class SpitterRendererTest {
    /**
     * verticesByType is keyed by RenderType, so each key must come from the same factory and
     * texture the renderer uses. BODY and GLOW share the spitter texture and differ only in the
     * factory call.
     */
    private static final RenderType AXE = RenderType.m_110452_(new ResourceLocation("textures/item/iron_axe.png"));
    private static final RenderType BODY = RenderType.m_110458_(new ResourceLocation("illageart", "textures/entity/spitter.png"));
    private static final RenderType GLOW = RenderType.m_234338_(new ResourceLocation("illageart", "textures/entity/spitter.png"));

    @Test
    void whileChargingASpitTheWeaponIsHiddenAndAGlowIsDrawn() {
        TestWorld world = new TestWorld();
        SpitterEntity spitter = world.spawn(ModEntities.SPITTER.get(), 8.5, 64, 0.5);
        spitter.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
        EntityRenderers.Rendered calm = EntityRenderers.render(spitter, 0);
        assertTrue(calm.verticesByType().getOrDefault(AXE, 0) > 0);
        assertEquals(0, calm.verticesByType().getOrDefault(GLOW, 0));

        spitter.m_6710_(world.player);
        // Ticks at most 100 times and stops on the first tick the charge time leaves zero; the
        // assertion after it fails if that never happens.
        for (int i = 0; i < 100 && spitter.getSpitChargeTime() == 0; i++) world.tick(1);
        assertTrue(spitter.getSpitChargeTime() > 0, "the spitter charges at the player 8 blocks off");
        EntityRenderers.Rendered charging = EntityRenderers.render(spitter, 0);
        assertEquals(0, charging.verticesByType().getOrDefault(AXE, 0));
        assertTrue(charging.verticesByType().getOrDefault(GLOW, 0) > 0);
        // Equal counts for BODY and GLOW mean the glow is the same model drawn a second time, in
        // the same pose.
        assertEquals(charging.verticesByType().get(BODY), charging.verticesByType().get(GLOW), "the glow takes the body's pose");
    }
}
