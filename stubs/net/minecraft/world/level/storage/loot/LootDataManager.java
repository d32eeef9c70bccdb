// Stand-in for Minecraft's LootDataManager (host), only what the mod uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

/** The loot tables by id; no loot data is loaded, so every id gives the empty table. */
public class LootDataManager {
    public LootDataManager() {
    }

    /** getLootTable */
    public LootTable m_278676_(ResourceLocation id) {
        return LootTable.f_79105_;
    }
}
