// Stand-in for Minecraft's ConsumeItemTrigger (host), only what the mod uses.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Triggering does nothing here; Minecraft grants matching advancement criteria.
 */
public class ConsumeItemTrigger {
    /** trigger */
    public void m_23682_(ServerPlayer player, ItemStack stack) {
    }
}
