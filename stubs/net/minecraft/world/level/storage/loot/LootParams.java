// Stand-in for Minecraft's LootParams (host), only what the mod uses.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {

    public static class Builder {
        public Builder(ServerLevel level) {
        }

        /** create */
        public LootParams m_287235_(LootContextParamSet paramSet) {
            return null;
        }

        /** withParameter */
        public <T> LootParams.Builder m_287286_(LootContextParam<T> param, T value) {
            return null;
        }
    }
}
