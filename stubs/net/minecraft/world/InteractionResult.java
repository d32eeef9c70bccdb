// Stand-in for Minecraft's InteractionResult (host), only what the mod uses.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    /** sidedSuccess */
    public static InteractionResult m_19078_(boolean isClientSide) {
        return null;
    }
}
