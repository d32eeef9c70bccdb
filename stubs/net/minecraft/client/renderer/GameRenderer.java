// Stand-in for Minecraft's GameRenderer (host), only what the mod uses.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    /** The last item shown by the totem overlay. */
    public ItemStack itemActivation;

    /** displayItemActivation: the totem-pop overlay. */
    public void m_109113_(ItemStack stack) {
        itemActivation = stack;
    }
}
