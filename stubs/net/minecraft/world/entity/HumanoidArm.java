// Stand-in for Minecraft's HumanoidArm (host), only what the mod uses.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;
}
