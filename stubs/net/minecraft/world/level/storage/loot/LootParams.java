// Stand-in for Minecraft's LootParams (host), only what the mod uses.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/** The level and the parameters a loot roll is made with. */
public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /** create: throws when a parameter that the set requires is missing. */
        public LootParams m_287235_(LootContextParamSet paramSet) {
            // Only required parameters are checked; Minecraft also throws for parameters the set
            // does not allow.
            for (LootContextParam<?> param : paramSet.getRequired()) {
                if (!params.containsKey(param)) {
                    throw new IllegalArgumentException("Missing required parameter " + param);
                }
            }
            return new LootParams(level, Map.copyOf(params));
        }

        /** withParameter */
        public <T> LootParams.Builder m_287286_(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }
    }
}
