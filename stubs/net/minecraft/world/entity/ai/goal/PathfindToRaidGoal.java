// Stand-in for Minecraft's PathfindToRaidGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.raid.Raider;

/** A raider in an active raid walks straight to the raid's centre until it is within 16 blocks of it. */
public class PathfindToRaidGoal<T extends Raider> extends Goal {
    private final T mob;

    public PathfindToRaidGoal(T mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!mob.m_37886_() || mob.m_37885_() == null) {
            return false;
        }
        BlockPos centre = mob.m_37885_().m_37780_();
        // Minecraft instead stops once the raider stands in a village.
        return mob.m_20275_(centre.m_123341_() + 0.5D, centre.m_123342_(), centre.m_123343_() + 0.5D) > 16.0D * 16.0D;
    }

    @Override
    public void m_8037_() {
        if (mob.m_21573_().m_26571_()) {
            BlockPos centre = mob.m_37885_().m_37780_();
            mob.m_21573_().m_26519_(centre.m_123341_() + 0.5D, centre.m_123342_(), centre.m_123343_() + 0.5D, 1.0D);
        }
    }
}
