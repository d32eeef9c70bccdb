/*
 * Renders the morph illager through GeckoLib and adds a bow drawn by hand. Each frame, m_7392_
 * first picks between one combined "arms" bone and separate "RightArm"/"LeftArm" bones. It then
 * lets GeckoLib draw the model. Only in combat with no morph active does it place a bow at the
 * right arm's pivot. The bow's position is computed from the entity's yaw and the bone pivot
 * rather than from GeckoLib's bone transforms. getTextureLocation routes GeckoLib's generic
 * texture lookup to the same fixed texture as m_5478_.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.MorphIllagerEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MorphIllagerRenderer extends GeoEntityRenderer<MorphIllagerEntity> {
    private final ItemRenderer itemRenderer;

    public MorphIllagerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MorphIllagerModel());
        // Kept so renderBow can draw an item stack with the item renderer from the same context.
        this.itemRenderer = renderManager.m_174025_();
    }

    @NotNull
    @Override
    public ResourceLocation m_5478_(@NotNull MorphIllagerEntity animatable) {
        return new ResourceLocation("illageart", "textures/entity/morph_illager.png");
    }


    @Override
    public void m_7392_(@NotNull MorphIllagerEntity entity, float entityYaw, float partialTick,
                        @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int packedLight) {
        if (this.model != null && this.model instanceof MorphIllagerModel) {
            MorphIllagerModel geoModel = (MorphIllagerModel) this.model;
            // The arm layout and the bow both use this same condition. If the two tests drift
            // apart, the bow can appear with the wrong arms showing.
            boolean showSeparateArms = entity.isInCombatState() && entity.getMorphState() ==
                    MorphIllagerEntity.MorphState.NONE;

            // The bones are hidden or shown before super draws the model, so this frame uses the
            // new layout. When the condition is true, the joined arms are hidden and both separate
            // arms shown; otherwise the reverse.
            geoModel.getBone("arms").ifPresent(bone -> bone.setHidden(showSeparateArms));
            geoModel.getBone("RightArm").ifPresent(bone -> bone.setHidden(!showSeparateArms));
            geoModel.getBone("LeftArm").ifPresent(bone -> bone.setHidden(!showSeparateArms));
        }

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        // The bow is drawn after the model so it sits over it, using the pose stack as super left
        // it.
        if (entity.isInCombatState() && entity.getMorphState() == MorphIllagerEntity.MorphState.NONE) {
            renderBow(entity, poseStack, bufferSource, packedLight);
        }
    }

    private void renderBow(MorphIllagerEntity entity, PoseStack poseStack,
                           MultiBufferSource bufferSource, int packedLight) {
        // Falls back to a fresh Items.f_42411_ stack when the main hand is empty or holds anything
        // that is not a BowItem, so some stack is always drawn.
        ItemStack bowStack = entity.m_6844_(EquipmentSlot.MAINHAND);
        if (bowStack.m_41619_() || !(bowStack.m_41720_() instanceof BowItem)) {
            bowStack = new ItemStack(Items.f_42411_);
        }

        GeoBone rightArm = this.model.getBone("RightArm").orElse(null);
        // Returning here happens before the pose stack is pushed, so an absent bone leaves the
        // stack balanced.
        if (rightArm == null) return;

        poseStack.m_85836_();

        float entityYaw = entity.m_146908_();

        // Bone pivots are in model pixels; dividing by 16 gives blocks, e.g. a pivot X of 5
        // becomes 0.3125.
        double armOffsetX = rightArm.getPivotX() / 16.0f;
        double armOffsetY = rightArm.getPivotY() / 16.0f;
        double armOffsetZ = rightArm.getPivotZ() / 16.0f;

        // Rotates the pivot's X/Z around the vertical axis by the entity yaw in degrees. At yaw 0
        // the offset is unchanged; at yaw 90, cos is 0 and sin is 1, so (x, z) becomes (-z, x).
        double rotatedX = armOffsetX * Math.cos(Math.toRadians(entityYaw)) - armOffsetZ * Math.sin(Math.toRadians(entityYaw));
        double rotatedZ = armOffsetX * Math.sin(Math.toRadians(entityYaw)) + armOffsetZ * Math.cos(Math.toRadians(entityYaw));

        poseStack.m_85837_(rotatedX, armOffsetY, rotatedZ);

        double handOffsetX = -0.5625;
        double handOffsetY = -0.125;
        double handOffsetZ = 0.5625;

        // The same yaw rotation, applied to a fixed hand offset. At yaw 90, (-0.5625, 0.5625)
        // becomes (-0.5625, -0.5625).
        double rotatedHandX = handOffsetX * Math.cos(Math.toRadians(entityYaw)) - handOffsetZ * Math.sin(Math.toRadians(entityYaw));
        double rotatedHandZ = handOffsetX * Math.sin(Math.toRadians(entityYaw)) + handOffsetZ * Math.cos(Math.toRadians(entityYaw));

        poseStack.m_85837_(rotatedHandX, handOffsetY, rotatedHandZ);

        // Turns the bow to face along the body: yaw 0 gives 180 degrees, yaw 90 gives 90 degrees.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entityYaw + 180.0F));

        // The two branches give different grips. When m_6117_ is true, the bow is shifted up and
        // back with no tilt. Otherwise it is shifted slightly sideways and tilted by 20 and 5
        // degrees on two axes.
        if (entity.m_6117_()) {
            poseStack.m_252880_(0.0F, 0.15F, -0.1F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(0.0F));
        } else {
            poseStack.m_252880_(0.1F, 0.0F, -0.05F);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(20.0F));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(5.0F));
        }

        this.itemRenderer.m_269128_(bowStack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                packedLight, OverlayTexture.f_118083_, poseStack, bufferSource, entity.m_9236_(), entity.m_19879_());

        // Pairs with the push above, so the bow's transforms do not leak into later rendering.
        poseStack.m_85849_();
    }

    @NotNull
    public ResourceLocation getTextureLocation(@NotNull GeoAnimatable animatable) {
        return this.m_5478_((MorphIllagerEntity) animatable);
    }
}
