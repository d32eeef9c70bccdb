/*
 * Checks two things about the key holder. Its texture follows the Form value it was loaded with
 * and, for one form, its age. Its MAINHAND stack is drawn only after m_21561_(true). Forms are not
 * set through a setter. Instead a spawned holder is saved to NBT, the tag's Form key is
 * overwritten, and the tag is loaded into a new entity.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.KeyHolderEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class KeyHolderRendererTest {
    /**
     * Render type on the vanilla iron_sword item texture; its vertex count shows whether the held
     * stack was drawn.
     */
    private static final RenderType SWORD = RenderType.m_110452_(new ResourceLocation("textures/item/iron_sword.png"));

    /**
     * Round-trips through a CompoundTag so Form takes effect the way a loaded save would set it.
     * It then forces f_19797_ on the copy. The copy comes from m_20615_ and is not added to the
     * level here.
     */
    private static KeyHolderEntity inForm(TestWorld world, int form, int age) {
        KeyHolderEntity source = world.spawn(ModEntities.KEY_HOLDER.get(), 3, 64, 0);
        CompoundTag tag = source.m_20240_(new CompoundTag());
        tag.m_128405_("Form", form);
        KeyHolderEntity loaded = ModEntities.KEY_HOLDER.get().m_20615_(world.level);
        loaded.m_20258_(tag);
        loaded.f_19797_ = age;
        return loaded;
    }

    /**
     * Builds illageart:textures/entity/<name>.png.
     */
    private static ResourceLocation texture(String name) {
        return new ResourceLocation("illageart", "textures/entity/" + name + ".png");
    }

    @Test
    void theTextureFollowsTheFormAndTheWeaponShowsOnlyWhileAggressive() {
        TestWorld world = new TestWorld();
        // Form 0 draws light and form 1 draws dark, both at age 0.
        assertEquals(texture("keyholder_light"), EntityRenderers.render(inForm(world, 0, 0), 0).texture());
        assertEquals(texture("keyholder_dark"), EntityRenderers.render(inForm(world, 1, 0), 0).texture());
        // Form 2 picks its texture from age: 50 gives keyholder_light and 150 gives
        // keyholder_dark.
        assertEquals(texture("keyholder_light"), EntityRenderers.render(inForm(world, 2, 50), 0).texture());
        assertEquals(texture("keyholder_dark"), EntityRenderers.render(inForm(world, 2, 150), 0).texture());

        KeyHolderEntity holder = world.spawn(ModEntities.KEY_HOLDER.get(), 6.5, 64, 0.5);
        holder.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        EntityRenderers.Rendered calm = EntityRenderers.render(holder, 0);
        // A calm holder renders at scale 1.02, and its held stack adds no SWORD vertices.
        assertEquals(1.02F, calm.modelPose().getScale(new Vector3f()).x, 1e-4);
        assertEquals(0, calm.verticesByType().getOrDefault(SWORD, 0));
        // m_21561_(true) is the only change before the next render, so it alone makes the stack
        // appear.
        holder.m_21561_(true);
        assertTrue(EntityRenderers.render(holder, 0).verticesByType().getOrDefault(SWORD, 0) > 0);
    }
}
