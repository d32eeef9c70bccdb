// Stand-in for Minecraft's ItemRenderer (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** Draws every item as one flat 16 by 16 by 1 pixel slab, with the item's texture. */
public class ItemRenderer {
    private final ModelPart slab;

    public ItemRenderer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("slab", CubeListBuilder.m_171558_().m_171481_(-8, -8, -0.5F, 16, 16, 1), PartPose.f_171404_);
        slab = mesh.m_171576_().m_171583_(16, 16);
    }

    /** renderStatic: nothing for an empty stack. */
    public void m_269128_(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        if (stack.m_41619_()) return;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        ResourceLocation texture = id == null ? null : new ResourceLocation(id.m_135827_(), "textures/item/" + id.m_135815_() + ".png");
        // Unlike Minecraft, which draws the item's baked model with its display context's
        // transform, every item is this one slab, and the context, level and seed go unused.
        slab.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110452_(texture)), packedLight, packedOverlay);
    }
}
