// Stand-in for Minecraft's LootTable (host), only what the mod uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.item.ItemStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

/** A loot table; no loot data ships with the stand-in, so the only table is the empty one. */
public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable();

    private LootTable() {
    }

    /** getRandomItems: nothing, for the empty table. */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        return new ObjectArrayList<>();
    }
}
