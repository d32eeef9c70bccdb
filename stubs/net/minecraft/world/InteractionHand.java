// Stand-in for Minecraft's InteractionHand (host), only what the mod uses.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND;
}
