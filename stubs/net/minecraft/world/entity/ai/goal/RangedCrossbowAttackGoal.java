// Stand-in for Minecraft's RangedCrossbowAttackGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.Items;

/**
 * While the mob holds a crossbow and has a target: closes in until it has seen the target for 5 ticks
 * within the radius, then charges for 25 ticks (setChargingCrossbow), waits 20 to 39 ticks and shoots
 * (performRangedAttack at power 1) once it sees the target.
 */
public class RangedCrossbowAttackGoal<T extends Monster & RangedAttackMob & CrossbowAttackMob> extends Goal {
    /**
     * This is fixed at 25 ticks, where Minecraft takes the held crossbow's charge duration, which
     * Quick Charge shortens.
     */
    private static final int CHARGE_TICKS = 25;
    private final T mob;
    private final double speedModifier;
    private final float attackRadiusSqr;
    private int seeTime;
    private int chargeTicks = -1;
    private int attackDelay = -1;

    public RangedCrossbowAttackGoal(T mob, double speedModifier, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.attackRadiusSqr = attackRadius * attackRadius;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return hasLivingTarget() && isHoldingCrossbow();
    }

    private boolean hasLivingTarget() {
        return mob.m_5448_() != null && mob.m_5448_().m_6084_();
    }

    private boolean isHoldingCrossbow() {
        return mob.m_21093_(stack -> stack.m_150930_(Items.f_42717_));
    }

    @Override
    public boolean m_8045_() {
        return hasLivingTarget() && (m_8036_() || !mob.m_21573_().m_26571_()) && isHoldingCrossbow();
    }

    @Override
    public void m_8056_() {
        mob.m_21561_(true);
    }

    /** stop: also drops the target and any charge in progress. */
    @Override
    public void m_8041_() {
        mob.m_21561_(false);
        mob.m_6710_(null);
        seeTime = 0;
        if (chargeTicks >= 0) {
            chargeTicks = -1;
            mob.m_6136_(false);
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) {
            return;
        }
        boolean sees = mob.m_21574_().m_148306_(target);
        if (sees != seeTime > 0) {
            seeTime = 0;
        }
        seeTime += sees ? 1 : -1;
        double distanceSqr = mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        boolean closeIn = (distanceSqr > attackRadiusSqr || seeTime < 5) && attackDelay <= 0;
        if (closeIn) {
            // This re-paths on every tick while closing in, where Minecraft waits a short random
            // delay between path updates.
            mob.m_21573_().m_5624_(target, attackDelay < 0 ? speedModifier : speedModifier * 0.5D);
        } else {
            mob.m_21573_().m_26573_();
        }
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (chargeTicks >= 0) {
            if (++chargeTicks >= CHARGE_TICKS) {
                chargeTicks = -1;
                mob.m_6136_(false);
                attackDelay = 20 + mob.m_217043_().m_188503_(20);
            }
        } else if (attackDelay < 0) {
            if (!closeIn) {
                chargeTicks = 0;
                // Charging here only counts ticks and sets the charging flag; unlike Minecraft,
                // the mob never starts or releases using the crossbow item.
                mob.m_6136_(true);
            }
        } else if (attackDelay > 0) {
            attackDelay--;
        } else if (sees) {
            mob.m_6504_(target, 1.0F);
            attackDelay = -1;
        }
    }
}
