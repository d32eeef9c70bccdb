// Stand-in for Minecraft's AvoidEntityGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

/**
 * Flees the nearest entity of the class within the distance (creative and spectator players
 * aside): walks straight to a spot 10 blocks farther away from it.
 */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    private final PathfinderMob mob;
    private final Class<T> avoidClass;
    private final float maxDist;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    private final TargetingConditions avoidConditions;
    private T toAvoid;
    private double fleeX;
    private double fleeZ;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.avoidConditions = TargetingConditions.forCombat().range(maxDist)
                .selector(e -> !(e instanceof Player player) || !player.m_5833_() && !player.m_7500_());
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        toAvoid = avoidConditions.nearest(mob, avoidClass, mob.m_20191_().m_82377_(maxDist, 3.0D, maxDist));
        return toAvoid != null && mob.m_20275_(toAvoid.m_20185_(), mob.m_20186_(), toAvoid.m_20189_()) > 1.0E-4D;
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        double dx = mob.m_20185_() - toAvoid.m_20185_();
        double dz = mob.m_20189_() - toAvoid.m_20189_();
        // Minecraft instead picks a random reachable spot up to 16 blocks away and does not start
        // when it finds none.
        double scale = 10.0D / Math.sqrt(dx * dx + dz * dz);
        fleeX = mob.m_20185_() + dx * scale;
        fleeZ = mob.m_20189_() + dz * scale;
        m_8037_();
    }

    @Override
    public void m_8041_() {
        toAvoid = null;
    }

    /** tick: keeps walking to the spot, sprinting while the entity is within 7 blocks. */
    @Override
    public void m_8037_() {
        double speed = mob.m_20280_(toAvoid) < 49.0D ? sprintSpeedModifier : walkSpeedModifier;
        mob.m_21573_().m_26519_(fleeX, mob.m_20186_(), fleeZ, speed);
    }
}
