// Stand-in for Minecraft's MeleeAttackGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
    }

    /** getAttackReachSqr */
    protected double m_6639_(LivingEntity target) {
        return 0.0D;
    }

    /** checkAndPerformAttack */
    protected void m_6739_(LivingEntity target, double distToTargetSqr) {
    }

    /** mob */
    protected final PathfinderMob f_25540_ = null;

    /** resetAttackCooldown */
    protected void m_25563_() {
    }

    /** getTicksUntilNextAttack */
    protected int m_25565_() {
        return 0;
    }

    /** getAttackInterval */
    protected int m_25566_() {
        return 0;
    }
}
