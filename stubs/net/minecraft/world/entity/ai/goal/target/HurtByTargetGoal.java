// Stand-in for Minecraft's HurtByTargetGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

/**
 * Targets the mob's last attacker (getLastHurtByMob) when it is new: an attacker other than the one
 * it last took on, or any attacker while the mob is still flinching from a hit (hurtTime).
 */
public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING =
            TargetingConditions.forCombat().ignoreLineOfSight();
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private Class<?>[] toIgnoreAlert = new Class<?>[0];
    private LivingEntity lastTaken;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        if (attacker == null) {
            lastTaken = null;
            return false;
        }
        // Minecraft takes a new hit by comparing the hurt timestamp; this stub compares the
        // attacker and hurtTime instead.
        if (attacker == lastTaken && f_26135_.f_20916_ <= 0) {
            return false;
        }
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isAssignableFrom(attacker.getClass())) {
                return false;
            }
        }
        return canAttack(attacker, HURT_BY_TARGETING);
    }

    /**
     * setAlertOthers: on start, mobs of the same class nearby without a target take the attacker too,
     * except those of the classes given.
     */
    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26135_.m_21188_());
        targetMob = f_26135_.m_5448_();
        lastTaken = targetMob;
        unseenMemoryTicks = 300;
        if (alertSameType) {
            m_26047_();
        }
        super.m_8056_();
    }

    /**
     * alertOthers: same-class mobs within follow range (10 up or down) that have no target and are not
     * allied to the attacker.
     */
    protected void m_26047_() {
        LivingEntity attacker = f_26135_.m_21188_();
        if (attacker == null) {
            return;
        }
        double range = getFollowDistance();
        AABB box = f_26135_.m_20191_().m_82377_(range, 10.0D, range);
        for (Mob other : f_26135_.m_9236_().m_6443_(f_26135_.getClass(), box, e -> true)) {
            if (other != f_26135_ && other.m_5448_() == null && !other.m_7307_(attacker) && !ignoresAlert(other)) {
                other.m_6710_(attacker);
            }
        }
    }

    private boolean ignoresAlert(Mob other) {
        for (Class<?> ignored : toIgnoreAlert) {
            if (other.getClass() == ignored) {
                return true;
            }
        }
        return false;
    }
}
