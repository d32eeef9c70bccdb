// Stand-in for Minecraft's ServerBossEvent (host), only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
    }

    /** addPlayer */
    public void m_6539_(ServerPlayer player) {
    }

    /** removePlayer */
    public void m_6543_(ServerPlayer player) {
    }

    /** removeAllPlayers */
    public void m_7706_() {
    }

    /** setVisible */
    public void m_8321_(boolean visible) {
    }
}
