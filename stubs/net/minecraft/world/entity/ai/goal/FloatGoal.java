// Stand-in for Minecraft's FloatGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** In water or lava the mob swims up. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Goal.Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_20069_() || mob.m_20077_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    /** tick: 0.04 more upward motion. */
    @Override
    public void m_8037_() {
        Vec3 motion = mob.m_20184_();
        // Minecraft instead jumps, on 80% of ticks.
        mob.m_20334_(motion.f_82479_, motion.f_82480_ + 0.04D, motion.f_82481_);
    }
}
