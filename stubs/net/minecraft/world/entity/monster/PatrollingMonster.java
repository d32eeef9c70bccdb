// Stand-in for Minecraft's PatrollingMonster (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class PatrollingMonster extends Monster {
    private boolean patrolLeader;

    protected PatrollingMonster(EntityType<? extends PatrollingMonster> type, Level level) {
        super(type, level);
    }

    /** canBeLeader */
    public boolean m_7490_() {
        return true;
    }

    /** setPatrolLeader */
    public void m_33075_(boolean patrolLeader) {
        this.patrolLeader = patrolLeader;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves only the leader flag; Minecraft also saves the patrolling state and the patrol
        // target.
        tag.m_128379_("PatrolLeader", this.patrolLeader);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.patrolLeader = tag.m_128471_("PatrolLeader");
    }
}
