// Stand-in for Minecraft's ServerBossEvent (host), only what the mod uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final List<ServerPlayer> players = new ArrayList<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    /** addPlayer */
    public void m_6539_(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** removePlayer */
    public void m_6543_(ServerPlayer player) {
        players.remove(player);
    }

    /** removeAllPlayers */
    public void m_7706_() {
        players.clear();
    }

    /** getPlayers */
    public List<ServerPlayer> m_8324_() {
        return List.copyOf(players);
    }

    /** setVisible */
    public void m_8321_(boolean visible) {
        // Only stores the flag, unlike Minecraft, which also sends show or hide packets to every
        // player of the bar when the flag changes.
        this.visible = visible;
    }
}
