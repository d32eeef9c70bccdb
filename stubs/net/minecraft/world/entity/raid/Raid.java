// Stand-in for Minecraft's Raid (host), only what the mod uses.
package net.minecraft.world.entity.raid;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * A raid around a center: waves of pillagers and vindicators come one after another, the next
 * when no raider of the raid is left, until the last wave is beaten (victory). A raid still going
 * after {@link #MAX_TICKS} is lost, and its raiders left celebrate.
 */
public class Raid {
    private static final int MAX_TICKS = 48000;

    private final int id;
    private final ServerLevel level;
    private final BlockPos center;
    private final Map<Integer, Set<Raider>> waves = new HashMap<>();
    private final Map<Integer, Raider> leaders = new HashMap<>();
    private int groupsSpawned;
    private int badOmenLevel = 1;
    private int ticksActive;
    private boolean over;

    public Raid(int id, ServerLevel level, BlockPos center) {
        this.id = id;
        this.level = level;
        this.center = center;
        level.raids.add(this);
    }

    /** One raid tick, called by the level. */
    public void tick() {
        if (this.over) {
            return;
        }
        // Here a timed-out raid ends with its raiders celebrating; in Minecraft it is simply
        // stopped, and raiders celebrate only a lost raid.
        if (++this.ticksActive >= MAX_TICKS) {
            this.over = true;
            for (Raider raider : this.m_150221_()) {
                raider.setCelebrating(true);
                raider.m_5496_(raider.m_7930_(), 1.0F, 1.0F);
            }
            return;
        }
        for (Raider raider : this.m_150221_()) {
            if (!raider.m_6084_() || raider.m_213877_()) {
                this.m_37740_(raider, true);
            }
        }
        if (this.m_150221_().isEmpty()) {
            // The next wave spawns on this same tick, where Minecraft waits 300 ticks between
            // waves.
            if (this.groupsSpawned < this.totalWaves()) {
                this.spawnNextWave();
            } else {
                this.over = true;
            }
        }
    }

    /** Waves in all: the number of groups for the difficulty, one more from Bad Omen II on. */
    private int totalWaves() {
        return this.m_37724_(this.level.m_46791_()) + (this.badOmenLevel > 1 ? 1 : 0);
    }

    /**
     * Spawns the next wave near the center: pillagers and, from the second wave on, vindicators,
     * more in later waves. The first that can lead becomes the wave's leader.
     */
    public void spawnNextWave() {
        int wave = this.groupsSpawned + 1;
        double angle = this.level.f_46441_.m_188500_() * Math.PI * 2.0D;
        BlockPos pos = this.level.m_5452_(Heightmap.Types.WORLD_SURFACE,
                this.center.m_7918_((int) (Math.cos(angle) * 16.0D), 0, (int) (Math.sin(angle) * 16.0D)));
        int pillagers = 1 + (wave + 1) / 2;
        int count = pillagers + wave / 2;
        // Only pillagers and vindicators come here; Minecraft's waves also bring evokers, witches
        // and ravagers.
        for (int i = 0; i < count; i++) {
            Raider raider = i < pillagers ? EntityType.f_20513_.m_20615_(this.level) : EntityType.f_20493_.m_20615_(this.level);
            if (raider == null) {
                continue;
            }
            if (!this.leaders.containsKey(wave) && raider.m_7490_()) {
                this.leaders.put(wave, raider);
                raider.m_33075_(true);
            }
            this.m_37713_(wave, raider, pos, false);
        }
        this.groupsSpawned++;
    }

    /**
     * joinRaid; a raider that is not recruited is moved to pos, finalized, given its wave's buffs and
     * added to the level (and leaves the raid again if the level refuses it).
     */
    public void m_37713_(int wave, Raider raider, BlockPos pos, boolean isRecruited) {
        this.m_37718_(wave, raider, true);
        raider.m_37851_(this);
        raider.m_37842_(wave);
        raider.m_37897_(true);
        if (!isRecruited && pos != null) {
            raider.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
            raider.m_6518_(this.level, this.level.m_6436_(pos), MobSpawnType.EVENT, null, null);
            raider.m_7895_(wave, false);
            if (!this.level.m_7967_(raider)) {
                this.m_37740_(raider, false);
            }
        }
    }

    /** addWaveMob; a raider with the same UUID already in the wave is replaced. */
    public boolean m_37718_(int wave, Raider raider, boolean fresh) {
        Set<Raider> set = this.waves.computeIfAbsent(wave, w -> new HashSet<>());
        set.removeIf(other -> other.m_20148_().equals(raider.m_20148_()));
        set.add(raider);
        return true;
    }

    /** getNumGroups */
    public int m_37724_(Difficulty difficulty) {
        return switch (difficulty) {
            case EASY -> 3;
            case NORMAL -> 5;
            case HARD -> 7;
            default -> 0;
        };
    }

    /** removeFromRaid: the raider is looked for in the set of its own wave only. */
    public void m_37740_(Raider raider, boolean wanderedOutOfRaid) {
        Set<Raider> set = this.waves.get(raider.m_37887_());
        if (set != null && set.remove(raider)) {
            this.leaders.values().remove(raider);
            raider.m_37851_(null);
        }
    }

    /** getLeader */
    public Raider m_37750_(int wave) {
        return this.leaders.get(wave);
    }

    /** isOver */
    public boolean m_37762_() {
        return this.over;
    }

    /** getGroupsSpawned */
    public int m_37771_() {
        return this.groupsSpawned;
    }

    /** getBadOmenLevel */
    public int m_37773_() {
        return this.badOmenLevel;
    }

    /** Sets the Bad Omen level the raid was started with (1 by default). */
    public void setBadOmenLevel(int badOmenLevel) {
        this.badOmenLevel = badOmenLevel;
    }

    /** getCenter */
    public BlockPos m_37780_() {
        return this.center;
    }

    /** getId */
    public int m_37781_() {
        return this.id;
    }

    /** isActive */
    public boolean m_37782_() {
        return !this.over;
    }

    /** getAllRaiders */
    public Set<Raider> m_150221_() {
        Set<Raider> all = new HashSet<>();
        for (Set<Raider> set : this.waves.values()) {
            all.addAll(set);
        }
        return all;
    }
}
