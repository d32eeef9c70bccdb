// Stand-in for Minecraft's LootTable (host), only what the mod uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.item.ItemStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

public class LootTable {
    /** getRandomItems */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        return null;
    }
}
