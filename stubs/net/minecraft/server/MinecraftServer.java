// Stand-in for Minecraft's MinecraftServer (host), only what the mod uses.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class MinecraftServer extends BlockableEventLoop<TickTask> {
    /** getPlayerList */
    public PlayerList m_6846_() {
        return null;
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return null;
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return null;
    }

    /** getTickCount */
    public int m_129921_() {
        return 0;
    }

    /** getLootData */
    public LootDataManager m_278653_() {
        return null;
    }
}
