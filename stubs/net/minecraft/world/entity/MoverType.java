// Stand-in for Minecraft's MoverType (host), only what the mod uses.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER;
}
