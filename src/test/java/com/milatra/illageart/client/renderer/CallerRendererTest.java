/*
 * Tests six illager-model renderers. Each mob is given the same item in its main hand and rendered
 * once. For each mob the test then compares the texture, the vertices under its render type, and
 * whether anything was drawn with the iron sword item texture.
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** the illager-model renderers draw with the mod texture; four of them also draw the held item. */
class CallerRendererTest {
    /**
     * Render type for the vanilla iron sword item texture; vertices under it show the held item
     * was drawn.
     */
    private static final RenderType SWORD = RenderType.m_110452_(new ResourceLocation("textures/item/iron_sword.png"));

    private static void drawsWith(EntityType<? extends Mob> type, String texture, boolean heldItem) {
        TestWorld world = new TestWorld();
        Mob mob = world.spawn(type, 3, 64, 0);
        // Every mob gets the item, so the heldItem flag alone decides whether its drawing is
        // expected.
        mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        EntityRenderers.Rendered r = EntityRenderers.render(mob, 0);
        ResourceLocation expected = new ResourceLocation("illageart", "textures/entity/" + texture + ".png");
        assertEquals(expected, r.texture());
        assertTrue(r.verticesByType().getOrDefault(RenderType.m_110458_(expected), 0) > 0);
        // Checked both ways: caller and plague infector must not draw it, and the other four must.
        assertEquals(heldItem, r.verticesByType().getOrDefault(SWORD, 0) > 0, "held sword drawn");
    }

    @Test
    void caller() {
        drawsWith(ModEntities.CALLER.get(), "caller", false);
    }

    @Test
    void plagueInfector() {
        drawsWith(ModEntities.PLAGUE_INFECTOR.get(), "plague_infector", false);
    }

    @Test
    void calamityNurse() {
        drawsWith(ModEntities.CALAMITY_NURSE.get(), "calamitynurse", true);
    }

    @Test
    void churchWizard() {
        drawsWith(ModEntities.CHURCH_WIZARD.get(), "churchwizard", true);
    }

    @Test
    void grandArchmage() {
        drawsWith(ModEntities.GRAND_ARCHMAGE.get(), "grandarchmage", true);
    }

    @Test
    void illagerTactician() {
        drawsWith(ModEntities.ILLAGER_TACTICIAN.get(), "illagertactician", true);
    }
}
