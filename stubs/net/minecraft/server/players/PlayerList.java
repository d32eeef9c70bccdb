// Stand-in for Minecraft's PlayerList (host), only what the mod uses.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return null;
    }
}
