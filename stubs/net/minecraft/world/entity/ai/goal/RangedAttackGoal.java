// Stand-in for Minecraft's RangedAttackGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

/**
 * Keeps the target within the attack radius, standing once it has seen it for 5 ticks, and fires
 * performRangedAttack every attack interval while it sees it.
 */
public class RangedAttackGoal extends Goal {
    private final RangedAttackMob rangedAttackMob;
    private final Mob mob;
    private final double speedModifier;
    private final int attackInterval;
    private final float attackRadius;
    private LivingEntity target;
    private int attackTime = -1;
    private int seeTime;

    public RangedAttackGoal(RangedAttackMob mob, double speedModifier, int attackInterval, float attackRadius) {
        this.rangedAttackMob = mob;
        // Minecraft first throws IllegalArgumentException when the argument is not a LivingEntity;
        // here only the cast can fail.
        this.mob = (Mob) mob;
        this.speedModifier = speedModifier;
        this.attackInterval = attackInterval;
        this.attackRadius = attackRadius;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity current = mob.m_5448_();
        if (current == null || !current.m_6084_()) {
            return false;
        }
        target = current;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_() || target != null && target.m_6084_() && !mob.m_21573_().m_26571_();
    }

    @Override
    public void m_8041_() {
        target = null;
        seeTime = 0;
        attackTime = -1;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    /**
     * tick: the attack power is the distance over the radius, between 0.1 and 1; a shot missed for
     * lack of sight waits a new interval.
     */
    @Override
    public void m_8037_() {
        double distanceSqr = mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        boolean sees = mob.m_21574_().m_148306_(target);
        seeTime = sees ? seeTime + 1 : 0;
        if (distanceSqr <= attackRadius * attackRadius && seeTime >= 5) {
            mob.m_21573_().m_26573_();
        } else {
            mob.m_21573_().m_5624_(target, speedModifier);
        }
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (--attackTime == 0) {
            if (sees) {
                float power = (float) Math.sqrt(distanceSqr) / attackRadius;
                rangedAttackMob.m_6504_(target, Math.max(0.1F, Math.min(1.0F, power)));
                attackTime = attackInterval;
            }
        } else if (attackTime < 0) {
            attackTime = attackInterval;
        }
    }
}
