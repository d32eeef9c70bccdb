// Stand-in for Minecraft's ArmedModel (host), only what the mod uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.HumanoidArm;

/** A model with arms that hold items. */
public interface ArmedModel {
    /** translateToHand: moves the pose to that arm's pivot. */
    void translateToHand(HumanoidArm arm, PoseStack poseStack);
}
