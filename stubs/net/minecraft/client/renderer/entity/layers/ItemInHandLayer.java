// Stand-in for Minecraft's ItemInHandLayer (host), only what the mod uses.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws the main-hand and off-hand items at the model's hands. */
public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    /** render: the main hand is on the main arm, the off hand on the other. */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        HumanoidArm mainArm = entity.m_5737_() == HumanoidArm.LEFT ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
        HumanoidArm offArm = mainArm == HumanoidArm.LEFT ? HumanoidArm.RIGHT : HumanoidArm.LEFT;
        renderArmWithItem(entity, entity.m_21205_(), mainArm, poseStack, buffer, packedLight);
        renderArmWithItem(entity, entity.m_21206_(), offArm, poseStack, buffer, packedLight);
    }

    /** renderArmWithItem: nothing for an empty hand. */
    protected void renderArmWithItem(T entity, ItemStack stack, HumanoidArm arm, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (stack.m_41619_()) return;
        boolean left = arm == HumanoidArm.LEFT;
        // Unlike Minecraft, a baby model's item is not moved up and halved in size.
        poseStack.m_85836_();
        getParentModel().translateToHand(arm, poseStack);
        // Minecraft turns the item a quarter about X and half about Y before its offset; this
        // offset reaches the same point, but the item stays unturned.
        poseStack.m_252880_((left ? 1 : -1) / 16.0F, 0.625F, -0.125F);
        itemInHandRenderer.renderItem(entity, stack, left ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                left, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
