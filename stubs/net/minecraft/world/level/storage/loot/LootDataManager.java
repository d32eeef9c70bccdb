// Stand-in for Minecraft's LootDataManager (host), only what the mod uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
    /** getLootTable */
    public LootTable m_278676_(ResourceLocation id) {
        return null;
    }
}
