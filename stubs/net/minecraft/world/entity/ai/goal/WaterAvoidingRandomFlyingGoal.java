// Stand-in for Minecraft's WaterAvoidingRandomFlyingGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

/** A stroll through the air: the spot may also be up to 3 blocks higher or lower. */
public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected Vec3 getPosition() {
        return super.getPosition().m_82520_(0.0D, mob.m_217043_().m_188503_(7) - 3, 0.0D);
    }
}
