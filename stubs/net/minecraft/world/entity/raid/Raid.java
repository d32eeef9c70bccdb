// Stand-in for Minecraft's Raid (host), only what the mod uses.
package net.minecraft.world.entity.raid;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;

public class Raid {
    public Raid(int id, ServerLevel level, BlockPos center) {
    }

    /** One raid tick, called by the level. */
    public void tick() {
    }

    /** joinRaid */
    public void m_37713_(int wave, Raider raider, BlockPos pos, boolean isRecruited) {
    }

    /** addWaveMob */
    public boolean m_37718_(int wave, Raider raider, boolean fresh) {
        return false;
    }

    /** getNumGroups */
    public int m_37724_(Difficulty difficulty) {
        return 0;
    }

    /** removeFromRaid */
    public void m_37740_(Raider raider, boolean wanderedOutOfRaid) {
    }

    /** getLeader */
    public Raider m_37750_(int wave) {
        return null;
    }

    public boolean m_37762_() {
        return false;
    }

    /** getGroupsSpawned */
    public int m_37771_() {
        return 0;
    }

    /** getBadOmenLevel */
    public int m_37773_() {
        return 0;
    }

    /** getCenter */
    public BlockPos m_37780_() {
        return null;
    }

    /** getId */
    public int m_37781_() {
        return 0;
    }

    /** isActive */
    public boolean m_37782_() {
        return false;
    }

    /** getAllRaiders */
    public Set<Raider> m_150221_() {
        return null;
    }
}
